/*
 * Declares the roles for sending a reply. The presenter and the model both take an OkHttp
 * RequestBody, the model returns an Observable of ReplyResponseBean, and the view receives that
 * bean through replyCallBack.
 */
package com.cyvimex.dalewang.ui.bbs.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.bean.ReplyResponseBean;

import okhttp3.RequestBody;

import rx.Observable;

public interface ReplyContract {

    /**
     * 对于经常使用的关于UI的方法可以定义到BaseView中
     */
    interface View extends BaseView {

        void replyCallBack(ReplyResponseBean bean);

    }

    /**
     * Model层定义接口, 外部只需关心Model返回的数据，无需关心内部细节
     */
    interface Model extends BaseModel {

        Observable<ReplyResponseBean> replyRequest(RequestBody params);


    }

    /**
     * 两个泛型分别代表 view, model，并且Presenter类为抽象类，需自行实现
     */
    abstract class Presenter extends BasePresenter<View, Model> {

        /**
         * Takes the same RequestBody type that Model.replyRequest expects, so the body can be
         * handed on unchanged.
         */
        public abstract void replyRequest(RequestBody params);

    }

}
