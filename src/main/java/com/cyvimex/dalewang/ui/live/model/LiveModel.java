/*
 * Carries out the model's three live queries against the same API instance, Api.getDefault(3).
 * Each query passes the string straight to the matching endpoint and composes
 * RxHelper.handleResult(). Subscribers therefore get the unwrapped bean, or an error from that
 * helper.
 */
package com.cyvimex.dalewang.ui.live.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.LiveList;
import com.cyvimex.dalewang.bean.LiveTypeResBean;
import com.cyvimex.dalewang.ui.live.contract.LiveContract;

import rx.Observable;

public class LiveModel implements LiveContract.Model {
    @Override
    public Observable<LiveTypeResBean> getLiveType(String data) {
        return Api.getDefault(3)
                .getLiveType(data)
                .compose(RxHelper.handleResult());
    }

    @Override
    public Observable<LiveList> getLiveList(String data) {
        return Api.getDefault(3)
                .getLiveList(data)
                .compose(RxHelper.handleResult());
    }

    @Override
    public Observable<LiveList> getLiverecommend(String data) {
        return Api.getDefault(3)
                .getLiverecommend(data)
                .compose(RxHelper.handleResult());
    }
}
