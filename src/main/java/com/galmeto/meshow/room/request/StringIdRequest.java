/*
 * Sends a name string to ApiUrlBuilder.getUserIdsUrl and parses the reply into a new
 * RoomListParser. equals checks identity, null and exact class, then HttpTask's equals, and
 * finally compares name with null allowed.
 */
package com.galmeto.meshow.room.request;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.RoomListParser;
import com.galmeto.meshow.room.api.ApiUrlBuilder;

public class StringIdRequest extends HttpTask {
    private String name;

    public StringIdRequest(String name, ResultCallback<RoomListParser> response) {
        super(response);
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        StringIdRequest request = (StringIdRequest) o;

        // Null matches only null. Two non-null names must be equal by String.equals.
        return name != null ? name.equals(request.name) : request.name == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Null maps to 0, so equal requests, including two with null names, get the same hash.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String getUrl() {
        return ApiUrlBuilder.getUserIdsUrl(name);
    }

    @Override
    public int getId() {
        return 10002033;
    }

    public RoomListParser showError() {
        return new RoomListParser();
    }

    @Override
    public JsonParser createResult() {
        return showError();
    }
}
