/*
 * Turns the redList array of a JSON reply into SortableRoomInfo records, one per red packet, using
 * that struct's general-purpose fields. parse() fetches the array text and hands it to
 * parseRedList. parseRedList copies each key that is present and leaves absent keys at their
 * defaults. release() drops the JSON reference once parsing is done.
 */
package com.galmeto.meshow.room.parser2;

import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.struct.SortableRoomInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedListParser extends BaseParser {

	private final static String TAG = RedListParser.class.getSimpleName();

	private final String redListKey = "redList";

	private ArrayList<SortableRoomInfo> redPackets;

	public RedListParser(JSONObject json) {
		super(json);
		redPackets = new ArrayList<SortableRoomInfo>();
	}

	public ArrayList<SortableRoomInfo> getRedPackets() {
		return redPackets;
	}

	public void parse() {
		// json.toString() runs outside the try, so parse() must not be called after release() has
		// set json to null.
		Logger.info(TAG, "RedPacket Parser = " + json.toString());
		try {
			String redList = getString(redListKey);
			// A null result skips parsing and leaves redPackets empty.
			if (redList != null) {
				parseRedList(redList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void parseRedList(String json) {
		try {
			JSONArray jsonArray = new JSONArray(json);
			// A malformed array or a non-object element stops the loop in the catch; packets added
			// before it stay in the list.
			for (int i = 0; i < jsonArray.length(); i++) {
				SortableRoomInfo redPacketInfo = new SortableRoomInfo();

				JSONObject jsonObject = (JSONObject) jsonArray.get(i);

				// Mapping: redPaperId goes to name, sUserId to roomId, sNickname to title,
				// portrait_path_128 to note and giveTime to priority.
				if (jsonObject.has("redPaperId")) {
					redPacketInfo.name = jsonObject.getString("redPaperId");
				}

				if (jsonObject.has("sUserId")) {
					redPacketInfo.roomId = jsonObject.getLong("sUserId");
				}

				if (jsonObject.has("sNickname")) {
					redPacketInfo.title = jsonObject.getString("sNickname");
				}

				if (jsonObject.has("portrait_path_128")) {
					redPacketInfo.note = jsonObject.getString("portrait_path_128");
				}

				if (jsonObject.has("giveTime")) {
					redPacketInfo.priority = jsonObject.getLong("giveTime");
				}

				redPackets.add(redPacketInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void release() {
		json = null;
	}

}
