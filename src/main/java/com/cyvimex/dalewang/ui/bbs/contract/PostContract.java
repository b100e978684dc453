/*
 * Declares the roles for writing a forum post: fetching post types, submitting a post, uploading a
 * photo and loading a post for editing. Each Model method returns an Observable whose element type
 * matches the argument of one View callback. The Presenter exposes one method per request.
 */
package com.cyvimex.dalewang.ui.bbs.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.bean.PostResponseBean;
import com.cyvimex.dalewang.bean.PostTypeResponseBean;
import com.cyvimex.dalewang.bean.UploadPhotoResponseBean;

import okhttp3.RequestBody;

import rx.Observable;

public interface PostContract {

    /**
     * 对于经常使用的关于UI的方法可以定义到BaseView中
     */
    interface View extends BaseView {

        void getPostTypeCallBack(PostTypeResponseBean bean);

        void postCallBack(PostResponseBean bean);

        void uploadCallBack(int position, UploadPhotoResponseBean responseBean);

        /**
         * The argument is an untyped Object, so the view must cast it to whatever the model's
         * getEditPostInfo emits.
         */
        void getEditPostInfoCallBack(Object object);

    }

    /**
     * Model层定义接口, 外部只需关心Model返回的数据，无需关心内部细节
     */
    interface Model extends BaseModel {

        Observable<PostTypeResponseBean> getPostType(String params);

        Observable<PostResponseBean> postRequest(RequestBody params);

        Observable<UploadPhotoResponseBean> uploadPhoto(RequestBody params);

        Observable<Object> getEditPostInfo(String params);

    }

    /**
     * 两个泛型分别代表 view, model，并且Presenter类为抽象类，需自行实现
     */
    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getPostType(String params);

        public abstract void postRequest(RequestBody params);

        /**
         * Model.uploadPhoto takes no position, so the presenter has to keep this index itself and
         * pass it back through uploadCallBack, which lets the view tell which upload finished.
         */
        public abstract void uploadPhoto(int position, RequestBody params);

        public abstract void getEditPostInfo(String params);

    }

}
