/*
 * Supplies recharge data. getOrder fetches a payment order and getWalletinfo fetches wallet
 * details, each by passing the body to one endpoint of the client from Api.getWallDefault(7) and
 * composing RxHelper.handleResult to unwrap the typed result.
 */
package com.cyvimex.dalewang.ui.wallet.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.ui.wallet.bean.WalletOrderInfo;
import com.cyvimex.dalewang.ui.wallet.contract.RechargeWalletContract;

import rx.Observable;

public class RechargeWalletModel implements RechargeWalletContract.Model {
    @Override
    public Observable<WalletOrderInfo> getOrder(String body) {
        return Api.getWallDefault(7)
                .wallerGetorder(body)
                .compose(RxHelper.<WalletOrderInfo>handleResult());
    }

    @Override
    public Observable<WalletInfo> getWalletinfo(String body) {
        return Api.getWallDefault(7)
                .getWalletinfo(body)
                .compose(RxHelper.<WalletInfo>handleResult());
    }
}
