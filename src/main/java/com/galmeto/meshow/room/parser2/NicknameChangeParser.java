/*
 * Reads a user id with the new and old nickname from a nickname-change message; the getters return
 * Java defaults, 0 and null, until parse() has run.
 */
package com.galmeto.meshow.room.parser2;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/***
 * 改昵称的解析类
 */
public class NicknameChangeParser extends BaseParser {

	private long userId;
	private String newNickname;
	private String oldNickname;

	public NicknameChangeParser(JSONObject json) {
		super(json);
	}

	public long getUserId() {
		return userId;
	}

	public String getNewNickname() {
		return newNickname;
	}

	public String getOldNickname() {
		return oldNickname;
	}

	public void parse() {
		userId = getLong("userId");
		newNickname = getString("newNickname");
		oldNickname = getString("oldNickname");
	}

}
