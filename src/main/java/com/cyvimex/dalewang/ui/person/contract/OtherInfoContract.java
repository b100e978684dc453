/*
 * Loads another user's profile content by uid as two independent requests, one for posts
 * (OtherBiuBean) and one for threads (OtherThreadBean), each returned through its own View
 * callback.
 */
package com.cyvimex.dalewang.ui.person.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.ui.person.bean.OtherBiuBean;
import com.cyvimex.dalewang.ui.person.bean.OtherThreadBean;

import rx.Observable;

public interface OtherInfoContract {
    interface Model extends BaseModel {
        Observable<OtherBiuBean>  getBiuInfoModel(String uid);
        Observable<OtherThreadBean>  getThreadInfoModel(String uid);
    }

    interface View extends BaseView {
        void returnBiuInfoView(OtherBiuBean data);
        void returnThreadInfoView(OtherThreadBean data);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Each request method matches one Model call and one View callback, so adding a third
         * content type needs all three.
         */
        public abstract void RequestBiuInfoPresenter(String uid);

        public abstract void RequestThreadInfoPresenter(String uid);
}
}
