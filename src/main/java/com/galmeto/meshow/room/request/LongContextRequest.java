/*
 * Loads details for a userId through ApiUrlBuilder.getRoomDetailUrl and parses the body with a new
 * UserInfoResponse; isDeliverOnMain returns true. equals checks identity, then null and exact
 * class, then HttpTask's equals, and only then compares userId. Because of the class check, an
 * instance of a subclass never equals an instance of this class.
 */
package com.galmeto.meshow.room.request;

import android.content.Context;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.meshow.room.api.ApiUrlBuilder;
import com.galmeto.meshow.room.parser.UserInfoResponse;

public class LongContextRequest extends HttpTask {

    long userId;

    public LongContextRequest(Context context, long userId, ResultCallback<UserInfoResponse> cb) {
        super(context, cb);
        this.userId = userId;
    }

    @Override
    public boolean isDeliverOnMain() {
        return true;
    }

    @Override
    public JsonParser createResult() {
        return new UserInfoResponse();
    }

    @Override
    public String getUrl() {
        return ApiUrlBuilder.getRoomDetailUrl(userId);
    }

    @Override
    public int getId() {
        return 50001013;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        LongContextRequest request = (LongContextRequest) o;

        return userId == request.userId;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // XOR with the value shifted right by 32 mixes in the high word. Ids 1 and 4294967297 both
        // cast to 1 plainly, but here they give 1 and 0.
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        return result;
    }
}
