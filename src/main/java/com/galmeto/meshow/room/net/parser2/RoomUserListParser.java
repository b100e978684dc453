/*
 * Reads the "userList" array into TaskInfo entries holding message, code and timestamp, skipping
 * entries that are not objects.
 */
package com.galmeto.meshow.room.net.parser2;

import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.meshow.room.struct.TaskInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 房间用户列表的解析类
 */
public class RoomUserListParser extends BaseParser {

	private ArrayList<TaskInfo> users = new ArrayList<TaskInfo>();

	public RoomUserListParser(JSONObject json) {
		super(json);
	}

	public ArrayList<TaskInfo> getUsers() {
		return users;
	}

	public void parse() {
		JSONArray array = json.optJSONArray("userList");
		if (array == null) {
			// A missing array leaves the list empty; a present one is appended to on each parse
			// call, with absent fields read as empty or 0.
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				TaskInfo user = new TaskInfo();
				user.message = item.optString("message");
				user.code = item.optInt("code");
				user.timestamp = item.optLong("timestamp");
				users.add(user);
			}
		}
	}

}
