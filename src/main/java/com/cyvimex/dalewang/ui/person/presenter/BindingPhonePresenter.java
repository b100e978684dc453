/*
 * Asks the model to send a verification code for phone binding and passes the parsed response to
 * the view through getCodeWithBindingCall. The subscription is added to mRxManage alongside the
 * presenter's other subscriptions.
 */
package com.cyvimex.dalewang.ui.person.presenter;

import com.cyvimex.common.basebean.BaseRespose;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.ui.person.contract.BindingPhoneContract;

public class BindingPhonePresenter extends BindingPhoneContract.Presenter {

    @Override
    public void getCodeWithBinding(String param) {
        mRxManage.add(mModel.getCodeWithBinding(param).subscribe(new RxSubscriber<BaseRespose>(mContext, false) {

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            protected void _onNext(BaseRespose bean) {
                mView.getCodeWithBindingCall(bean);
            }

            @Override
            protected void _onError(String message) {

            }

        }));
    }
}
