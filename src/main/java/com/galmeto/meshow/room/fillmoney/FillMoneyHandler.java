/*
 * Describes one HTTP request for HttpTask: its id, a URL from UrlBuilder.getVersionCheckUrl,
 * delivery on the main thread, and a FillMoneyConfigParser as the response parser.
 */
package com.galmeto.meshow.room.fillmoney;

import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.UrlBuilder;
import com.galmeto.kkcommon.json.parser.JsonParser;

public class FillMoneyHandler extends HttpTask {
	
	@Override
	public int getId() {
		return 10011001;
	}

	@Override
	public boolean isDeliverOnMain() {
		return true;
	}
	
	@Override
	public JsonParser createResult() {
		// Each call returns a new parser, so requests share no parse state.
		return showError();
	}

	public FillMoneyHandler(ResultCallback callback) {
		super(callback);
	}
	
	@Override
	public String getUrl() {
		return UrlBuilder.getVersionCheckUrl();
	}
	
	public FillMoneyConfigParser showError() {
		return new FillMoneyConfigParser();
	}

}
