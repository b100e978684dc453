/*
 * Presenter for the publish screen. It posts messages, uploads photo and video request bodies,
 * compresses the chosen images and loads recommended topic titles, passing each result to mView.
 * Network calls subscribe through mModel and are registered with mRxManage. Their error handlers
 * only hide the loading indicator and show no message, except the topic load, which ignores
 * errors. Image compression runs on a new thread, collects paths into the shared fileLists, and
 * hands them back on the UI thread.
 */
package com.cyvimex.dalewang.ui.biu.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.bean.PostResponseBean;
import com.cyvimex.dalewang.bean.UploadPhotoResponseBean;
import com.cyvimex.dalewang.bean.WfxTypelistBean;
import com.cyvimex.dalewang.ui.biu.contract.BiuPublishContract;
import com.cyvimex.dalewang.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class BiuPublishPresenter extends BiuPublishContract.Presenter {

    /**
     * Topic titles gathered by lodeAdtopicDataRequest and handed to the view.
     */
    List<String> list = new ArrayList<>();
    /**
     * Compressed image paths filled by lodePhotoCompressRequest; cleared at the start of each
     * call.
     */
    List<String> fileLists = new ArrayList<>();

    //掉接口发表帖子
    @Override
    public void lodePostMessageDataRequest(String body) {
        // The empty onStart shows nothing, so any loading indicator is hidden here but never shown
        // by this presenter.
        mRxManage.add(mModel.getPostMessageDetail(body).subscribe(new RxSubscriber<PostResponseBean>(mContext, false) {
            @Override
            public void onStart() {
            }

            @Override
            protected void _onNext(PostResponseBean postResponseBean) {
                // The result is handed to the view first and the indicator is hidden after.
                mView.returnPostMessageDetail(postResponseBean);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {

                mView.stopLoading();
            }
        }));
    }

    //图片上传
    @Override
    public void lodePhotoUploadDataRequest(RequestBody multipartBody) {
        mRxManage.add(mModel.getPhotoUploadDetail(multipartBody).subscribe(new RxSubscriber<UploadPhotoResponseBean>(mContext, false) {
            @Override
            public void onStart() {
            }

            @Override
            protected void _onNext(UploadPhotoResponseBean uploadPhotoResponseBean) {

                // A successful photo upload does not call stopLoading; only the error path does.
                mView.returnPhotoUploadDetail(uploadPhotoResponseBean);
            }

            @Override
            protected void _onError(String message) {
                mView.stopLoading();
            }
        }));
    }

    //视频上传
    @Override
    public void lodeVideoUploadDataRequest(RequestBody multipartBody) {
        mRxManage.add(mModel.getVideoUploadDetail(multipartBody).subscribe(new RxSubscriber<UploadPhotoResponseBean>(mContext, false) {

            @Override
            protected void _onNext(UploadPhotoResponseBean uploadPhotoResponseBean) {

                // As with photos, only a failed video upload hides the indicator.
                mView.returnVideoUploadDetail(uploadPhotoResponseBean);
            }

            @Override
            protected void _onError(String message) {
                mView.stopLoading();
            }
        }));
    }


    //压缩照片的路径
    @Override
    public void lodePhotoCompressRequest(final List<String> fileList) {
        fileLists.clear();
        // Work happens only when BaseUtil.isList(fileList) is false. Otherwise no progress is
        // shown and the view gets no callback.
        if (!BaseUtil.isList(fileList)) {
            BaseUtil.showProgress(mContext, "图片处理中...");
            // Compression runs on a separate thread to keep the main thread free, with a progress
            // dialog shown while it works.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String filePaths;
                    // Paths for which compressFile returns an empty result are dropped, so the
                    // output can be shorter than the input. For example, 3 inputs with 1 failure
                    // yield 2 paths, in input order.
                    for (int i = 0; i < fileList.size(); i++) {
                        filePaths = BaseUtil.compressFile(mContext, fileList.get(i));
                        if (!TextUtils.isEmpty(filePaths))
                            fileLists.add(filePaths);
                    }
                    // mContext is cast to Activity to get back onto the UI thread. If it is null,
                    // neither the view callback nor the progress dismissal runs.
                    if (mContext != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The view update and closing the dialog both run on the UI
                                // thread.
                                mView.returnPhotoCompressDetail(fileLists);
                                BaseUtil.dismissProgress();
                            }
                        });

                    }
                }
            }).start();

        }
    }

    //添加话题
    @Override
    public void lodeAdtopicDataRequest(String body) {
        mRxManage.add(mModel.getAdtopicDetail(body).subscribe(new RxSubscriber<WfxTypelistBean>(mContext, false) {

            @Override
            protected void _onNext(WfxTypelistBean topic) {
                // Copies each recommended topic's title into list, then passes the whole list to
                // the view.
                for (int i = 0; i < topic.getIsrectopic().size(); i++) {
                    list.add(topic.getIsrectopic().get(i).getTitle());
                }
                mView.returnDataAddview(list);
            }

            @Override
            protected void _onError(String message) {

            }
        }));
    }


}
