/*
 * Provides two calls: loading module data for a user id and sending a follow request. Each is
 * built on Api.getDefault(2), and its Observable is composed with RxHelper.handleResult() before
 * being returned.
 */
package com.cyvimex.dalewang.ui.bbs.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.ui.bbs.bean.FollowResBean;
import com.cyvimex.dalewang.ui.bbs.bean.SelectModuleBean;
import com.cyvimex.dalewang.ui.bbs.contract.SelectModuleContract;

import rx.Observable;

public class SelectModuleModel implements SelectModuleContract.Model {
    @Override
    public Observable<SelectModuleBean> getModuledata(String uid) {
        return Api.getDefault(2)
                .getModuleDetail(uid)
                .compose(RxHelper.handleResult());
    }

    /**
     * The follow request is passed as a single string, not as a request body.
     */
    @Override
    public Observable<FollowResBean> requestFollow(String info) {
        return Api.getDefault(2)
                .requestFollow(info)
                .compose(RxHelper.handleResult());
    }
}
