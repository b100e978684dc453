/*
 * Builds its URL with kkcommon's UrlBuilder.getRoomHistoryUrl and parses the reply with a new
 * RankParser from showError; isDeliverOnMain returns true. There is no equals or hashCode
 * override, so userId, type and count do not affect comparison.
 */
package com.galmeto.meshow.room.request;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.UrlBuilder;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.meshow.room.parser.RankParser;

public class UserRoomListRequest extends HttpTask {

    private long userId;
    private int count;
    private int type;

    /**
     * Arguments arrive as count, type, userId, but getUrl sends userId, type, count. The
     * assignments here follow the field names, not the argument order.
     */
    public UserRoomListRequest(ResultCallback<RankParser> cb, int count, int type, long userId) {
        super(cb);
        this.userId = userId;
        this.type = type;
        this.count = count;
    }

    @Override
    public String getUrl() {
        return UrlBuilder.getRoomHistoryUrl(userId, type, count);
    }

    @Override
    public int getId() {
        return 80010009;
    }

    public RankParser showError() {
        return new RankParser();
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
