/*
 * Declares the view, model and presenter roles for loading the forum community index. The model
 * yields an Observable of BbsIndexBean and the view accepts that same bean, so a presenter
 * subclass can connect the two.
 */
package com.cyvimex.dalewang.ui.bbs.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.ui.bbs.bean.BbsIndexBean;

import rx.Observable;

public interface BbsThreadContract {

    /**
     * 对于经常使用的关于UI的方法可以定义到BaseView中
     */
    interface View extends BaseView {

        void returnBbsCommunityView(BbsIndexBean bbsIndexBean);

    }

    /**
     * Model层定义接口, 外部只需关心Model返回的数据，无需关心内部细节
     */
    interface Model extends BaseModel {

        Observable<BbsIndexBean> getBbsCommunityModel(String params);


    }

    /**
     * 两个泛型分别代表 view, model，并且Presenter类为抽象类，需自行实现
     */
    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void RequestBbsCommunityPresenter(String params);

    }

}
