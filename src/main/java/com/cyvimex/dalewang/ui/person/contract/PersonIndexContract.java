/*
 * Groups three uid-based loads for the personal index screen: the profile index, a wallet token
 * and wallet info. Each Presenter request maps to one Model Observable and one View return method,
 * so the three results arrive independently and in no fixed order.
 */
package com.cyvimex.dalewang.ui.person.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.ui.person.bean.PersonIndexBean;
import com.cyvimex.dalewang.ui.wallet.bean.WallTokenbean;

import rx.Observable;

public interface PersonIndexContract {
    interface Model extends BaseModel {
        Observable<PersonIndexBean>  getPersonIndexModel(String uid);
        /**
         * Returns the token bean from the wallet package, while getWalletinfo returns WalletInfo
         * from the shared bean package.
         */
        Observable<WallTokenbean>  getToken(String uid);
        Observable<WalletInfo>  getWalletinfo(String uid);
    }

    interface View extends BaseView {
        void returnPersonIndexView(PersonIndexBean personIndexBean);
        void returnToken(WallTokenbean wallTokenbean);
        void returnWalletinfo(WalletInfo wallinfo);
    }

    /**
     * Presenter method names do not follow the Model names one to one; check the pairing when
     * changing any of them.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void RequestPersonIndexPresenter(String uid);
        public abstract void getTokenRequest(String uid);
        public abstract void RequestWalletPresenter(String  uid);

    }
}
