/*
 * Makes two user-profile requests, each sending a string body through Api.getDefault(2) and
 * composing RxHelper.handleResult. saveUserDatum yields a BaseRespose and saveUserHead yields a
 * ModifyAvatarResponseBean.
 */
package com.cyvimex.dalewang.ui.person.model;

import com.cyvimex.common.basebean.BaseRespose;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.ModifyAvatarResponseBean;
import com.cyvimex.dalewang.ui.person.contract.MyDataContract;

import rx.Observable;

public class MyDataModel implements MyDataContract.Model {


    @Override
    public Observable<BaseRespose> saveUserDatum(String body) {

        return Api.getDefault(2)
                .saveUserDatum(body)
                .compose(RxHelper.handleResult());
    }

    /**
     * handleResult is generic, so its element type here is inferred from the declared return type.
     */
    @Override
    public Observable<ModifyAvatarResponseBean> saveUserHead(String body) {
        return Api.getDefault(2)
                .saveUserHead(body)
                .compose(RxHelper.handleResult());
    }
}
