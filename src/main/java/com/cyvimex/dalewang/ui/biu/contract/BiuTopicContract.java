/*
 * Declares the MVP roles for browsing and searching topics: both Model calls return an RxJava
 * Observable of WfxTypelistBean, and the View has one callback for each call.
 */
package com.cyvimex.dalewang.ui.biu.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.bean.WfxTypelistBean;

import rx.Observable;

public interface BiuTopicContract {

    //对于经常使用的关于UI的方法可以定义到BaseView中,如显示隐藏进度条,和显示吐丝
    interface View extends BaseView {
            /**
             * List and search results share WfxTypelistBean, so the View separates them only by
             * which return method is called.
             */
            void returnWfxTopicDetail(WfxTypelistBean bean);
            void returnSearchTopicDetail(WfxTypelistBean bean);
    }

    //Model层定义接口,外部只需关心model返回的数据,无需关心内部细节,及是否使用缓存
    interface Model extends BaseModel {

        Observable<WfxTypelistBean> getWftTopicDetail(String page);
        Observable<WfxTypelistBean> getSearchTopicDetail(String page);

    }



    abstract class Presenter extends BasePresenter<View,Model>{

        public abstract void lodeWfxTopicdataRequest(String page);
        public abstract void lodeSearchTopiDataRequest(String topicName);

    }
}
