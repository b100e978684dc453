/*
 * Runs the registration and verification-code requests from the model and reports the results back
 * to the view; each subscription is added to mRxManage.
 */
package com.cyvimex.dalewang.ui.member.regist.presenter;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.bean.RegisterBean;
import com.cyvimex.dalewang.bean.VerificationCode;
import com.cyvimex.dalewang.ui.member.regist.contract.RegisterContract;

public class RegisterPresenter extends RegisterContract.Presenter {
    @Override
    public void lodeRegisterDataRequest(String body) {

        // On success the view receives the bean before loading is stopped, so returnRegisterData
        // starts its login request first; on error, only the loading state is cleared.
        mRxManage.add(mModel.getRegisterData(body).subscribe(new RxSubscriber<RegisterBean>(mContext, false) {
            @Override
            public void onStart() {
                mView.showLoading("注册中");
            }

            @Override
            protected void _onNext(RegisterBean registerBean) {
                mView.returnRegisterData(registerBean);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.stopLoading();
            }
        }));
    }

    @Override
    public void lodeCodeDataRequest(String body) {
        // Only success reaches the view, through setCountDown; no loading state is shown, and
        // errors are dropped.
        mRxManage.add(mModel.getCodeData(body).subscribe(new RxSubscriber<VerificationCode>(mContext, false) {
            @Override
            public void onStart() {
            }

            @Override
            protected void _onNext(VerificationCode verificationCode) {
                mView.setCountDown();
            }

            @Override
            protected void _onError(String message) {

            }
        }));

    }
}
