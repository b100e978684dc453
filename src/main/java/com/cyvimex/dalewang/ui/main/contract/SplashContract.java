/*
 * Declares the MVP contract for the splash screen. Each of the four presenter requests takes a key
 * and matches a model call that returns an RxJava Observable for a sub URL. Advert, live and boot
 * results go to the view's three return methods. firstStart yields an untyped Observable and has
 * no view callback.
 */
package com.cyvimex.dalewang.ui.main.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.bean.BootBean;
import com.cyvimex.dalewang.bean.LiveStartBean;

import rx.Observable;

public interface SplashContract {
    interface Model extends BaseModel {

        Observable<Object> firstStart(String sub_url);

        Observable<AdvBean> GetMaindata(String sub_url);

        Observable<LiveStartBean> GetLiveData(String sub_url);

        Observable<BootBean> GetBootdata(String sub_url);
    }

    interface View extends BaseView {
        void returnMaindata(AdvBean advBean);
        void returnLivedata(LiveStartBean liveStartBean);
        void returnBootdata(BootBean bootBean);

    }

    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void firstStart(String key);

        public abstract void lodeMaindataRequest(String key);

        public abstract void loadLivedataRequest(String key);

        public abstract void loadbootdataRequest(String key);
    }



}
