/*
 * Sends a change to the laud push setting, built from param, through the model and returns the
 * resulting LaudManagerReponseBean to the view. The subscription joins mRxManage.
 */
package com.cyvimex.dalewang.ui.person.presenter;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.bean.LaudManagerReponseBean;
import com.cyvimex.dalewang.ui.person.contract.PersonSettingContract;

public class PersonSettingPresenter extends PersonSettingContract.Presenter {

    @Override
    public void laudPushStateManager(String param) {
        mRxManage.add(mModel.laudPushStateManager(param).subscribe(new RxSubscriber<LaudManagerReponseBean>(mContext, false) {

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            protected void _onNext(LaudManagerReponseBean bean) {
                // Only a successful response reaches laudPushStateManagerCall, so the view should
                // not assume the setting changed until this callback arrives.
                mView.laudPushStateManagerCall(bean);
            }

            @Override
            protected void _onError(String message) {

            }

        }));
    }
}
