/*
 * Issues the two network calls of the registration flow. Both go through Api.getDefault(2) and the
 * shared RxHelper.handleResult transformer, and both return the Observable for the presenter to
 * subscribe to.
 */
package com.cyvimex.dalewang.ui.member.regist.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.RegisterBean;
import com.cyvimex.dalewang.bean.VerificationCode;
import com.cyvimex.dalewang.ui.member.regist.contract.RegisterContract;

import rx.Observable;

/**
 * 注册的model
 * 网络请求的地方
 */

public class RegisterModel implements RegisterContract.Model {
    @Override
    public Observable<RegisterBean> getRegisterData(String body) {
        return Api.getDefault(2)
                .getRegisterDetail(body)
                .compose(RxHelper.handleResult());
    }

    /**
     * Same path as getRegisterData, for the verification code request.
     */
    @Override
    public Observable<VerificationCode> getCodeData(String body) {
        return Api.getDefault(2)
                .getCodeDetail(body)
                .compose(RxHelper.handleResult());
    }
}
