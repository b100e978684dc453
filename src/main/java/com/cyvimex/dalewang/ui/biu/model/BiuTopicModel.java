/*
 * Fetches WfxTypelistBean lists for BiuTopicContract by passing the string body to
 * getWfxTypeDetail or getSearchDetail on Api.getDefault(3), then composing RxHelper.handleResult.
 */
package com.cyvimex.dalewang.ui.biu.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.WfxTypelistBean;
import com.cyvimex.dalewang.ui.biu.contract.BiuTopicContract;

import rx.Observable;

public class BiuTopicModel implements BiuTopicContract.Model {


    /**
     * Uses the same getWfxTypeDetail call as BiuPublishModel.getAdtopicDetail, despite the
     * different method name.
     */
    @Override
    public Observable<WfxTypelistBean> getWftTopicDetail(String requestBody) {
        return Api.getDefault(3).getWfxTypeDetail(requestBody)
                .compose(RxHelper.<WfxTypelistBean>handleResult());
    }
    @Override
    public Observable<WfxTypelistBean> getSearchTopicDetail(String requestBody) {
        return Api.getDefault(3).getSearchDetail(requestBody)
                .compose(RxHelper.<WfxTypelistBean>handleResult());
    }
}
