/*
 * Loads two pieces of another user's information by uid, biu info and thread info, through
 * independent model calls. Each result is handed to its matching view method. Nothing here orders
 * the two requests, so the view must accept either result arriving first.
 */
package com.cyvimex.dalewang.ui.person.presenter;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.ui.person.bean.OtherBiuBean;
import com.cyvimex.dalewang.ui.person.bean.OtherThreadBean;
import com.cyvimex.dalewang.ui.person.contract.OtherInfoContract;

public class OtherInfoPresenter extends OtherInfoContract.Presenter {

    @Override
    public void RequestBiuInfoPresenter(String uid) {
        // The same uid string goes straight to the model without checks, so validating it is up to
        // the caller.
        mRxManage.add(mModel.getBiuInfoModel(uid).subscribe(new RxSubscriber<OtherBiuBean>(mContext, false) {
            @Override
            protected void _onNext(OtherBiuBean otherBiuBean) {
                mView.returnBiuInfoView(otherBiuBean);
            }

            @Override
            protected void _onError(String message) {

            }
        }));

    }

    @Override
    public void RequestThreadInfoPresenter(String uid) {
        mRxManage.add(mModel.getThreadInfoModel(uid).subscribe(new RxSubscriber<OtherThreadBean>(mContext, false) {
            @Override
            protected void _onNext(OtherThreadBean otherThreadBean) {

                mView.returnThreadInfoView(otherThreadBean);
            }

            @Override
            protected void _onError(String message) {

            }
        }));
    }
}
