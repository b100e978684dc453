/*
 * Reuses PropInfoParser's parsing and exposes its result as a RoomDetail through getRoomDetail;
 * release frees nothing of its own.
 */
package com.galmeto.meshow.room.net.parser2;

import com.galmeto.meshow.room.parser2.PropInfoParser;
import com.galmeto.meshow.room.struct.RoomDetail;

import org.json.JSONObject;

/***
 * 房间详情的解析类，字段与道具信息相同
 */
public class RoomDetailParser extends PropInfoParser {

	public RoomDetailParser(JSONObject json) {
		super(json);
	}

	public RoomDetail getRoomDetail() {
		return getProp();
	}

	public void release() {
	}

}
