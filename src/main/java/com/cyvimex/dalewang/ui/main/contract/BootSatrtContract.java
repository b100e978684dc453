/*
 * Declares the MVP contract for boot data. The presenter's lodeMaindataRequest takes a key, the
 * model returns a BootBean Observable for a sub URL, and the view receives it or scrolls to top.
 */
package com.cyvimex.dalewang.ui.main.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.bean.BootBean;

import rx.Observable;

public interface BootSatrtContract {

    interface Model extends BaseModel {

        Observable<BootBean> GetBootdata(String sub_url);

    }

    interface View extends BaseView {
        void returnMaindata(BootBean postBean);

        void scrolltoTop();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void lodeMaindataRequest(String key);
    }
}
