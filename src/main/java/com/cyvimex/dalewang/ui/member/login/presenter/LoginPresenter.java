/*
 * Drives the login and verification-code requests from LoginModel. A login shows a loading
 * indicator when it starts, and both success and failure stop it. Success also stores the user,
 * posts a LOGIN event with an empty payload and hands the user to the view. A code request starts
 * the view's countdown only on success.
 */
package com.cyvimex.dalewang.ui.member.login.presenter;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.bean.VerificationCode;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.member.login.contract.LoginContract;

/**
 * 登录的presenter
 * 登录成功后存入用户并通知各页面(LOGIN)
 */
public class LoginPresenter extends LoginContract.Presenter {
    @Override
    public void lodeLoginDataRequest(String requestData) {
        mRxManage.add(mModel.getLoginData(requestData).subscribe(new RxSubscriber<UserItem>(mContext, false) {
            @Override
            public void onStart() {
                mView.showLoading("登录中...");
            }

            @Override
            protected void _onNext(UserItem userItem) {
                // Saving comes first, so the user is already stored when the LOGIN event is posted
                // and when returnLoginData runs.
                AppApplication.setUserItemWithDB(userItem);
                mRxManage.post("LOGIN", "");
                mView.stopLoading();
                mView.returnLoginData(userItem);
            }

            @Override
            protected void _onError(String message) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void lodeCodeDataRequest(String requestData) {
        mRxManage.add(mModel.getCodeData(requestData).subscribe(new RxSubscriber<VerificationCode>(mContext, false) {
            @Override
            protected void _onNext(VerificationCode verificationCode) {
                // The code contents are not read. On failure the message is shown and no countdown
                // starts.
                mView.setCountDown();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
