/*
 * Requests one page of a catalog list by passing mode, page, size and a PlayUrlSource.Type2 filter
 * to ApiUrlBuilder.getCatalogListUrl, and parses the reply with a new RoomListParser;
 * isDeliverOnMain returns true. All four values take part in equals and hashCode alongside
 * HttpTask's.
 */
package com.galmeto.meshow.room.request;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.RoomListParser;
import com.galmeto.meshow.room.api.ApiUrlBuilder;
import com.galmeto.meshow.room.struct.PlayUrlSource;

public class RoomStructPageRequest extends HttpTask {
    private int mode;
    private PlayUrlSource.Type2 filter;
    private int page;
    private int size;

    /**
     * The constructor order is callback, mode, type, page, size, while getUrl passes mode, page,
     * size, filter. Keep both orders in mind when adding parameters.
     */
    public RoomStructPageRequest(ResultCallback<RoomListParser> cb, int mode, PlayUrlSource.Type2 type, int page, int size) {
        super(cb);
        this.mode = mode;
        this.filter = type;
        this.page = page;
        this.size = size;
    }

    @Override
    public String getUrl() {
        // The fifth argument is fixed to true for every request of this class.
        return ApiUrlBuilder.getCatalogListUrl(mode, page, size, filter, true);
    }

    public RoomListParser showError() {
        return new RoomListParser();
    }

    @Override
    public boolean isDeliverOnMain() {
        return true;
    }

    @Override
    public int getId() {
        return 20010302;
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

        RoomStructPageRequest request = (RoomStructPageRequest) o;

        // filter is compared with ==, so two requests match only when they hold the same Type2
        // reference or both hold null.
        return page == request.page && size == request.size && mode == request.mode && filter == request.filter;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + page;
        result = 31 * result + size;
        result = 31 * result + mode;
        // A null filter adds 0, consistent with two null filters being equal.
        result = 31 * result + (filter != null ? filter.hashCode() : 0);
        return result;
    }
}
