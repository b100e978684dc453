/*
 * Reads a PK id and the PK user id. When present, it also reads a nested "newFansInfo" JSON text
 * describing a new fan and turns it into a FriendItem.
 */
package com.galmeto.kkcommon.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.FriendItem;

import org.json.JSONException;
import org.json.JSONObject;

public class PkFansParser extends BaseParser {
	public long pkId;
	public long pkUserId;
	public FriendItem newFansInfo;
	public PkFansParser(JSONObject jsonObject) {
		super(jsonObject);
	}
	public void parse() {
		pkId = getLong("pkId");
		pkUserId = getLong("pkUserId");
		if (json.has("newFansInfo")) {
			String newFansJsonText = getString("newFansInfo");
			// newFansInfo stays null when the text is missing or empty.
			if (!TextUtils.isEmpty(newFansJsonText)){
				try{
					JSONObject newFansJson = new JSONObject(newFansJsonText);
					newFansInfo = new FriendItem();
					newFansInfo.id = newFansJson.optLong("userId");
					newFansInfo.name = newFansJson.optString("nickname");
					newFansInfo.avatar = newFansJson.optString("portrait");
					newFansInfo.level = newFansJson.optInt("richLevel");
					// Unlike the opt reads above, this throws when "contribution" is missing.
					// newFansInfo is already assigned by then, with time left at its default.
					newFansInfo.time = newFansJson.getLong("contribution");
				}catch (JSONException e){
					e.printStackTrace();
				}

			}

		}
	}
	public void release() {

	}
}
