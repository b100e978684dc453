/*
 * Sends the wallet-opening and verification-code requests. Each method subscribes to the model's
 * Observable for a body string, adds the subscription to mRxManage, and forwards the outcome to
 * the view. The two verification-code calls report failures through showErrorTip. Opening a wallet
 * instead reports failure as a null result.
 */
package com.cyvimex.dalewang.ui.wallet.presenter;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.ui.wallet.bean.WallTokenbean;
import com.cyvimex.dalewang.ui.wallet.contract.OpenWalletContract;

public class OpenWalletPersenter extends OpenWalletContract.Presenter {

    @Override
    public void OpenWalletRequest(String body) {
        mRxManage.add(mModel.OpenWallet(body).subscribe(new RxSubscriber<WalletInfo>(mContext, true) {
            @Override
            protected void _onNext(WalletInfo bootDetail) {
                mView.returnResult(bootDetail);
            }

            @Override
            protected void _onError(String message) {
                // Failure is signalled as returnResult(null) rather than an error tip. The view's
                // returnResult must therefore tell null apart from a real WalletInfo.
                mView.returnResult(null);
            }
        }));
    }
    @Override
    public void getTokenRequest(String body) {
        mRxManage.add(mModel.getToken(body).subscribe(new RxSubscriber<WallTokenbean>(mContext, true) {
            @Override
            protected void _onNext(WallTokenbean bootDetail) {
                // The token bean reaches the view exactly as the model emitted it.
                mView.returnToken(bootDetail);
            }

            @Override
            protected void _onError(String message) {
            }
        }));
    }
    @Override
    public void getVcodeRequest(String body) {
        mRxManage.add(mModel.getVcode(body).subscribe(new RxSubscriber<WallTokenbean>(mContext, true) {
            @Override
            protected void _onNext(WallTokenbean bootDetail) {
                mView.returnVcode(null);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
    @Override
    public void checkVcodeRequest(String body) {
        mRxManage.add(mModel.checkVcode(body).subscribe(new RxSubscriber<Object>(mContext, true) {

            @Override
            protected void _onNext(Object o) {
                // The check result is untyped, so the view decides how to interpret it.
                mView.returnCheckcode(o);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
