/*
 * Manages the push switches for comments, likes and system messages through one call keyed by a
 * column string. The response comes back as LaudManagerReponseBean.
 */
package com.cyvimex.dalewang.ui.person.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.bean.LaudManagerReponseBean;

import rx.Observable;

/***
 * 评论，点赞，系统消息开关
 */
public  interface PersonSettingContract {
    interface Model extends BaseModel {
        Observable<LaudManagerReponseBean> laudPushStateManager(String column);

    }
    interface View extends BaseView {
        void laudPushStateManagerCall(LaudManagerReponseBean baseRespose);
    }
    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * The column string is passed straight to the Model; this contract does not restrict its
         * values.
         */
        public abstract  void laudPushStateManager(String column);

    }
}
