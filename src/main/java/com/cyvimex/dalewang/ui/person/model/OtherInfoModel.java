/*
 * Supplies data for the biu and thread lists. getBiuInfoModel fetches biu posts through
 * Api.getDefault(3), and getThreadInfoModel fetches thread posts through Api.getDefault(2); both
 * pass their Observable through RxHelper.handleResult.
 */
package com.cyvimex.dalewang.ui.person.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.ui.person.bean.OtherBiuBean;
import com.cyvimex.dalewang.ui.person.bean.OtherThreadBean;
import com.cyvimex.dalewang.ui.person.contract.OtherInfoContract;

import rx.Observable;

public class OtherInfoModel implements OtherInfoContract.Model {


    @Override
    public Observable<OtherBiuBean> getBiuInfoModel(String body) {

        return Api.getDefault(3)
                .getBiuInfoDetail(body)
                .compose(RxHelper.handleResult());
    }

    @Override
    public Observable<OtherThreadBean> getThreadInfoModel(String body) {

        return Api.getDefault(2)
                .getThreadInfoDetail(body)
                .compose(RxHelper.handleResult());
    }
}
