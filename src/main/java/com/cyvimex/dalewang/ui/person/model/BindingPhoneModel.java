/*
 * Sends the binding-code request body through Api.getDefault(2) and returns that call's Observable
 * after RxHelper.handleResult, for the caller to subscribe to.
 */
package com.cyvimex.dalewang.ui.person.model;

import com.cyvimex.common.basebean.BaseRespose;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.ui.person.contract.BindingPhoneContract;

import rx.Observable;

public class BindingPhoneModel implements BindingPhoneContract.Model {

    @Override
    public Observable<BaseRespose> getCodeWithBinding(String body) {
        return Api.getDefault(2)
                .getCodeWithBinding(body)
                .compose(RxHelper.handleResult());
    }
}
