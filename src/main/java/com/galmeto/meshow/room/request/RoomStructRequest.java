/*
 * Passes mode, count, level and a PlayUrlSource.Type2 filter to ApiUrlBuilder.getTypedListUrl and
 * parses the reply with a fresh RoomListParser; isDeliverOnMain returns true. It overrides neither
 * equals nor hashCode, so these four values do not decide whether two requests compare equal.
 */
package com.galmeto.meshow.room.request;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.RoomListParser;
import com.galmeto.meshow.room.api.ApiUrlBuilder;
import com.galmeto.meshow.room.struct.PlayUrlSource;

public class RoomStructRequest extends HttpTask {
    private int mode;
    private int count;
    private int level;
    private PlayUrlSource.Type2 filter;

    /**
     * The constructor takes filter before count and level, but getUrl passes it last, after level.
     */
    public RoomStructRequest(ResultCallback<RoomListParser> cb, int mode, PlayUrlSource.Type2 filter, int count, int level) {
        super(cb);
        this.mode = mode;
        this.count = count;
        this.level = level;
        this.filter = filter;
    }

    @Override
    public String getUrl() {
        return ApiUrlBuilder.getTypedListUrl(mode, count, level, filter);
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

    @Override
    public int getId() {
        return 55000003;
    }
}
