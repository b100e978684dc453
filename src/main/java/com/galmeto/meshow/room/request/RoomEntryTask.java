/*
 * HTTP task that fetches user info for roomId and delivers on the main thread, wrapping the
 * caller's callback. On a successful LoginData it refreshes the AppSettings cache when that user
 * is already cached, then passes the result on. Results that are not successful go straight to the
 * caller.
 */
package com.galmeto.meshow.room.request;

import android.content.Context;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.struct.UserDetailInfo;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.api.ApiUrlBuilder;
import com.galmeto.meshow.room.parser.LoginData;

public class RoomEntryTask extends HttpTask {
    private Long roomId;
    private boolean forceRefresh;

    public RoomEntryTask(Context context, Long roomId, boolean forceRefresh, final ResultCallback<LoginData> callback) {
        // The wrapper runs before the caller's callback; if the caching step throws,
        // callback.onResult is never reached.
        super(context, new ResultCallback<LoginData>() {
            @Override
            public void onResult(LoginData result) throws Exception {
                if (result.isSuccess()) {
                    UserDetailInfo detailInfo = result.detailParser.getUserDetail();
                    // Only users that AppSettings already caches are overwritten; other user
                    // details are not added.
                    if (AppSettings.getInstance().isCachedUser(detailInfo.getUserId())) {
                        AppSettings.getInstance().cacheUserDetail(detailInfo);
                    }
                }
                callback.onResult(result);
            }
        });

        this.forceRefresh = forceRefresh;
        this.roomId = roomId;
    }

    @Override
    public boolean isDeliverOnMain() {
        return true;
    }

    @Override
    public String getUrl() {
        return ApiUrlBuilder.getUserInfoByIdUrl(roomId);
    }

    @Override
    public JsonParser createResult() {
        // Supplies a fresh LoginData, built with false, as the object the response is parsed into.
        return showError();
    }

    public LoginData showError() {
        return new LoginData(false);
    }

    @Override
    public int getId() {
        return 10005001;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Two tasks are equal only if the superclass agrees and both roomId, compared null-safely,
        // and forceRefresh match; hashCode combines the same fields.
        if (!super.equals(o)) return false;

        RoomEntryTask that = (RoomEntryTask) o;

        if (forceRefresh != that.forceRefresh) return false;
        return roomId != null ? roomId.equals(that.roomId) : that.roomId == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null roomId contributes 0, and forceRefresh adds 1 or 0 in the last step.
        result = 31 * result + (roomId != null ? roomId.hashCode() : 0);
        result = 31 * result + (forceRefresh ? 1 : 0);
        return result;
    }
}
