/*
 * Fills a RoomDetail with prop data from a JSON reply, storing each prop field in one of
 * RoomDetail's general-purpose slots.
 */
package com.galmeto.meshow.room.parser2;

import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.meshow.room.struct.RoomDetail;

import org.json.JSONObject;

/**
 * 获取道具信息的解析
 */
public class PropInfoParser extends BaseParser {

	private RoomDetail prop = new RoomDetail();

	public PropInfoParser(JSONObject json) {
		super(json);
	}

	public RoomDetail getProp() {
		return prop;
	}

	public void parse() {
		// The mapping is fixed: propId goes to count, periodOfValidity to rank, propUrl to title,
		// propName to subtitle, roomId to start time, price to end time, kbNum to duration,
		// iUserId to update time and iNickname to cover.
		prop.setRoomId(getLong("userId"));
		prop.setCount(getInt("propId"));
		prop.setRank(getInt("periodOfValidity"));
		prop.setTitle(getString("propUrl"));
		prop.setSubtitle(getString("propName"));
		prop.setStartTime(getLong("roomId"));
		prop.setEndTime(getLong("price"));
		prop.setDuration(getLong("kbNum"));
		prop.setUpdateTime(getLong("iUserId"));
		prop.setCover(getString("iNickname"));
	}

	public void finish() {

	}

}
