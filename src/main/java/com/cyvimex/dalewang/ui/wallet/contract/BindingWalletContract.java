/*
 * Declares the view, model and presenter roles for a wallet binding screen. A presenter subclass
 * issues the three requests through a Model whose Observables deliver a wallet, a
 * verification-code token or an untyped check result, and passes each outcome to the matching View
 * callback.
 */
package com.cyvimex.dalewang.ui.wallet.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.ui.wallet.bean.WallTokenbean;

import rx.Observable;

public interface BindingWalletContract {
    //对于经常使用的关于UI的方法可以定义到BaseView中
    interface View extends BaseView {

        void returnVcode(String data);
        void returnResult(WalletInfo info);
        /**
         * Receives the untyped result of checkVcode, since the contract fixes no shape for it.
         */
        void returnCheckcode(Object o);
    }

    //Model层定义接口,外部只需关心model返回的数据
    interface Model extends BaseModel {

        Observable<WalletInfo> OpenWallet(String body);
        Observable<WallTokenbean> getVcode(String body);
        Observable<Object> checkVcode(String body);

    }

    //Presenter定义规则
    abstract
    class Presenter extends BasePresenter<BindingWalletContract.View, BindingWalletContract.Model>{
        public abstract void OpenWalletRequest(String body);
        public abstract void getVcodeRequest(String body);
        public abstract void checkVcodeRequest(String body);

    }
}
