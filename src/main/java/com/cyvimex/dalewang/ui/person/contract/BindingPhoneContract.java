/*
 * Declares the phone-binding request as a Model call that returns an Observable of BaseRespose.
 * The Presenter drives that call and hands the response to View.getCodeWithBindingCall.
 */
package com.cyvimex.dalewang.ui.person.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.common.basebean.BaseRespose;

import rx.Observable;

/**
 * 绑定手机
 */
public interface BindingPhoneContract {
    interface Model extends BaseModel {
        Observable<BaseRespose> getCodeWithBinding(String phone);
    }
    interface View extends BaseView {
        void getCodeWithBindingCall(BaseRespose bean);
    }
    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Takes the raw phone string; any format check is up to the implementation.
         */
        public abstract  void getCodeWithBinding(String phone);

    }
}
