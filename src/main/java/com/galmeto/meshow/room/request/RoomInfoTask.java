/*
 * Requests one page of room members for userId and parses it into a RankParser, which is delivered
 * on the main thread.
 */
package com.galmeto.meshow.room.request;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.UrlBuilder;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.meshow.room.parser.RankParser;

public class RoomInfoTask extends HttpTask {

    private int index;
    private int pageSize;
    private long userId;

    public RoomInfoTask(ResultCallback<RankParser> callback, int index, int pageSize,
                        long userId) {
        super(callback);
        this.index = index;
        this.pageSize = pageSize;
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        // Arguments go to UrlBuilder in the order userId, pageSize, index, which differs from the
        // constructor's order of index, pageSize, userId.
        return UrlBuilder.getRoomMembersUrl(userId, pageSize, index);
    }

    @Override
    public JsonParser createResult() {
        // Each call returns a new RankParser to hold the parsed page.
        return showError();
    }

    public RankParser showError() {
        return new RankParser();
    }

    @Override
    public int getId() {
        return 80010010;
    }

    @Override
    public boolean isDeliverOnMain() {
        return true;
    }
}
