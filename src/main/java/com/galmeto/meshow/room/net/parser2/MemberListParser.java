/*
 * Reads a "type" value and a "list" array from the JSON, making a RoomPost with content, color,
 * type and mobile URL from each object in the list.
 */
package com.galmeto.meshow.room.net.parser2;

import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.meshow.room.chat.RoomPost;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 成员列表的解析类
 */
public class MemberListParser extends BaseParser {

	private int type;
	private ArrayList<RoomPost> members = new ArrayList<RoomPost>();

	public MemberListParser(JSONObject json) {
		super(json);
	}

	public int getType() {
		return type;
	}

	public ArrayList<RoomPost> getMembers() {
		return members;
	}

	public void parse() {
		type = getInt("type");
		JSONArray array = json.optJSONArray("list");
		// Without a list, members stays empty but type is already set.
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// Entries that are not objects are skipped, so members can be shorter than the array.
			// Absent strings come back empty from optString and an absent type as 0, and each
			// parse call appends again.
			if (item != null) {
				RoomPost post = new RoomPost();
				post.setContent(item.optString("content"));
				post.setColor(item.optString("color"));
				post.setType(item.optInt("type"));
				post.setMobileUrl(item.optString("mobileUrl"));
				members.add(post);
			}
		}
	}

}
