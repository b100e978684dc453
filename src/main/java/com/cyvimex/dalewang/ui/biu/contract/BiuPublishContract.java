/*
 * Declares the MVP roles for publishing a post. Model uploads photo and video bodies as OkHttp
 * RequestBody objects, sends the post as a String body and pages a topic list, each as an RxJava
 * Observable. View receives the upload, post and compression results.
 */
package com.cyvimex.dalewang.ui.biu.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.bean.PostResponseBean;
import com.cyvimex.dalewang.bean.UploadPhotoResponseBean;
import com.cyvimex.dalewang.bean.WfxTypelistBean;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface BiuPublishContract {

    //对于经常使用的关于UI的方法可以定义到BaseView中,如显示隐藏进度条,和显示吐丝
    interface View extends BaseView {
            void returnPhotoUploadDetail(UploadPhotoResponseBean bean);
            void returnDataAddview(List<String> listpath);
            void returnPostMessageDetail(PostResponseBean bean);
            /**
             * Photo and video uploads both answer with UploadPhotoResponseBean, so the View tells
             * them apart only by which callback is called.
             */
            void returnVideoUploadDetail(UploadPhotoResponseBean bean);
            void returnPhotoCompressDetail(List<String> listfile);
    }

    //Model层定义接口,外部只需关心model返回的数据,无需关心内部细节,及是否使用缓存
    interface Model extends BaseModel {

        Observable<UploadPhotoResponseBean> getPhotoUploadDetail(RequestBody body);
        Observable<PostResponseBean> getPostMessageDetail(String body);
        Observable<UploadPhotoResponseBean> getVideoUploadDetail(RequestBody body);

        Observable<WfxTypelistBean> getAdtopicDetail(String page);
    }



    abstract class Presenter extends BasePresenter<View,Model>{
        public abstract void lodePhotoUploadDataRequest(RequestBody body);//图片上传请求
        public abstract void lodePostMessageDataRequest(String body);//发布请求
        public abstract void lodeVideoUploadDataRequest(RequestBody body);//视频上传请求

        public abstract void lodeAdtopicDataRequest(String page);
        /**
         * Compression has no counterpart in Model; it takes a list of paths, and the View side
         * accepts a List<String> through returnPhotoCompressDetail.
         */
        public abstract void lodePhotoCompressRequest(List<String> listpath);

    }
}
