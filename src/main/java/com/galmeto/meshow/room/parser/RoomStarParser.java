/*
 * Parses a room gift-ranking response into ItemInfo2 entries appended to the public gifts list,
 * keeping only entries whose ranking fits the limit chosen by rankType. The return value is the
 * TagCode, or -1 when it is absent or the outer parse fails. gifts is created once and never
 * emptied by parse, so repeated calls accumulate entries until clear, which leaves it null.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.struct.ItemInfo2;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomStarParser extends JsonParser {

	private final String logTag = "RoomStarParser";
	private final String userGiftRankingListKey = "userGiftRankingList";
	private final int normalRankLimit = 20;
	private final int extendedRankLimit = 100;
	private int rankType;

	public ArrayList<ItemInfo2> gifts = new ArrayList<ItemInfo2>();

	public RoomStarParser(int rankType) {
		this.rankType = rankType;
	}

	@Override
	public int parse(String jsonStr) {

		Logger.info(logTag, "jsonStr->" + jsonStr);
		int rc = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null)
					rc = Integer.parseInt(tagCode);

				if (rc == 0) {
					String jsonArray = getString(userGiftRankingListKey);
					if (jsonArray != null) {
						try {
							JSONArray array = new JSONArray(jsonArray);
							for (int i = 0, size = array.length(); i < size; i++) {
								// JSON nulls are skipped, since their toString is "null".
								if (array.get(i) != null && !array.get(i).toString().equals("null")) {
									JSONObject giftJSONObject = (JSONObject) array.get(i);
									ItemInfo2 gift = new ItemInfo2();
									if (giftJSONObject.has("userId"))
										gift.time = giftJSONObject.getLong("userId");
									if (giftJSONObject.has("giftId"))
										gift.count = giftJSONObject.getInt("giftId");
									if (giftJSONObject.has("giftName"))
										gift.title = giftJSONObject.getString("giftName");
									if (giftJSONObject.has("giftLevel"))
										gift.state = giftJSONObject.getInt("giftLevel");
									if (giftJSONObject.has("total"))
										gift.type = giftJSONObject.getInt("total");
									if (giftJSONObject.has("ranking"))
										gift.width = giftJSONObject.getInt("ranking");
									if (giftJSONObject.has("needMore"))
										gift.height = giftJSONObject.getInt("needMore");
									if (giftJSONObject.has("androidIcon"))
										gift.content = giftJSONObject.getString("androidIcon");
									// rankType 2 keeps rankings up to 100, any other type up to
									// 20; for example ranking 25 is kept for type 2 and dropped
									// otherwise. An entry without ranking keeps width 0 and always
									// passes.
									if(rankType == 2){
										if (gift.width <= extendedRankLimit)
											gifts.add(gift);
									} else if (gift.width <= normalRankLimit) {
										gifts.add(gift);
									}

								}
							}
						} catch (Exception e) {
							// Errors inside the array are swallowed, so rc stays the TagCode and
							// gifts holds the entries read before the failure.
							e.printStackTrace();
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			rc = -1;
		}
		return rc;
	}

	public void clear() {
		json = null;
		if (gifts != null)
			gifts.clear();
		gifts = null;
	}
}
