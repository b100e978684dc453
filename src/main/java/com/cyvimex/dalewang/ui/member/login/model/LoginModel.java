/*
 * Builds the two login requests. getLoginData and getCodeData each pass the request string to
 * Api.getDefault(2) and apply RxHelper.handleResult, typed as UserItem and VerificationCode.
 * LoginPresenter subscribes to both.
 */
package com.cyvimex.dalewang.ui.member.login.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.VerificationCode;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.member.login.contract.LoginContract;

import rx.Observable;

/**
 * 登录的model
 * 网络请求的地方
 */

public class LoginModel implements LoginContract.Model {
    @Override
    public Observable<UserItem> getLoginData(String requestData) {
        return Api.getDefault(2)
                .getLoginDetail(requestData)
                .compose(RxHelper.<UserItem>handleResult());
    }

    @Override
    public Observable<VerificationCode> getCodeData(String requestData) {
        // The VerificationCode value is returned, but LoginPresenter acts only on its arrival and
        // never reads its fields.
        return Api.getDefault(2)
                .getCodeDetail(requestData)
                .compose(RxHelper.<VerificationCode>handleResult());
    }
}
