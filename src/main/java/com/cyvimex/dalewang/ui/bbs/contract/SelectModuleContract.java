/*
 * Declares the roles for listing forum modules and following one. The presenter's method names
 * differ from the model's, but the types pair getModuledata with moduleCallBack and requestFollow
 * with followCallBack.
 */
package com.cyvimex.dalewang.ui.bbs.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.ui.bbs.bean.FollowResBean;
import com.cyvimex.dalewang.ui.bbs.bean.SelectModuleBean;

import rx.Observable;

public interface SelectModuleContract {

    /**
     * 对于经常使用的关于UI的方法可以定义到BaseView中
     */
    interface View extends BaseView {

        void moduleCallBack(SelectModuleBean bean);

        void followCallBack(FollowResBean bean);

    }

    /**
     * Model层定义接口, 外部只需关心Model返回的数据，无需关心内部细节
     */
    interface Model extends BaseModel {

        Observable<SelectModuleBean> getModuledata(String params);

        Observable<FollowResBean> requestFollow(String params);


    }

    /**
     * 两个泛型分别代表 view, model，并且Presenter类为抽象类，需自行实现
     */
    abstract class Presenter extends BasePresenter<View, Model> {

        /**
         * The only model method that yields the SelectModuleBean expected by moduleCallBack is
         * getModuledata.
         */
        public abstract void loadDataRequest(String params);

        public abstract void followModuleRequest(String params);

    }

}
