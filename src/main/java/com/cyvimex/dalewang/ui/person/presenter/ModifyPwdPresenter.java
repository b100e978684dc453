/*
 * Sends the password change request built from param through the model and forwards the response
 * to the view's modifyPasswordCall. The subscription is registered in mRxManage.
 */
package com.cyvimex.dalewang.ui.person.presenter;

import com.cyvimex.common.basebean.BaseRespose;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.ui.person.contract.ModifyPwdContract;

public class ModifyPwdPresenter extends ModifyPwdContract.Presenter {

    @Override
    public void modifyPassword(String param) {
        mRxManage.add(mModel.modifyPassword(param).subscribe(new RxSubscriber<BaseRespose>(mContext, false) {

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            protected void _onNext(BaseRespose bean) {
                mView.modifyPasswordCall(bean);
            }

            @Override
            protected void _onError(String message) {

            }

        }));
    }
}
