/*
 * Requests the section list for fid and returns it to the view, with a loading indicator around
 * the request.
 */
package com.cyvimex.dalewang.ui.bbs.presenter;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.ui.bbs.bean.SectionListBean;
import com.cyvimex.dalewang.ui.bbs.contract.SectionListContract;

/**
 * 板块列表Presenter
 */
public class SectionListPresenter extends SectionListContract.Presenter {
    @Override
    public void RequestSectionListPresenter(String fid) {
        // Shown before subscribing; _onNext and _onError each hide it.
        mView.showLoading("");
        mRxManage.add(mModel.getSectionListModel(fid).subscribe(new RxSubscriber<SectionListBean>(mContext, false) {
            @Override
            protected void _onNext(SectionListBean data) {
                mView.stopLoading();
                mView.returnSectionListView(data);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
                mView.stopLoading();
                // A null bean is delivered after the error tip, so the view's return handler also
                // runs on failure.
                mView.returnSectionListView(null);
            }
        }));
    }

}
