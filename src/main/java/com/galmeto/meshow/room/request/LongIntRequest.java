/*
 * Requests a list for a userId and type via ApiUrlBuilder.getPagedListUrl and parses it into a new
 * RoomListParser. Equality adds userId and type to HttpTask's checks, and hashCode mixes both in
 * the same order.
 */
package com.galmeto.meshow.room.request;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.RoomListParser;
import com.galmeto.meshow.room.api.ApiUrlBuilder;

public class LongIntRequest extends HttpTask {

    private long userId;
    private int type;

    public LongIntRequest(long userId, int type, ResultCallback<RoomListParser> response) {
        super(response);
        this.userId = userId;
        this.type = type;
    }

    @Override
    public String getUrl() {
        // Passes this request's own getId value as the first URL argument. Changing the id
        // returned below therefore also changes the URL that is built, and a subclass overriding
        // getId would alter both.
        return ApiUrlBuilder.getPagedListUrl(getId(), userId, type);
    }

    @Override
    public int getId() {
        return 10003003;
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

        LongIntRequest request = (LongIntRequest) o;

        return userId == request.userId && type == request.type;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        result = 31 * result + type;
        return result;
    }
}
