/*
 * Progress, success and failure callbacks for an upload, each handed the callback JSON.
 */
package com.galmeto.upload;

import org.json.JSONObject;

/**
 * 上传进度与结果回调，在主线程回调
 */
public interface UploadListener {
    void onProgress(int progress, int maxProgress, JSONObject callbackJson);

    void onSuccess(JSONObject callbackJson);

    void onFailure(Throwable error, JSONObject callbackJson);
}
