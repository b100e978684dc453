/*
 * Supplies the calls required by BiuPublishContract.Model. Each method hands its body to one call
 * on the service from Api.getDefault(3) and composes RxHelper.handleResult onto the result. Text
 * requests take a String body, while photo and video uploads take an OkHttp RequestBody that the
 * caller builds. No fields are kept, so the methods do not depend on each other.
 */
package com.cyvimex.dalewang.ui.biu.model;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.bean.PostResponseBean;
import com.cyvimex.dalewang.bean.UploadPhotoResponseBean;
import com.cyvimex.dalewang.bean.WfxTypelistBean;
import com.cyvimex.dalewang.ui.biu.contract.BiuPublishContract;

import okhttp3.RequestBody;

import rx.Observable;

public class BiuPublishModel implements BiuPublishContract.Model {


    @Override
    public Observable<PostResponseBean> getPostMessageDetail(String requestBody) {
        return Api.getDefault(3).postDetail(requestBody)
                .compose(RxHelper.<PostResponseBean>handleResult());
    }

    @Override
    public Observable<UploadPhotoResponseBean> getPhotoUploadDetail(RequestBody requestBody) {
        return Api.getDefault(3).uploadPhotoDetail(requestBody)
                .compose(RxHelper.<UploadPhotoResponseBean>handleResult());
    }
    @Override
    public Observable<WfxTypelistBean> getAdtopicDetail(String requestBody) {
        return Api.getDefault(3).getWfxTypeDetail(requestBody)
                .compose(RxHelper.<WfxTypelistBean>handleResult());
    }

    /**
     * Video uploads return the same UploadPhotoResponseBean type as photo uploads.
     */
    @Override
    public Observable<UploadPhotoResponseBean> getVideoUploadDetail(RequestBody requestBody) {
        return Api.getDefault(3).uploadVideoDetail(requestBody)
                .compose(RxHelper.<UploadPhotoResponseBean>handleResult());
    }
}
