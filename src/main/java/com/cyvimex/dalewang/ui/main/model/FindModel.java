/*
 * Supplies find-page data. getFindData passes the key to Api.getDefault(2).getFindData, applies
 * RxHelper.handleResult and returns the FindBean stream for FindPresenter to subscribe to.
 */
package com.cyvimex.dalewang.ui.main.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.FindBean;
import com.cyvimex.dalewang.ui.main.contract.FindContract;

import rx.Observable;

public class FindModel implements FindContract.Model {

    @Override
    public Observable<FindBean> getFindData(String key) {
        return Api.getDefault(2)
                .getFindData(key)
                .compose(RxHelper.handleResult());
    }
}
