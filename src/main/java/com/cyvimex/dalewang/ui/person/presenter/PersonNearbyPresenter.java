/*
 * Loads two kinds of person lists, followed users by uid and nearby users by a map parameter,
 * showing a loading indicator while they run. It also sends a follow action for a single user and
 * reports back the list position it concerns.
 */
package com.cyvimex.dalewang.ui.person.presenter;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.bean.NearPersonListBean;
import com.cyvimex.dalewang.ui.person.contract.PersonNearbyContract;

public class PersonNearbyPresenter extends PersonNearbyContract.Presenter {

    @Override
    public void lodeAttentionPersonDataRequest(String uid) {
        mRxManage.add(mModel.getAttentionPersonData(uid).subscribe(new RxSubscriber<NearPersonListBean>(mContext, false) {
            @Override
            public void onStart() {
                // showLoading is called when the subscription starts, and stopLoading is called in
                // _onNext only after the list has been delivered to the view.
                mView.showLoading("");
            }

            @Override
            protected void _onNext(NearPersonListBean nearPersonListBean) {
                mView.returnAttentionPersonData(nearPersonListBean);
                mView.stopLoading();

            }

            @Override
            protected void _onError(String message) {
                // On error, only the message tip is shown.
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void lodeNearPersonDataRequest(String map) {
        mRxManage.add(mModel.getNearPersonData(map).subscribe(new RxSubscriber<NearPersonListBean>(mContext, false) {
            @Override
            public void onStart() {
                mView.showLoading("");
            }

            @Override
            protected void _onNext(NearPersonListBean nearPersonListBean) {
                mView.returnPersonData(nearPersonListBean);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void lodeAttentionDataRequest(String uid, int position) {
        // The response is typed as Object and never read; only its arrival matters.
        mRxManage.add(mModel.getAttentionData(uid).subscribe(new RxSubscriber<Object>(mContext, false) {
            @Override
            protected void _onNext(Object nearPersonListBean) {
                // The position comes from the enclosing method's argument, captured by the
                // anonymous subscriber, so the view knows which row the finished request belongs
                // to. For example, calling with position 3 leads to returnAttentionData(3).
                mView.returnAttentionData(position);
            }

            @Override
            protected void _onError(String message) {

            }
        }));
    }
}
