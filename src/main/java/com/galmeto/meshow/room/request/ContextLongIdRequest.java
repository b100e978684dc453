/*
 * Builds one HTTP task whose URL comes from ApiUrlBuilder.getCdnSlotUrl(roomId, flags), whose
 * reply is parsed into a new RoomListParser, and whose id is fixed. isDeliverOnMain returns true.
 * Equality and hashing add roomId and flags to HttpTask's own, so two requests match only when the
 * base class agrees and both fields are equal.
 */
package com.galmeto.meshow.room.request;

import android.content.Context;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.RoomListParser;
import com.galmeto.meshow.room.api.ApiUrlBuilder;

public class ContextLongIdRequest extends HttpTask {

    private final long roomId;
    private final int flags;

    public ContextLongIdRequest(Context context, long roomId, int flags, ResultCallback<RoomListParser> response) {
        super(context, response);
        this.roomId = roomId;
        this.flags = flags;
    }

    @Override
    public String getUrl() {
        return ApiUrlBuilder.getCdnSlotUrl(roomId, flags);
    }

    @Override
    public int getId() {
        return 10003013;
    }

    /**
     * Returns a new, empty parser on each call. createResult delegates here, so no parser instance
     * is shared between responses.
     */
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
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass() || !super.equals(o)) {
            return false;
        }

        ContextLongIdRequest request = (ContextLongIdRequest) o;

        return roomId == request.roomId && flags == request.flags;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the high 32 bits into the low 32 before the int cast. For example, roomId
        // 4294967296 gives 4294967296 ^ 1, whose low word is 1, whereas a plain cast would give 0
        // and collide with roomId 0.
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        result = 31 * result + flags;
        return result;
    }
}
