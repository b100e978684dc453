/*
 * Declares the three roles of the login screen and how they fit together. The View supplies the
 * code and login request strings, starts a countdown and receives the resulting UserItem. The
 * Model turns a request string into an RxJava Observable of a UserItem or a VerificationCode. The
 * Presenter is bound to both types through BasePresenter.
 */
package com.cyvimex.dalewang.ui.member.login.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.bean.VerificationCode;
import com.cyvimex.dalewang.greendao.Entity.UserItem;

import rx.Observable;

public interface LoginContract {
    interface View extends BaseView {
        void returnLoginData(UserItem bean);
        /**
         * Returns the request string for a verification code; despite the "set" prefix it takes
         * nothing.
         */
        String setCodeRequestData();
        void setCountDown();
        String setLoginRequestData();
    }

    interface Model extends BaseModel {
        Observable<UserItem> getLoginData(String requestData);
        Observable<VerificationCode> getCodeData(String requestData);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Concrete presenters take the string from the view's setLoginRequestData and hand it to
         * the model's getLoginData.
         */
        public abstract void lodeLoginDataRequest(String requestData);
        public abstract void lodeCodeDataRequest(String requestData);
    }
}
