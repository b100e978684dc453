/*
 * Fast task that fetches the URL from UrlBuilder.getConfigUrl and delivers a StickerListParser on
 * the main thread under id 50001017. It does not override equals, so TaskManager judges duplicates
 * by HttpTask's equals alone.
 */
package com.galmeto.kkcommon.task.request;

import android.content.Context;

import com.galmeto.kkcommon.parser.StickerListParser;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.http.FastHttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.UrlBuilder;
import com.galmeto.kkcommon.util.Logger;

public class ListRequest extends FastHttpTask<StickerListParser> {
    @Override
    public JsonParser createResult() {
        return showError();
    }

    public ListRequest(Context context, ResultCallback<StickerListParser> callback) {
        super(context, callback);
    }

    @Override
    public boolean isDeliverOnMain() {
        return true;
    }

    @Override
    public String getUrl() {
        // Logs under the inherited logTag, and getConfigUrl is called again for the return value.
        Logger.debug(logTag,"url:"+UrlBuilder.getConfigUrl());
        return UrlBuilder.getConfigUrl();
    }

    public StickerListParser showError() {
        return new StickerListParser();
    }

    @Override
    public int getId() {
        return 50001017;
    }
}
