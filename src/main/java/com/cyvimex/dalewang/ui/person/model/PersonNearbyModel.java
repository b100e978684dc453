/*
 * Makes three people-related requests on Api.getDefault(2), each composed with
 * RxHelper.handleResult. getAttentionPersonData and getNearPersonData both yield a
 * NearPersonListBean, so one list type serves both, while getAttentionData yields a plain Object.
 */
package com.cyvimex.dalewang.ui.person.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.NearPersonListBean;
import com.cyvimex.dalewang.ui.person.contract.PersonNearbyContract;

import rx.Observable;

public class PersonNearbyModel implements PersonNearbyContract.Model {


    @Override
    public Observable<NearPersonListBean> getAttentionPersonData(String body) {
        return Api.getDefault(2)
                .getAttentionDetail(body)
                .compose(RxHelper.handleResult());
    }

    @Override
    public Observable<NearPersonListBean> getNearPersonData(String body) {
        return Api.getDefault(2)
                .getNearPersonDetail(body)
                .compose(RxHelper.handleResult());
    }

    @Override
    public Observable<Object> getAttentionData(String body) {
        return Api.getDefault(2)
                .attentionDetail(body)
                .compose(RxHelper.handleResult());
    }
}
