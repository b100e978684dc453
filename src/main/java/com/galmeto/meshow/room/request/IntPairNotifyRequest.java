/*
 * Requests one page of a list from ApiUrlBuilder.getRankListUrl(pageIndex, pageSize) and parses it
 * with a new RecommendRoomParser; isDeliverOnMain returns true. The callback comes first in the
 * constructor, before the paging values. Equality and hashing are left to HttpTask, so the page
 * numbers take no part in them.
 */
package com.galmeto.meshow.room.request;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.RecommendRoomParser;
import com.galmeto.meshow.room.api.ApiUrlBuilder;

public class IntPairNotifyRequest extends HttpTask {

    private int pageIndex;
    private int pageSize;

    public IntPairNotifyRequest(ResultCallback<RecommendRoomParser> cb, int pageIndex, int pageSize) {
        super(cb);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        return ApiUrlBuilder.getRankListUrl(pageIndex, pageSize);
    }

    @Override
    public int getId() {
        return 55000001;
    }

    @Override
    public JsonParser createResult() {
        return new RecommendRoomParser();
    }

    @Override
    public boolean isDeliverOnMain() {
        return true;
    }
}
