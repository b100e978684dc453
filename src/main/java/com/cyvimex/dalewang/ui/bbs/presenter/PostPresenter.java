/*
 * Drives the post editor's network calls: publishing a post, uploading a photo, fetching the post
 * types for a section fid and fetching a post's edit info by tid. Each method subscribes to the
 * matching model call and registers the subscription with mRxManage. A loading message is shown in
 * onStart, before the request runs. A successful result goes to a dedicated view callback, and an
 * error message goes to showErrorTip.
 */
package com.cyvimex.dalewang.ui.bbs.presenter;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.bean.PostResponseBean;
import com.cyvimex.dalewang.bean.PostTypeResponseBean;
import com.cyvimex.dalewang.bean.UploadPhotoResponseBean;
import com.cyvimex.dalewang.ui.bbs.contract.PostContract;

import okhttp3.RequestBody;

public class PostPresenter extends PostContract.Presenter {

    @Override
    public void postRequest(RequestBody body) {
        // onStart shows the publishing indicator and onCompleted hides it, while errors only reach
        // showErrorTip and skip postCallBack.
        mRxManage.add(mModel.postRequest(body).subscribe(new RxSubscriber<PostResponseBean>(mContext, true) {

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading("发布中...");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.stopLoading();
            }

            @Override
            protected void _onNext(PostResponseBean mPostResponseBean) {
                mView.postCallBack(mPostResponseBean);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    /**
     * position is final so the anonymous subscriber can capture it, and it is handed back with the
     * response so the view knows which upload the response belongs to when several are in flight.
     */
    @Override
    public void uploadPhoto(final int position, RequestBody body) {
        mRxManage.add(mModel.uploadPhoto(body).subscribe(new RxSubscriber<UploadPhotoResponseBean>(mContext, true) {

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading("图片上传中...");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            protected void _onNext(UploadPhotoResponseBean mUploadPhotoResponseBean) {
                mView.uploadCallBack(position, mUploadPhotoResponseBean);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    /**
     * fid selects the section whose post types are fetched, and the bean reaches
     * getPostTypeCallBack as received.
     */
    @Override
    public void getPostType(String fid) {
        mRxManage.add(mModel.getPostType(fid).subscribe(new RxSubscriber<PostTypeResponseBean>(mContext, true) {

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading("加载中...");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.stopLoading();
            }

            @Override
            protected void _onNext(PostTypeResponseBean mPostTypeResponseBean) {
                mView.getPostTypeCallBack(mPostTypeResponseBean);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    /**
     * tid is passed straight to the model's edit-info request.
     */
    @Override
    public void getEditPostInfo(String tid) {
        // The response is typed as Object, so the view receives it without conversion and has to
        // interpret it itself.
        mRxManage.add(mModel.getEditPostInfo(tid).subscribe(new RxSubscriber<Object>(mContext, true) {

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading("加载中...");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.stopLoading();
            }

            @Override
            protected void _onNext(Object mPostTypeResponseBean) {
                mView.getEditPostInfoCallBack(mPostTypeResponseBean);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
