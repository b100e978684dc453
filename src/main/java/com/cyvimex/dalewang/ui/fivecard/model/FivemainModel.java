/*
 * Supplies the five-card screen's data by calling two endpoints on the client returned by
 * Api.getDefault(4), with each stream passed through RxHelper.handleResult() before the presenter
 * subscribes.
 */
package com.cyvimex.dalewang.ui.fivecard.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.CardInfo;
import com.cyvimex.dalewang.ui.fivecard.contract.FivemainContract;

import rx.Observable;

public class FivemainModel implements FivemainContract.Model {
    @Override
    public Observable GetMaindata(String data) {
        return Api.getDefault(4).getFiveMainData(data).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<CardInfo> GetCarddata(String data) {
        return Api.getDefault(4).getFiveCardData(data).compose(RxHelper.handleResult());
    }
}
