/*
 * Turns the "MsgList" string of a room message JSON into two lists: marquee items from entries of
 * type 1 and hit messages from entries of type 2. parse() walks the array once and hands each
 * type-1 entry to parseFlyItem. parseFlyItem reads the flat fields and calls parseUser for the
 * embedded sender and receiver JSON strings. The sender, receiver, gift and hitTimes fields are
 * scratch state that parseFlyItem resets and refills for every entry. Callers run parse() before
 * getMessages() or getFlyItems(); both getters return null until parse() meets a non-empty list.
 */
package com.galmeto.kkcommon.parser;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.galmeto.kkcommon.json.parser.ResponseParser;
import com.galmeto.kkcommon.message.HitMessage;
import com.galmeto.kkcommon.room.flyway.MarqueeItem;
import com.galmeto.kkcommon.room.flyway.MarqueeMessageItem;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlyMessageParser extends BaseParser {
	private final String TAG = FlyMessageParser.class.getSimpleName();
	private Context context;
	private ArrayList<HitMessage> messages;
	private ArrayList<MarqueeItem> flyItems;

	MarqueeMessageItem.MarqueeInfo giftInfo;
	private RoomMember senderUser, receiverUser;
	private int hitTimes;

	final String unitKey = "unit";
	final String giftNameKey = "giftName";
	final String androidSmallIconKey = "androidSmallIcon";
	final String nicknameKey = "nickname";
	final String userMedalListKey = "userMedalList";
	final String isMysKey = "isMys";

	public FlyMessageParser(Context context, JSONObject json) {
		super(json);
		this.context = context;
	}

	public ArrayList<HitMessage> getMessages() {
		return messages;
	}

	/**
	 * When MsgList is empty or absent, both lists keep their previous value, which is null on a
	 * fresh parser.
	 */
	public void parse() {
		String listStr = getString("MsgList");
		Logger.verbose(TAG, "fly msg:" + listStr);
		if (!TextUtils.isEmpty(listStr)) {
			try {
				// Both lists are created anew on each call with content, so a second parse()
				// discards the results of the first.
				flyItems = new ArrayList<MarqueeItem>();
				messages = new ArrayList<HitMessage>();
				JSONArray jsonArray = new JSONArray(listStr);
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					// Entries without a "type" key, or with a type other than 1 or 2, are skipped
					// without notice.
					if (jsonObject.has("type")) {
						int type = jsonObject.getInt("type");
						Logger.info(TAG, "type:" + type);
						switch (type) {
						case 1: // 走马灯消息
							MarqueeMessageItem item = parseFlyItem(jsonObject);
							if (item != null)
								flyItems.add(item);
							break;
						case 2: // hit message
							HitMessage message = new HitMessage(jsonObject);
							message.parseRoomInfo();
							messages.add(message);
							break;
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private MarqueeMessageItem parseFlyItem(JSONObject jsonObject) {
		MarqueeMessageItem item = null;
		try {
			int flyType = jsonObject.optInt("roomSource");
			int status = jsonObject.optInt("screenType");
			long mRoomId = jsonObject.optLong("roomId");
			long speedTime = jsonObject.optLong("time");
			int width = jsonObject.optInt("count");
			int level = jsonObject.optInt("valueType");

			// The totalMoney value is what gets passed to setStartTime below.
			long startTime = jsonObject.optLong("totalMoney");

			hitTimes = jsonObject.optInt("hitTimes");
			// These are cleared for each entry so that a missing sUser, dUser or gift does not
			// carry the previous entry's value into this item.
			senderUser = null;
			receiverUser = null;
			giftInfo = null;

			if (jsonObject.has("sUser")) {
				String sUser = jsonObject.getString("sUser");
				if (!TextUtils.isEmpty(sUser))
					senderUser = parseUser(sUser);
			}
			if (jsonObject.has("dUser")) {
				String dUser = jsonObject.getString("dUser");
				if (!TextUtils.isEmpty(dUser))
					receiverUser = parseUser(dUser);
			}
			if (jsonObject.has("gift")) {
				String gift = jsonObject.getString("gift");
				if (!TextUtils.isEmpty(gift)) {
					giftInfo = new MarqueeMessageItem.MarqueeInfo();
					JSONObject giftJson = new JSONObject(gift);
					giftInfo.iconId = giftJson.optInt("giftId");
					giftInfo.extraText = giftJson.optString(unitKey);
					giftInfo.nameText = giftJson.optString(giftNameKey);
				}
			}

			item = new MarqueeMessageItem(context, flyType, mRoomId, status,
					speedTime, width, hitTimes, senderUser, receiverUser,
					giftInfo);
			// The layer is 0 when valueType is missing or not positive, and valueType plus two
			// otherwise; for example, valueType 3 gives layer 5 and priority 3.
			int marqueeCount = 0;
			if (level > 0)
				marqueeCount = 2 + level;

			item.priority = level;
			item.setLayer(marqueeCount);
			Logger.info(TAG, "red setMarqueeMaxCount valueType = " + level
					+ ",count=" + marqueeCount);
			item.setStartTime(startTime);
		} catch (Exception e) {
			e.printStackTrace();
			item = null;
		}
		return item;
	}

	@NonNull
	private RoomMember parseUser(String sUser) throws JSONException {
		RoomMember user = new RoomMember();
		JSONObject jsonUser = new JSONObject(sUser);
		user.setNickname(jsonUser.optString(nicknameKey));
		// Only an isMys value of exactly 1 marks the member as mystery; a missing key reads as 0.
		user.setMystery(jsonUser.optInt(isMysKey) == 1);
		user.setRichLevel(jsonUser.optInt("richLevel"));
		user.setActorTag(jsonUser.optInt("actorTag"));
		user.actorLevel = jsonUser.optInt("actorLevel");
		user.setUserId(jsonUser.optInt("userId"));
		// A malformed medal list is swallowed, so the member is still returned with its other
		// fields set.
		try {
			if (jsonUser.has(userMedalListKey)) {
				user.setMedals(ResponseParser.parseMedalList(jsonUser.getString(userMedalListKey)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return user;
	}

	public ArrayList<MarqueeItem> getFlyItems() {
		return flyItems;
	}
}
