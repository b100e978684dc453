/*
 * Takes only a callback. Its URL comes from ApiUrlBuilder.getUserIdOnlyUrl with no arguments, and
 * the reply is parsed into a new ExchangeInfoParser. It has no fields and keeps HttpTask's equals,
 * hashCode and isDeliverOnMain.
 */
package com.galmeto.meshow.room.request;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.meshow.room.api.ApiUrlBuilder;
import com.galmeto.meshow.room.parser.ExchangeInfoParser;

public class NoArgRequest extends HttpTask {

    public NoArgRequest(ResultCallback<ExchangeInfoParser> cb) {
        super(cb);
    }

    @Override
    public String getUrl() {
        return ApiUrlBuilder.getUserIdOnlyUrl();
    }

    @Override
    public int getId() {
        return 10005072;
    }

    @Override
    public JsonParser createResult() {
        return new ExchangeInfoParser();
    }
}
