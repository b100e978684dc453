/*
 * Looks up by a name string through ApiUrlBuilder.getTicketListUrl and parses the result with a
 * new GiftParser, returning true from isDeliverOnMain. Equality adds a null-aware name comparison
 * to HttpTask's, checked after identity, exact class and the base equals.
 */
package com.galmeto.meshow.room.request;

import android.content.Context;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.meshow.room.api.ApiUrlBuilder;
import com.galmeto.meshow.room.parser.GiftParser;

public class NameLookupRequest extends HttpTask {

    private String name;

    public NameLookupRequest(Context context, String name, ResultCallback<GiftParser> cb) {
        super(context, cb);
        this.name = name;
    }

    @Override
    public boolean isDeliverOnMain() {
        return true;
    }

    @Override
    public String getUrl() {
        return ApiUrlBuilder.getTicketListUrl(name);
    }

    @Override
    public JsonParser createResult() {
        return new GiftParser();
    }

    @Override
    public int getId() {
        return 10006060;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        NameLookupRequest request = (NameLookupRequest) o;

        // A null name equals only another null name. Otherwise String.equals decides, so the match
        // is case-sensitive.
        return name != null ? name.equals(request.name) : request.name == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null name contributes 0, consistent with equals treating two null names as equal.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
