/*
 * Network calls for creating and editing posts. Each method passes its request body or id to the
 * matching method on Api.getDefault(2) and returns that Observable after composing it with
 * RxHelper.handleResult().
 */
package com.cyvimex.dalewang.ui.bbs.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.PostResponseBean;
import com.cyvimex.dalewang.bean.PostTypeResponseBean;
import com.cyvimex.dalewang.bean.UploadPhotoResponseBean;
import com.cyvimex.dalewang.ui.bbs.contract.PostContract;

import okhttp3.RequestBody;

import rx.Observable;

public class PostModel implements PostContract.Model {
    @Override
    public Observable<PostResponseBean> postRequest(RequestBody info) {
        return Api.getDefault(2)
                .postRequest(info)
                .compose(RxHelper.handleResult());
    }

    @Override
    public Observable<UploadPhotoResponseBean> uploadPhoto(RequestBody info) {
        return Api.getDefault(2)
                .uploadPhoto(info)
                .compose(RxHelper.handleResult());
    }

    @Override
    public Observable<PostTypeResponseBean> getPostType(String fid) {
        return Api.getDefault(2)
                .getPostType(fid)
                .compose(RxHelper.handleResult());
    }

    /**
     * Unlike the other calls here, this one yields an untyped Object, so the caller has to inspect
     * or cast the result itself.
     */
    @Override
    public Observable<Object> getEditPostInfo(String tid) {
        return Api.getDefault(2)
                .getEditPostInfo(tid)
                .compose(RxHelper.handleResult());
    }
}
