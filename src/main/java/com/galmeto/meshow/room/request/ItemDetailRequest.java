/*
 * Fetches data for one userId via ApiUrlBuilder.getActorInfoUrl and parses it into a new
 * GuardedUserListParser, returning true from isDeliverOnMain. Equality checks identity, then null
 * and exact class, then HttpTask's equals, and only then the userId rule below; hashCode adds
 * userId to the base hash.
 */
package com.galmeto.meshow.room.request;

import android.content.Context;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.meshow.room.api.ApiUrlBuilder;
import com.galmeto.meshow.room.parser.GuardedUserListParser;

public class ItemDetailRequest extends HttpTask {

    private long userId;

    public ItemDetailRequest(Context context, long userId, ResultCallback<GuardedUserListParser> cb) {
        super(context, cb);
        this.userId = userId;
    }

    @Override
    public boolean isDeliverOnMain() {
        return true;
    }

    @Override
    public String getUrl() {
        return ApiUrlBuilder.getActorInfoUrl(userId);
    }

    @Override
    public JsonParser createResult() {
        return new GuardedUserListParser();
    }

    @Override
    public int getId() {
        return 20031003;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ItemDetailRequest request = (ItemDetailRequest) o;

        // For a positive userId the other request must hold the same id. For zero or a negative
        // userId, the other request's userId must be zero, so 0 matches 0.
        return userId > 0 ? userId == request.userId : request.userId == 0;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The plain cast keeps only the low 32 bits, so userId 4294967296 adds 0 here, the same as
        // userId 0.
        result = 31 * result + (int) userId;
        return result;
    }
}
