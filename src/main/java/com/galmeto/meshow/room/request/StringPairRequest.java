/*
 * Passes name, title and level to ApiUrlBuilder.getSendChatMessageUrl and parses the reply into a
 * new MoneyStateResponse; isDeliverOnMain returns true. It widens the accepted result codes
 * through getSuccessCodes. Equality covers level, name and title on top of HttpTask's.
 */
package com.galmeto.meshow.room.request;

import android.content.Context;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.MoneyStateResponse;
import com.galmeto.meshow.room.api.ApiUrlBuilder;

public class StringPairRequest extends HttpTask {

    private String name;
    private String title;
    private int level;

    public StringPairRequest(Context context, String name, String title, int level, ResultCallback<MoneyStateResponse> cb) {
        super(context, cb);
        this.name = name;
        this.title = title;
        this.level = level;
    }

    @Override
    public String getUrl() {
        return ApiUrlBuilder.getSendChatMessageUrl(name, title, level);
    }

    @Override
    public JsonParser createResult() {
        return new MoneyStateResponse();
    }

    @Override
    public boolean isDeliverOnMain() {
        return true;
    }

    @Override
    public int getId() {
        return 20000002;
    }

    /**
     * Returns a new array on each call, so a caller that changes it does not affect later calls.
     */
    @Override
    public int[] getSuccessCodes() {
        // 20020002 is accepted as well as 0
        return new int[]{0, 20020002};
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass() || !super.equals(o)) return false;

        StringPairRequest request = (StringPairRequest) o;

        // level must be equal, and both strings must match, with null equal only to null.
        return level == request.level && (name != null ? name.equals(request.name) : request.name == null) && (title != null ? title.equals(request.title) : request.title == null);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Fields are mixed in the order name, title, level, with each null string counting as 0.
        // Swapping a name and title whose hashes differ changes the result.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + level;
        return result;
    }
}
