/*
 * Declares the MVP contract for the find screen. The presenter's loadFindData takes a key, the
 * model returns a FindBean Observable for it, and the view receives the result through callBack.
 */
package com.cyvimex.dalewang.ui.main.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.bean.FindBean;

import rx.Observable;

public interface FindContract {

    interface Model extends BaseModel {

        Observable<FindBean> getFindData(String key);

    }

    interface View extends BaseView {
        void callBack(FindBean findBean);

    }

    abstract class Presenter extends BasePresenter<FindContract.View, FindContract.Model>{

        public abstract void loadFindData(String key);
    }
}
