/*
 * Provides the open-wallet model. Each method obtains the API client through
 * Api.getWallDefault(7), calls one endpoint and composes RxHelper.handleResult so subscribers get
 * the typed payload. OpenWallet, getVcode and checkVcode forward their body unchanged and make the
 * same calls as the binding model.
 */
package com.cyvimex.dalewang.ui.wallet.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.ui.wallet.bean.WallTokenbean;
import com.cyvimex.dalewang.ui.wallet.contract.OpenWalletContract;
import com.cyvimex.dalewang.utils.BaseUtil;

import rx.Observable;

public class OpenWalletModel implements OpenWalletContract.Model {
    @Override
    public Observable<WalletInfo> OpenWallet(String body) {
        return Api.getWallDefault(7)
                .openWallet(body)
                .compose(RxHelper.<WalletInfo>handleResult());
    }

    @Override
    public Observable<WallTokenbean> getToken(String body) {
        // Unlike the other methods, the token request is built from the SDK name and password held
        // in BaseUtil plus three fixed strings, rather than from the body argument.
        return Api.getWallDefault(7)
                .getToken(BaseUtil.getWalletSDKName(), BaseUtil.WalletSDKPwd, "password","wallet", "secret")
                .compose(RxHelper.<WallTokenbean>handleResult());
    }

    @Override
    public Observable<WallTokenbean> getVcode(String body) {
        return Api.getWallDefault(7)
                .getWallVcode(body)
                .compose(RxHelper.<WallTokenbean>handleResult());
    }

    @Override
    public Observable<Object> checkVcode(String body) {
        return Api.getWallDefault(7)
                .checkWallVcode(body)
                .compose(RxHelper.<Object>handleResult());
    }


}
