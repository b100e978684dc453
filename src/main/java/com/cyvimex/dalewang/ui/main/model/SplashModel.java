/*
 * Provides the four splash-screen requests to SplashPresenter. Each method passes sub_url to one
 * Api service call and applies RxHelper.handleResult. Nothing here subscribes; SplashPresenter
 * does.
 */
package com.cyvimex.dalewang.ui.main.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.bean.BootBean;
import com.cyvimex.dalewang.bean.LiveStartBean;
import com.cyvimex.dalewang.ui.main.contract.SplashContract;

import rx.Observable;

public class SplashModel implements SplashContract.Model {

    @Override
    public Observable<Object> firstStart(String sub_url) {
        // This is the only one of the four methods that uses Api.getDefault(5). Its Object result
        // type means no reply fields are read.
        return Api.getDefault(5)
                .firstStart(sub_url)
                .compose(RxHelper.handleResult());
    }

    @Override
    public Observable<AdvBean> GetMaindata(String sub_url) {
        // Api.getDefault(1) is used only here, while the live and boot requests both use 2.
        return Api.getDefault(1)
                .getLoadDetail(sub_url)
                .compose(RxHelper.handleResult());
    }

    @Override
    public Observable<LiveStartBean> GetLiveData(String sub_url) {
        return Api.getDefault(2)
                .getliveDetail(sub_url)
                .compose(RxHelper.handleResult());
    }

    @Override
    public Observable<BootBean> GetBootdata(String sub_url) {
        return Api.getDefault(2)
                .getbootDetail(sub_url)
                .compose(RxHelper.handleResult());
    }
}
