/*
 * Sends the single int code through ApiUrlBuilder.getPageUrl and parses the reply into a new
 * RoomListParser, under a fixed request id. Equality and hash add code to HttpTask's, so requests
 * with different codes never compare equal.
 */
package com.galmeto.meshow.room.request;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.RoomListParser;
import com.galmeto.meshow.room.api.ApiUrlBuilder;

public class IntIdRequest extends HttpTask {

    /**
     * Not final, but only assigned in the constructor. It feeds getUrl, equals and hashCode, so
     * altering it after construction would change the request's identity.
     */
    private int code;

    public IntIdRequest(int code, ResultCallback<RoomListParser> response) {
        super(response);
        this.code = code;
    }

    @Override
    public String getUrl() {
        return ApiUrlBuilder.getPageUrl(code);
    }

    @Override
    public int getId() {
        return 10003012;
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

        IntIdRequest request = (IntIdRequest) o;

        return code == request.code;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + code;
        return result;
    }
}
