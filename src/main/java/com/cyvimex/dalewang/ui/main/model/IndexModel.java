/*
 * Fetches boot data for the index page through the same chain as SplashModel.GetBootdata:
 * Api.getDefault(2).getbootDetail, then RxHelper.handleResult. IndexPresenter subscribes to the
 * result.
 */
package com.cyvimex.dalewang.ui.main.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.BootBean;
import com.cyvimex.dalewang.ui.main.contract.IndexContract;

import rx.Observable;

public class IndexModel implements IndexContract.Model {

    @Override
    public Observable<BootBean> GetBootdata(String sub_url) {
        return Api.getDefault(2)
                .getbootDetail(sub_url)
                .compose(RxHelper.handleResult());
    }
}
