/*
 * Declares the roles for a wallet recharge screen. The presenter asks the Model for a payment
 * order or for wallet details, then reports a finished payment through returnSucess and fetched
 * details through returnWalletinfo.
 */
package com.cyvimex.dalewang.ui.wallet.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.ui.wallet.bean.WalletOrderInfo;

import rx.Observable;

public interface RechargeWalletContract {
    //对于经常使用的关于UI的方法可以定义到BaseView中
    interface View extends BaseView {

        /**
         * Carries no payload, so the call alone is the success signal.
         */
        void returnSucess();
        void returnWalletinfo(WalletInfo bean);

    }

    //Model层定义接口,外部只需关心model返回的数据
    interface Model extends BaseModel {

        Observable<WalletOrderInfo> getOrder(String body);
        Observable<WalletInfo> getWalletinfo(String body);

    }

    //Presenter定义规则
    abstract
    class Presenter extends BasePresenter<RechargeWalletContract.View, RechargeWalletContract.Model>{
        public abstract void getOrderRequest(String body);
        public abstract void RequestWalletPresenter(String body);

    }
}
