/*
 * Sends one int code to ApiUrlBuilder.getFeedCountUrl and parses the reply into a fresh
 * RoomListParser from showError. The code is final and set once. equals and hashCode both add it
 * to HttpTask's, so they stay consistent when requests are used as keys.
 */
package com.galmeto.meshow.room.request;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.RoomListParser;
import com.galmeto.meshow.room.api.ApiUrlBuilder;

public class RoomIdRequest extends HttpTask {

    private final int code;

    public RoomIdRequest(int code, ResultCallback<RoomListParser> response) {
        super(response);
        this.code = code;
    }

    @Override
    public String getUrl() {
        return ApiUrlBuilder.getFeedCountUrl(code);
    }

    @Override
    public int getId() {
        return 10002003;
    }

    public RoomListParser showError() {
        return new RoomListParser();
    }

    @Override
    public JsonParser createResult() {
        return showError();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass() || !super.equals(o)) return false;

        RoomIdRequest request = (RoomIdRequest) o;

        return code == request.code;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // With base hash s, code 5 gives 31s + 5. Int overflow simply wraps, which still yields a
        // valid hash.
        result = 31 * result + code;
        return result;
    }
}
