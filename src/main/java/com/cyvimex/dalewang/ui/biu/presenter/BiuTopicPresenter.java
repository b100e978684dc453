/*
 * Loads the topic list and topic search results for the topic screen and passes each
 * WfxTypelistBean to mView. Both subscriptions are registered with mRxManage. Only the list load
 * shows a loading indicator, and both error paths just hide it without a message.
 */
package com.cyvimex.dalewang.ui.biu.presenter;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.bean.WfxTypelistBean;
import com.cyvimex.dalewang.ui.biu.contract.BiuTopicContract;

public class BiuTopicPresenter extends BiuTopicContract.Presenter {

    //话题
    @Override
    public void lodeWfxTopicdataRequest(String body) {
        mRxManage.add(mModel.getWftTopicDetail(body).subscribe(new RxSubscriber<WfxTypelistBean>(mContext, false) {
            @Override
            public void onStart() {
                mView.showLoading("");
            }

            @Override
            protected void _onNext(WfxTypelistBean wfxTypelistBean) {

                // The result is delivered before the indicator is hidden.
                mView.returnWfxTopicDetail(wfxTypelistBean);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.stopLoading();
            }
        }));
    }

    //话题搜索
    @Override
    public void lodeSearchTopiDataRequest(String body) {
        // Search shows no loading indicator because its onStart is empty. Success passes the
        // result straight to the view, and the error path still calls stopLoading.
        mRxManage.add(mModel.getSearchTopicDetail(body).subscribe(new RxSubscriber<WfxTypelistBean>(mContext, false) {
            @Override
            public void onStart() {

            }

            @Override
            protected void _onNext(WfxTypelistBean topic) {
                mView.returnSearchTopicDetail(topic);
            }

            @Override
            protected void _onError(String message) {
                mView.stopLoading();
            }
        }));
    }
}
