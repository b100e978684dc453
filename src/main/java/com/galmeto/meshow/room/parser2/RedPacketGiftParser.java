/*
 * Reads the giftList array of a JSON reply into TaskInfo records, storing each gift's id in code,
 * its name in message and its price in timestamp.
 */
package com.galmeto.meshow.room.parser2;

import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.struct.TaskInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketGiftParser extends BaseParser {

	private final String tagName = "RedPacketGfitParser";

	private final String giftListKey = "giftList";

	private final String giftIdKey = "giftId";

	private final String giftNameKey = "giftName";

	private final String priceKey = "price";

	public int status;

	private ArrayList<TaskInfo> gifts;

	public RedPacketGiftParser(JSONObject json) {
		super(json);
		gifts = new ArrayList<TaskInfo>();
	}

	public ArrayList<TaskInfo> getGifts() {
		return gifts;
	}

	public void parse() {

		status = -1;
		try {
			if (json.has(giftListKey)) {
				String gfitList = json.getString(giftListKey);

				// The list is fetched as text and parsed into an array; a parse failure or a
				// non-object element ends the loop in the catch, and gifts added so far are kept.
				JSONArray jsonArray = new JSONArray(gfitList);
				Logger.info(tagName, "RedPacket GfitParser = " + jsonArray);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						TaskInfo gift = new TaskInfo();
						// Any key missing from an element leaves the matching TaskInfo field at
						// its default.
						if (jsonObject.has(giftIdKey)) {
							gift.code = jsonObject.getInt(giftIdKey);
						}
						if (jsonObject.has(giftNameKey)) {
							gift.message = jsonObject.getString(giftNameKey);
						}
						if (jsonObject.has(priceKey)) {
							gift.timestamp = jsonObject.getLong(priceKey);
						}
						gifts.add(gift);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = -1;
		}

	}

	/**
	 * Drops the JSON reference; parse() must not be called afterwards, because its json.has call
	 * would then throw inside the catch.
	 */
	public void release() {
		json = null;
	}

}
