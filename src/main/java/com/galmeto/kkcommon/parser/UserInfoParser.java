/*
 * Builds a ChatMessage describing a user from the JSON: user id, nickname, portrait URL, rich
 * level, a value taken from the prop list, and a count.
 */
package com.galmeto.kkcommon.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.ChatMessage;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser extends BaseParser {
	private ChatMessage userInfo;
	private final String logTag = UserInfoParser.class.getSimpleName();
		
	public UserInfoParser(final JSONObject jsonObject) {
		super(jsonObject);
	}
	
	public ChatMessage getUserInfo() {
		return this.userInfo;
	}
	
	public void parse() {
		String portraitUrl = null;
		String portrait = getString("portrait");
		if (portrait != null) {
			portraitUrl = "http://img.example/pic" + portrait + "!60";
		}

		// Stays 0 when propList is missing, empty or not a valid array.
		int uCarId = 0;
		String props = getString("propList");
		if(!TextUtils.isEmpty(props)){
			final JSONArray uJsonArray;
			try {
				uJsonArray = new JSONArray(props);
				uCarId = CommonUtil.findLastValue(uJsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Logger.error(logTag, "no propList value");
		}
		
		final String nickName = getString("nickname");
		// userId, richLevel and count use opt reads, so they default to 0 rather than the -1 that
		// getInt and getLong return.
		userInfo = new ChatMessage(this.json.optLong("userId"), nickName, portraitUrl, json.optInt("richLevel"), uCarId, this.json.optInt("count"));
	}

	public void release() {
		
	}
}
