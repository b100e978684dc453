/*
 * Loads the reward list for the given tid and delivers it to the view's getRewarListCallBack, with
 * a loading indicator shown in onStart and hidden in onCompleted.
 */
package com.cyvimex.dalewang.ui.bbs.presenter;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.bean.RewardListResponse;
import com.cyvimex.dalewang.ui.bbs.contract.RewardListContract;

public class RewardListPresenter extends RewardListContract.Presenter {
    @Override
    public void getRewarList(String tid) {
        // The subscription is registered with mRxManage instead of being held by this presenter.
        mRxManage.add(mModel.getRewarList(tid).subscribe(new RxSubscriber<RewardListResponse>(mContext, true) {

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading("获取数据中...");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.stopLoading();
            }

            @Override
            protected void _onNext(RewardListResponse mRewardListResponse) {
                mView.getRewarListCallBack(mRewardListResponse);
            }

            @Override
            protected void _onError(String message) {
                // On failure only the error tip is shown, and getRewarListCallBack is not called.
                mView.showErrorTip(message);
            }
        }));
    }
}
