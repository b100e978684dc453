/*
 * Parses a prop gift message into sender and receiver RoomMember objects plus the content and an
 * interval value. Each side's prop list is used only when it is present as non-empty JSON text.
 * CommonUtil.findLastValue reduces that list to a single value, which is stored on that member.
 */
package com.galmeto.meshow.room.parser2;

import android.text.TextUtils;

import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 道具礼物解析
 *
 */
public class PropMessageParser extends BaseParser {
	private RoomMember sender;
	private RoomMember receiver;
	private String content;
	private int interval;

	public PropMessageParser(JSONObject json) {
		super(json);
	}

	public void parse() {

		// Both members are created fresh on every parse(), so the getters return null before the
		// first call.
		sender = new RoomMember();
		receiver = new RoomMember();

		sender.setUserId(getInt("sUserId"));
		sender.setNickname(getString("sNickname"));

		receiver.setUserId(getInt("dUserId"));
		receiver.setNickname(getString("dNickname"));

		content = getString("content");

		interval = getInt("interval");

		JSONArray propList = null;
		if(json.has("sPropList")) {
			String sPropList = getString("sPropList");
			if (!TextUtils.isEmpty(sPropList)) {
				JSONArray senderPropList = null;
				try {
					// If the text is not valid JSON, the exception is printed and findLastValue
					// receives null.
					senderPropList = new JSONArray(sPropList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sender.setPropList(CommonUtil.findLastValue(senderPropList));
			}
		}
		if(json.has("dPropList")) {
			String dPropList = getString("dPropList");
			if (!TextUtils.isEmpty(dPropList)) {
				try {
					// Same handling as for the sender: invalid JSON leaves propList null before
					// findLastValue is called.
					propList = new JSONArray(dPropList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				receiver.setPropList(CommonUtil.findLastValue(propList));
			}
		}
	}

	public RoomMember getSender() {
		return sender;
	}

	public RoomMember getReceiver() {
		return receiver;
	}

	public String getContent() {
		return content;
	}

	public int getInterval() {
		return interval;
	}
}
