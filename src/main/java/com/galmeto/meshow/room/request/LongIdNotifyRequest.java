/*
 * Sends a userId to ApiUrlBuilder.getRoomUrl and parses the result with a new MedalListParser,
 * returning true from isDeliverOnMain. It keeps HttpTask's equals and hashCode, so userId takes no
 * part in comparing requests.
 */
package com.galmeto.meshow.room.request;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.meshow.room.api.ApiUrlBuilder;
import com.galmeto.meshow.room.parser.MedalListParser;

public class LongIdNotifyRequest extends HttpTask {

    private long userId;

    public LongIdNotifyRequest(ResultCallback<MedalListParser> cb, long userId) {
        super(cb);
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return ApiUrlBuilder.getRoomUrl(userId);
    }

    @Override
    public int getId() {
        return 10005066;
    }

    @Override
    public JsonParser createResult() {
        return new MedalListParser();
    }

    @Override
    public boolean isDeliverOnMain() {
        return true;
    }
}
