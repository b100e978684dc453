/*
 * Builds its URL with kkcommon's UrlBuilder.getRoomStatusUrl rather than ApiUrlBuilder, and parses
 * the reply into a fresh HotRoomInfoParser obtained through showError; isDeliverOnMain returns
 * true. Two requests are equal when HttpTask's equals holds and userId matches. hashCode folds the
 * 64-bit id into 32 bits with a shift and XOR.
 */
package com.galmeto.meshow.room.request;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.UrlBuilder;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.meshow.room.parser.HotRoomInfoParser;

public class LongIdDetailRequest extends HttpTask {

    private long userId;

    public LongIdDetailRequest(ResultCallback<HotRoomInfoParser> cb, long userId) {
        super(cb);
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return UrlBuilder.getRoomStatusUrl(userId);
    }

    @Override
    public int getId() {
        return 50001018;
    }

    /**
     * Creates a new parser on each call. createResult relies on it, so each response gets its own
     * parser.
     */
    public HotRoomInfoParser showError() {
        return new HotRoomInfoParser();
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

        LongIdDetailRequest request = (LongIdDetailRequest) o;

        return userId == request.userId;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        return result;
    }
}
