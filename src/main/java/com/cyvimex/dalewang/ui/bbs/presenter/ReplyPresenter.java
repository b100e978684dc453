/*
 * Sends a reply request body through the model and reports the response to the view, with a
 * replying indicator shown in onStart and hidden in onCompleted.
 */
package com.cyvimex.dalewang.ui.bbs.presenter;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.bean.ReplyResponseBean;
import com.cyvimex.dalewang.ui.bbs.contract.ReplyContract;

import okhttp3.RequestBody;

public class ReplyPresenter extends ReplyContract.Presenter {

    @Override
    public void replyRequest(RequestBody body) {
        mRxManage.add(mModel.replyRequest(body).subscribe(new RxSubscriber<ReplyResponseBean>(mContext, true) {

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading("回复中...");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.stopLoading();
            }

            @Override
            protected void _onNext(ReplyResponseBean mReplyResponseBean) {
                mView.replyCallBack(mReplyResponseBean);
            }

            @Override
            protected void _onError(String message) {
                // Errors only surface as a tip, and replyCallBack is not called, so the view
                // receives no response object on failure.
                mView.showErrorTip(message);
            }
        }));
    }
}
