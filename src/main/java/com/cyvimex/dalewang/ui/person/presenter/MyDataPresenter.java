/*
 * Two separate save requests for the user's profile go through the model: one for general data,
 * which returns a BaseRespose, and one for the head image, which returns a
 * ModifyAvatarResponseBean. Each result goes to its own view callback. Both subscriptions are
 * tracked in mRxManage, and neither waits for the other.
 */
package com.cyvimex.dalewang.ui.person.presenter;

import com.cyvimex.common.basebean.BaseRespose;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.bean.ModifyAvatarResponseBean;
import com.cyvimex.dalewang.ui.person.contract.MyDataContract;

public class MyDataPresenter extends MyDataContract.Presenter {

    @Override
    public void saveUserDatum(String param) {
        mRxManage.add(mModel.saveUserDatum(param).subscribe(new RxSubscriber<BaseRespose>(mContext, false) {

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            protected void _onNext(BaseRespose bean) {
                mView.saveUserDatumCall(bean);
            }

            @Override
            protected void _onError(String message) {

            }

        }));
    }

    @Override
    public void saveUserHead(String param) {
        // The subscriber is typed to ModifyAvatarResponseBean rather than BaseRespose, so the view
        // receives the avatar-specific response body.
        mRxManage.add(mModel.saveUserHead(param).subscribe(new RxSubscriber<ModifyAvatarResponseBean>(mContext, false) {

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            protected void _onNext(ModifyAvatarResponseBean bean) {
                mView.saveUserHeadCall(bean);
            }

            @Override
            protected void _onError(String message) {

            }

        }));
    }
}
