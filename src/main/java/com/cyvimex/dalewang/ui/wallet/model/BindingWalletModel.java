/*
 * Implements the binding model. Each method builds the API client with Api.getWallDefault(7),
 * forwards the request body unchanged to one endpoint, and composes RxHelper.handleResult so
 * subscribers receive the typed payload.
 */
package com.cyvimex.dalewang.ui.wallet.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.ui.wallet.bean.WallTokenbean;
import com.cyvimex.dalewang.ui.wallet.contract.BindingWalletContract;

import rx.Observable;

public class BindingWalletModel implements BindingWalletContract.Model {
    @Override
    public Observable<WalletInfo> OpenWallet(String body) {
        return Api.getWallDefault(7)
                .openWallet(body)
                .compose(RxHelper.<WalletInfo>handleResult());
    }

    @Override
    public Observable<WallTokenbean> getVcode(String body) {
        return Api.getWallDefault(7)
                .getWallVcode(body)
                .compose(RxHelper.<WallTokenbean>handleResult());
    }

    /**
     * Typed as Object, so whatever payload handleResult yields is passed on without a declared
     * shape.
     */
    @Override
    public Observable<Object> checkVcode(String body) {
        return Api.getWallDefault(7)
                .checkWallVcode(body)
                .compose(RxHelper.<Object>handleResult());
    }


}
