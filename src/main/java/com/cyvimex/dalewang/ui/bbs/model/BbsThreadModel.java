/*
 * Loads the community detail for a forum id fid by calling getBbsCommunityDetail on
 * Api.getDefault(2). The Observable is composed with RxHelper.handleResult() before being
 * returned.
 */
package com.cyvimex.dalewang.ui.bbs.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.ui.bbs.bean.BbsIndexBean;
import com.cyvimex.dalewang.ui.bbs.contract.BbsThreadContract;

import rx.Observable;

public class BbsThreadModel implements BbsThreadContract.Model {
    @Override
    public Observable<BbsIndexBean> getBbsCommunityModel(String fid) {
        return Api.getDefault(2)
                .getBbsCommunityDetail(fid)
                .compose(RxHelper.handleResult());
    }
}
