/*
 * Fetches a user's profile index, wallet info and wallet token by uid, and passes each result to
 * its own view method. The three requests are independent subscriptions registered in mRxManage.
 * They differ in how they handle errors: index errors are dropped, while wallet and token errors
 * show a tip.
 */
package com.cyvimex.dalewang.ui.person.presenter;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.ui.person.bean.PersonIndexBean;
import com.cyvimex.dalewang.ui.person.contract.PersonIndexContract;
import com.cyvimex.dalewang.ui.wallet.bean.WallTokenbean;

public class PersonIndexPresenter extends PersonIndexContract.Presenter {

    @Override
    public void RequestPersonIndexPresenter(String uid) {
        mRxManage.add(mModel.getPersonIndexModel(uid).subscribe(new RxSubscriber<PersonIndexBean>(mContext, false) {
            @Override
            protected void _onNext(PersonIndexBean personIndexBean) {
                mView.returnPersonIndexView(personIndexBean);
            }

            @Override
            protected void _onError(String message) {

            }
        }));
    }

    @Override
    public void RequestWalletPresenter(String uid) {
        mRxManage.add(mModel.getWalletinfo(uid).subscribe(new RxSubscriber<WalletInfo>(mContext, false) {
            @Override
            protected void _onNext(WalletInfo info) {
                mView.returnWalletinfo(info);
            }

            @Override
            protected void _onError(String message) {
                // A null is delivered before the error tip, so returnWalletinfo must handle null;
                // this lets the view clear or reset its wallet display when the request fails.
                mView.returnWalletinfo(null);
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void getTokenRequest(String uid) {
        // This is the only request in the file that passes true to RxSubscriber instead of false.
        mRxManage.add(mModel.getToken(uid).subscribe(new RxSubscriber<WallTokenbean>(mContext, true) {
            @Override
            protected void _onNext(WallTokenbean bootDetail) {

                mView.returnToken(bootDetail);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }


}
