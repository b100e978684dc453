/*
 * Supplies a user's index data and wallet data. getPersonIndexModel goes through
 * Api.getDefault(2), while getWalletinfo and getToken go through Api.getWallDefault(7), and each
 * result passes through RxHelper.handleResult.
 */
package com.cyvimex.dalewang.ui.person.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.ui.person.bean.PersonIndexBean;
import com.cyvimex.dalewang.ui.person.contract.PersonIndexContract;
import com.cyvimex.dalewang.ui.wallet.bean.WallTokenbean;
import com.cyvimex.dalewang.utils.BaseUtil;

import rx.Observable;

public class PersonIndexModel implements PersonIndexContract.Model {


    @Override
    public Observable<PersonIndexBean> getPersonIndexModel(String body) {

        return Api.getDefault(2)
                .getPersonIndexDetail(body)
                .compose(RxHelper.<PersonIndexBean>handleResult());
    }

    @Override
    public Observable<WalletInfo> getWalletinfo(String body) {
        return Api.getWallDefault(7)
                .getWalletinfo(body)
                .compose(RxHelper.handleResult());
    }

    /**
     * The token request is built from BaseUtil's wallet SDK name and WalletSDKPwd plus fixed
     * string arguments.
     */
    @Override
    public Observable<WallTokenbean> getToken(String body) {
        return Api.getWallDefault(7)
                .getToken(BaseUtil.getWalletSDKName(), BaseUtil.WalletSDKPwd, "password", "wallet", "secret")
                .compose(RxHelper.handleResult());
    }
}
