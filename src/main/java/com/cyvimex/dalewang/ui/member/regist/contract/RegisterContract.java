/*
 * Groups the register screen's three roles. View receives register results and countdown calls,
 * and Model returns RxJava streams for the register and code requests built from a body string.
 * Presenter extends BasePresenter typed with this View and Model, and declares the two request
 * methods.
 */
package com.cyvimex.dalewang.ui.member.regist.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.bean.RegisterBean;
import com.cyvimex.dalewang.bean.VerificationCode;

import rx.Observable;

public interface RegisterContract {
    interface View extends BaseView {
        void returnRegisterData(RegisterBean bean);
        String getUserMessage();
        String setCodeRequestData();
        void setCountDown();
    }

    interface Model extends BaseModel {
        Observable<RegisterBean> getRegisterData(String body);
        Observable<VerificationCode> getCodeData(String body);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void lodeRegisterDataRequest(String body);
        public abstract void lodeCodeDataRequest(String body);
    }
}
