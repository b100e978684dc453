/*
 * Task that passes a login type, account, password and token to UrlBuilder.getLoginUrl. The reply
 * comes back as a RawStringResponse under id 4003.
 */
package com.galmeto.kkcommon.task.request;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.RawStringResponse;
import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.UrlBuilder;

/**
 * @description:登录
 */
public class LoginRequest extends HttpTask<RawStringResponse> {

	/**
	 * The three strings go to the URL builder as they are, and none is checked here.
	 */
	String account,password,token;
	int type;

	@Override
	public JsonParser createResult() {
		return showError();
	}

	public LoginRequest(int type, String account, String password, String token, ResultCallback<RawStringResponse> callback) {
		super(callback);
		this.type = type;
		this.account = account;
		this.password = password;
		this.token = token;
	}

	@Override
	public int getId() { 
		return 4003;
	}

	public RawStringResponse showError() {
		return new RawStringResponse();
	}

	@Override
	public String getUrl() {
		return UrlBuilder.getLoginUrl(type,account,password,token);
	}

}
