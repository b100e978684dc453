/*
 * Fetches the reward list by passing the given string to Api.getDefault(2).getRewarList. The
 * Observable is composed with RxHelper.handleResult() before being returned.
 */
package com.cyvimex.dalewang.ui.bbs.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.RewardListResponse;
import com.cyvimex.dalewang.ui.bbs.contract.RewardListContract;

import rx.Observable;

/**
 * 描述：悬赏帖子的详情
 */
public class RewardListModel implements RewardListContract.Model {


    @Override
    public Observable<RewardListResponse> getRewarList(String map) {
        return Api.getDefault(2)
                .getRewarList(map)
                .compose(RxHelper.handleResult());
    }

}
