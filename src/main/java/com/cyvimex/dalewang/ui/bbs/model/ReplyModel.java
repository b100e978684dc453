/*
 * Sends a reply body through Api.getDefault(2).replyRequest and returns the ReplyResponseBean
 * Observable after composing it with RxHelper.handleResult().
 */
package com.cyvimex.dalewang.ui.bbs.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.ReplyResponseBean;
import com.cyvimex.dalewang.ui.bbs.contract.ReplyContract;

import okhttp3.RequestBody;

import rx.Observable;

public class ReplyModel implements ReplyContract.Model {
    @Override
    public Observable<ReplyResponseBean> replyRequest(RequestBody body) {
        return Api.getDefault(2)
                .replyRequest(body)
                .compose(RxHelper.handleResult());
    }
}
