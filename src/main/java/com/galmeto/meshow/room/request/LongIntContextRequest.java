/*
 * Fetches data for userId and roomId through ApiUrlBuilder.getUserInfoUrl and parses it into a
 * RoomStarParser built with roomId; isDeliverOnMain returns true. Beyond HttpTask's own checks,
 * equals and hashCode look at userId only, so two requests that differ just in roomId compare
 * equal and hash alike.
 */
package com.galmeto.meshow.room.request;

import android.content.Context;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.meshow.room.api.ApiUrlBuilder;
import com.galmeto.meshow.room.parser.RoomStarParser;

public class LongIntContextRequest extends HttpTask {

    private final long userId;
    private final int roomId;

    public LongIntContextRequest(Context context, long userId, int roomId, ResultCallback<RoomStarParser> response) {
        super(context, response);
        this.userId = userId;
        this.roomId = roomId;
    }

    @Override
    public String getUrl() {
        return ApiUrlBuilder.getUserInfoUrl(userId, roomId);
    }

    @Override
    public int getId() {
        return 10005025;
    }

    /**
     * Passes this request's roomId to the RoomStarParser constructor. createResult returns this,
     * so every response parser receives that value.
     */
    public RoomStarParser showError() {
        return new RoomStarParser(roomId);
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
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        LongIntContextRequest request = (LongIntContextRequest) o;

        return userId == request.userId;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        return result;
    }
}
