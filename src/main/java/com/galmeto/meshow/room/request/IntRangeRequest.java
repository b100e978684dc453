/*
 * Sends start and end to ApiUrlBuilder.getRankAllUrl in that order and parses the reply with a
 * fresh RoomListParser from showError; isDeliverOnMain returns true. Nothing here relates start to
 * end, so both go to the URL builder as given. equals and hashCode are inherited, so the range
 * does not decide equality.
 */
package com.galmeto.meshow.room.request;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.RoomListParser;
import com.galmeto.meshow.room.api.ApiUrlBuilder;

public class IntRangeRequest extends HttpTask {

    private int start;
    private int end;

    public IntRangeRequest(ResultCallback<RoomListParser> cb, int start, int end) {
        super(cb);
        this.start = start;
        this.end = end;
    }

    @Override
    public String getUrl() {
        return ApiUrlBuilder.getRankAllUrl(start, end);
    }

    @Override
    public int getId() {
        return 55000002;
    }

    public RoomListParser showError() {
        return new RoomListParser();
    }

    @Override
    public boolean isDeliverOnMain() {
        return true;
    }

    @Override
    public JsonParser createResult() {
        return showError();
    }


}
