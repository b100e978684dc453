/*
 * Sends the laud push-state body through Api.getDefault(2) and returns an Observable of
 * LaudManagerReponseBean after RxHelper.handleResult, for the caller to subscribe to.
 */
package com.cyvimex.dalewang.ui.person.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.LaudManagerReponseBean;
import com.cyvimex.dalewang.ui.person.contract.PersonSettingContract;

import rx.Observable;

public class PersonSettingModel implements PersonSettingContract.Model {


    @Override
    public Observable<LaudManagerReponseBean> laudPushStateManager(String body) {
        return Api.getDefault(2)
                .laudPushStateManager(body)
                .compose(RxHelper.handleResult());
    }
}
