/*
 * Requests the community index for a location and passes it to the view, with a loading indicator
 * around the request.
 */
package com.cyvimex.dalewang.ui.bbs.presenter;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.ui.bbs.bean.BbsIndexBean;
import com.cyvimex.dalewang.ui.bbs.contract.BbsThreadContract;

/**
 * 移动社区Presenter
 */
public class BbsThreadPresenter extends BbsThreadContract.Presenter {
    @Override
    public void RequestBbsCommunityPresenter(String location) {
        // Shown before subscribing; both _onNext and _onError hide it.
        mView.showLoading("");
        mRxManage.add(mModel.getBbsCommunityModel(location).subscribe(new RxSubscriber<BbsIndexBean>(mContext, false) {
            @Override
            protected void _onNext(BbsIndexBean data) {
                mView.stopLoading();
                mView.returnBbsCommunityView(data);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
                mView.stopLoading();
                // The view still gets its return callback after the error tip, with null marking
                // the failed load.
                mView.returnBbsCommunityView(null);
            }
        }));
    }

}
