/*
 * Task that requests UrlBuilder.getChannelUrl, which takes no arguments, and delivers a
 * TagCodeParser under id 10007006. It does not override equals, so TaskManager judges duplicates
 * by HttpTask alone.
 */
package com.galmeto.kkcommon.task.request;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.TagCodeParser;
import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.UrlBuilder;

public class TagCodeRequest extends HttpTask<TagCodeParser>{
    long userId;

	@Override
	public JsonParser createResult() {
		return showError();
	}

	public TagCodeRequest(long userId, ResultCallback<TagCodeParser> callback) {
		super(callback);
		this.userId = userId;
	}

	@Override
	public String getUrl() {
	    return UrlBuilder.getChannelUrl();
	}

	public TagCodeParser showError() {
		return new TagCodeParser();
	}

	@Override
	public int getId() {
		return 10007006;
	}
}
