/*
 * Builds a URL from fromId, toId and the cached version code and parses the reply into a fresh
 * ActivityListParser; isDeliverOnMain returns true. Equality and hashing use fromId and toId, in
 * that order, on top of HttpTask's.
 */
package com.galmeto.meshow.room.request;

import android.content.Context;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.meshow.room.api.ApiUrlBuilder;
import com.galmeto.meshow.room.parser.ActivityListParser;

public class LongPairContextRequest extends HttpTask {

    private long fromId;
    private long toId;
    private Context context;

    public LongPairContextRequest(Context context, long fromId, long toId, ResultCallback<ActivityListParser> cb) {
        super(context, cb);
        this.context = context;
        this.fromId = fromId;
        this.toId = toId;
    }

    @Override
    public String getUrl() {
        // The version code is read from CommonUtil on every getUrl call and turned into text with
        // String.valueOf, so the URL reflects the value at call time. It is not part of equals or
        // hashCode, so requests built before and after a change in that value still compare equal.
        return ApiUrlBuilder.getRoomVersionUrl(fromId, toId, String.valueOf(CommonUtil.getCachedVersionCode()));
    }

    @Override
    public int getId() {
        return 50001002;
    }

    public ActivityListParser showError() {
        return new ActivityListParser();
    }

    @Override
    public boolean isDeliverOnMain() {
        return true;
    }

    @Override
    public JsonParser createResult() {
        return showError();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass() || !super.equals(o)) return false;

        LongPairContextRequest request = (LongPairContextRequest) o;

        return fromId == request.fromId && toId == request.toId;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // fromId is folded first and toId second, so swapping them usually changes the hash. With
        // base s, (1, 2) gives 961s + 33 and (2, 1) gives 961s + 63.
        result = 31 * result + (int) (fromId ^ (fromId >>> 32));
        result = 31 * result + (int) (toId ^ (toId >>> 32));
        return result;
    }
}
