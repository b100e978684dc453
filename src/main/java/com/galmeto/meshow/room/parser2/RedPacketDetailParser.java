/*
 * Parses one red packet's details together with the list of users who received gifts from it.
 * parse() first reads the packet-level fields (id, sender id and nickname, give time, portrait)
 * into private fields. Only then does it parse getRedUserList, because parseRedUserList copies
 * those packet fields into every user record. Each receiver entry becomes a SortableRoomInfo whose
 * general-purpose fields hold the receiver and gift data.
 */
package com.galmeto.meshow.room.parser2;

import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.struct.SortableRoomInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketDetailParser extends BaseParser {

	private final static String TAG = RedPacketDetailParser.class
			.getSimpleName();

	/**
	 * Key names read from the reply; the packet-level keys are the same ones RedListParser reads
	 * for each packet.
	 */
	private final String getRedUserListKey = "getRedUserList";

	private final String redPaperIdKey = "redPaperId";

	private final String sUserIdKey = "sUserId";

	private final String sNicknameKey = "sNickname";

	private final String giveTimeKey = "giveTime";

	private final String dUserIdKey = "dUserId";

	private final String dNicknameKey = "dNickname";

	private final String giftCountKey = "giftCount";

	private final String giftIdKey = "giftId";

	private final String giftNameKey = "giftName";

	private final String unitKey = "unit";

	private final String getRedTimeKey = "getRedTime";

	private final String portraitKey = "portrait_path_128";
	// //////////////////////// 参数 ///////////////////////////////
	private String redPaperId;

	private long sUserId;
	private String sNickname;
	private long giveTime;
	private String portrait;

	private ArrayList<SortableRoomInfo> redUsers;

	public RedPacketDetailParser(JSONObject json) {
		super(json);
		redUsers = new ArrayList<SortableRoomInfo>();
	}

	public String getPortrait() {
		return portrait;
	}

	public ArrayList<SortableRoomInfo> getRedUsers() {
		return redUsers;
	}

	public void parse() {
		// json.toString() runs outside the try, so parse() must not be called after release().
		Logger.info(TAG, "RedPacketDetails Parser = " + json.toString());
		try {
			// Each field is assigned only when the read gives a non-null string or a non-zero
			// number, so a missing key leaves the field at its earlier value instead of
			// overwriting it.
			if (getString(redPaperIdKey) != null) {
				redPaperId = getString(redPaperIdKey);
			}
			if (getLong(sUserIdKey) != 0) {
				sUserId = getLong(sUserIdKey);
			}
			if (getString(sNicknameKey) != null) {
				sNickname = getString(sNicknameKey);
			}
			if (getLong(giveTimeKey) != 0) {
				giveTime = getLong(giveTimeKey);
			}
			if (getString(portraitKey) != null) {
				portrait = getString(portraitKey);
			}
			// This must come after the packet fields above, since every user entry copies them; a
			// null list leaves redUsers empty.
			String redUserList = getString(getRedUserListKey);
			if (redUserList != null) {
				parseRedUserList(redUserList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseRedUserList(String json) {
		try {
			JSONArray jsonArray = new JSONArray(json);
			// A malformed array or a non-object element stops the loop in the catch; users added
			// before it stay in redUsers.
			for (int i = 0; i < jsonArray.length(); i++) {
				SortableRoomInfo redUsersInfo = new SortableRoomInfo();
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				// Packet fields fill name, roomId, title and priority; below, dUserId goes to
				// createTime, dNickname to tag, giftCount to count, giftId to rank, giftName to
				// url, unit to label, getRedTime to updateTime and the portrait to note.
				redUsersInfo.name = redPaperId;
				redUsersInfo.roomId = sUserId;
				redUsersInfo.title = sNickname;
				redUsersInfo.priority = giveTime;
				if (jsonObject.has(dUserIdKey)) {
					redUsersInfo.createTime = jsonObject.getLong(dUserIdKey);
				}
				if (jsonObject.has(dNicknameKey)) {
					redUsersInfo.tag = jsonObject.getString(dNicknameKey);
				}
				if (jsonObject.has(giftCountKey)) {
					redUsersInfo.count = jsonObject.getInt(giftCountKey);
				}
				if (jsonObject.has(giftIdKey)) {
					redUsersInfo.rank = jsonObject.getInt(giftIdKey);
				}
				if (jsonObject.has(giftNameKey)) {
					redUsersInfo.url = jsonObject.getString(giftNameKey);
				}
				if (jsonObject.has(unitKey)) {
					redUsersInfo.label = jsonObject.getString(unitKey);
				}
				if (jsonObject.has(getRedTimeKey)) {
					redUsersInfo.updateTime = jsonObject.getLong(getRedTimeKey);
				}

				if (jsonObject.has(portraitKey)) {
					redUsersInfo.note = jsonObject.getString(portraitKey);
				}
				redUsers.add(redUsersInfo);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void release() {
		json = null;
	}

}
