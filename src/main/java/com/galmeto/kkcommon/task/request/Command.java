/*
 * Abstract task with no URL and no type parameter, delivered on the main thread. Its result is an
 * empty ExtraResponse.
 */
package com.galmeto.kkcommon.task.request;

import com.galmeto.kkcommon.json.parser.ExtraResponse;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.http.HttpTask;

/**
 * empty request
 *
 */
public abstract class Command extends HttpTask {
	public Command(){
		super();
	}
	@Override
	public String getUrl() {
		return null;
	}
	@Override
	public JsonParser createResult() {
		// Overriding showError in a subclass changes what createResult returns.
		return showError();
	}
	public ExtraResponse showError() {
		return new ExtraResponse();
	}
	@Override
	public boolean isDeliverOnMain() {
		return true;
	}
}
