/*
 * Implements BiuNewsetContract.Model by passing each string request body to one matching call on
 * the service from Api.getDefault(3), then composing RxHelper.handleResult onto the returned
 * Observable. The four methods share no state and can be called in any order. Subscribing and
 * threading are left to the caller.
 */
package com.cyvimex.dalewang.ui.biu.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.WfxMainBean;
import com.cyvimex.dalewang.bean.WfxTopiclistBean;
import com.cyvimex.dalewang.bean.WfxpraiseInfo;
import com.cyvimex.dalewang.ui.biu.contract.BiuNewsetContract;

import rx.Observable;

public class BiuNewestModel implements BiuNewsetContract.Model {
    @Override
    public Observable<WfxMainBean> getWfxListDetail(String requestBody) {
        return Api.getDefault(3).getWfxDetail(requestBody)
                .compose(RxHelper.<WfxMainBean>handleResult());
    }

    @Override
    public Observable<WfxpraiseInfo> getPraiseRequest(String requestBody) {
        return Api.getDefault(3).praiseRequest(requestBody)
                .compose(RxHelper.<WfxpraiseInfo>handleResult());
    }

    /**
     * Replies reuse the WfxpraiseInfo result type that praise requests also return.
     */
    @Override
    public Observable<WfxpraiseInfo> toReplay(String body) {
        return Api.getDefault(3).toReplayRequest(body)
                .compose(RxHelper.<WfxpraiseInfo>handleResult());
    }

    @Override
    public Observable<WfxTopiclistBean> getWftTopicDetail(String body) {
        return Api.getDefault(3).getWfxTopicDetail(body)
                .compose(RxHelper.<WfxTopiclistBean>handleResult());
    }

}
