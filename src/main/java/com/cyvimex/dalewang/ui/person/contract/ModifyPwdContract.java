/*
 * Defines the password-change flow. The Presenter sends the new password through
 * Model.modifyPassword, and the resulting BaseRespose is delivered to View.modifyPasswordCall.
 */
package com.cyvimex.dalewang.ui.person.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.common.basebean.BaseRespose;

import rx.Observable;

/**
 * 修改密码
 */
public interface ModifyPwdContract {
    interface Model extends BaseModel {
        Observable<BaseRespose> modifyPassword(String password);
    }
    interface View extends BaseView {
        void modifyPasswordCall(BaseRespose bean);
    }
    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Receives the password as given, with no validation in the contract.
         */
        public abstract  void modifyPassword(String password);

    }
}
