/*
 * Reads the integer "status" field of the wrapped JSON through getInt when parse() runs. getStatus
 * returns -1 before that, and finish() does nothing.
 */
package com.galmeto.meshow.room.net.parser2;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/***
 * 房间开播状态的解析类
 */
public class RoomStatusParser extends BaseParser {

	private int status = -1;

	public RoomStatusParser(JSONObject json) {
		super(json);
	}

	public void parse() {
		status = getInt("status");
	}

	public int getStatus() {
		return status;
	}

	public void finish() {
	}

}
