/*
 * Passes mode, roomId and level to ApiUrlBuilder.getShareUrl and parses the response with a new
 * TagCodeParser. It overrides neither equals nor hashCode, so comparison is whatever HttpTask
 * provides. Within this class the three package-private fields are read only by getUrl.
 */
package com.galmeto.meshow.room.request;

import android.content.Context;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.TagCodeParser;
import com.galmeto.meshow.room.api.ApiUrlBuilder;

public class IntLongIntRequest extends HttpTask {

    int mode;
    long roomId;
    int level;

    public IntLongIntRequest(Context context, int mode, long roomId, int level, ResultCallback<TagCodeParser> cb) {
        super(context, cb);
        this.mode = mode;
        this.roomId = roomId;
        this.level = level;
    }

    @Override
    public JsonParser createResult() {
        return new TagCodeParser();
    }

    @Override
    public String getUrl() {
        return ApiUrlBuilder.getShareUrl(mode, roomId, level);
    }

    @Override
    public int getId() {
        return 20010021;
    }
}
