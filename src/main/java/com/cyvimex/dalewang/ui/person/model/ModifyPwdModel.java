/*
 * Sends the password-change body through Api.getDefault(2) and returns the call's Observable after
 * RxHelper.handleResult, for the caller to subscribe to.
 */
package com.cyvimex.dalewang.ui.person.model;

import com.cyvimex.common.basebean.BaseRespose;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.ui.person.contract.ModifyPwdContract;

import rx.Observable;

public class ModifyPwdModel implements ModifyPwdContract.Model {


    @Override
    public Observable<BaseRespose> modifyPassword(String body) {

        return Api.getDefault(2)
                .modifyPassword(body)
                .compose(RxHelper.handleResult());
    }

}
