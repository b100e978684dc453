/*
 * Reads the integer "state" field of the wrapped JSON through BaseParser.getInt when parse() runs.
 * Before that, getState returns -1.
 */
package com.galmeto.meshow.room.net.parser2;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/***
 * 房间状态的解析类
 */
public class RoomStateParser extends BaseParser {

	private int state = -1;

	public RoomStateParser(JSONObject json) {
		super(json);
	}

	public void parse() {
		state = getInt("state");
	}

	public int getState() {
		return state;
	}

}
