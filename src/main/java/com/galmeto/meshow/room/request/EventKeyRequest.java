/*
 * Builds a request whose URL is ApiUrlBuilder.getFamilyListUrl(kind, index, level) and whose reply
 * goes into a new RoomListParser. It uses the callback-only HttpTask constructor and keeps the
 * base isDeliverOnMain. Equality requires HttpTask's equals plus matching kind, index and level,
 * and hashCode mixes the same three values so equal requests hash alike.
 */
package com.galmeto.meshow.room.request;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.RoomListParser;
import com.galmeto.meshow.room.api.ApiUrlBuilder;

public class EventKeyRequest extends HttpTask {

    private final int kind;
    private final int index;
    private final int level;

    public EventKeyRequest(int kind, int index, int level, ResultCallback<RoomListParser> response) {
        super(response);
        this.kind = kind;
        this.index = index;
        this.level = level;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass() || !super.equals(o)) return false;

        EventKeyRequest request = (EventKeyRequest) o;

        return kind == request.kind && index == request.index && level == request.level;

    }

    @Override
    public int hashCode() {
        // Seeds from the base hash and multiplies by 31 before each field, so order matters. With
        // base s, (kind 1, index 2) gives 961s + 33, while (kind 2, index 1) gives 961s + 63.
        int result = super.hashCode();
        result = 31 * result + kind;
        result = 31 * result + index;
        result = 31 * result + level;
        return result;
    }

    @Override
    public String getUrl() {
        return ApiUrlBuilder.getFamilyListUrl(kind, index, level);
    }

    @Override
    public int getId() {
        return 10008004;
    }

    public RoomListParser showError() {
        return new RoomListParser();
    }

    @Override
    public JsonParser createResult() {
        return showError();
    }


}
