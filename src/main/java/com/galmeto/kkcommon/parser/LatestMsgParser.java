/*
 * Turns the first entry of a JSON "MsgList" array into a GiftInfo used as a message record, which
 * getMessage returns after parse. The record exists from construction, so without a "MsgList" key
 * getMessage gives an empty GiftInfo, while an empty list makes it null.
 */
package com.galmeto.kkcommon.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.GiftInfo;
import com.galmeto.kkcommon.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestMsgParser extends BaseParser {
	private GiftInfo message;

	public GiftInfo getMessage() {
		return message;
	}

	public LatestMsgParser(JSONObject json) {
		super(json);
		message = new GiftInfo();
	}

	public void parse() {
		if (json.has("MsgList")) {
			try {
				JSONArray jsonArray = json.getJSONArray("MsgList");
				if (jsonArray != null && jsonArray.length() > 0) {
					JSONObject jsonInfo = jsonArray.getJSONObject(0);

					// type comes from the outer object and the rest from the first entry. Some
					// GiftInfo fields carry other values here: time holds roomId, level holds
					// roomSource, status holds screenType, price holds richLevel and count holds
					// the last propList value.
					message.type = json.optInt("type");
					message.name = jsonInfo.optString("nickname");
					message.url = jsonInfo.getString("content");
					message.id = jsonInfo.getLong("userId");
					message.time = jsonInfo.getLong("roomId");
					message.level = jsonInfo.optInt("roomSource");
					message.status = jsonInfo.optInt("screenType");
					if (jsonInfo.has("portrait")
							&& jsonInfo.getString("portrait") != null) {
						String thumb = "http://images.example/res"
								+ jsonInfo.getString("portrait") + "!60";
						message.thumb = thumb;
					}
					message.price = jsonInfo.optInt("richLevel");
					if (jsonInfo.has("propList")) {
						String propList = jsonInfo.getString("propList");
						if (!TextUtils.isEmpty(propList)) {
							JSONArray jsonPropArray = new JSONArray(propList);
							message.count = CommonUtil.findLastValue(jsonPropArray);
						}
					}
				} else
					message = null;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
