/*
 * Reads an ID response: one current entry under validId and a list under idList, each a JSON text
 * re-parsed into ItemInfo objects whose generic fields are reused for ID data. parse returns the
 * TagCode, or -1 on any exception. Entries are appended to luckIds, so clear must run between
 * parses to avoid accumulating them.
 */
package com.galmeto.meshow.room.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.struct.ItemInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuckIdParser extends JsonParser {
	private final String tag = LuckIdParser.class.getSimpleName();
    private final String backIconKey;
    private final String iconTypeKey;

    public LuckIdParser() {
        backIconKey = "backIcon";
        iconTypeKey = "iconType";
        // The list is created once and only emptied by clear; parse only appends to it.
        luckIds = new ArrayList<ItemInfo>();
    }
    /**
     * Holds the validId entry; it keeps the previous value when a response has no validId.
     */
    public ItemInfo luckId;
	public ArrayList<ItemInfo> luckIds;
	
	@Override
	public int parse(String jsonStr) {
		int rc = -1;
		try {
			json = new JSONObject(jsonStr);
			Logger.debug(tag, "LuckIdParser -----> jsonStr = "+ jsonStr);

			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null) {
					rc = Integer.parseInt(tagCode);
				}
				if (0 == rc) {
					String luckStr = this.getString("validId");
					if (!TextUtils.isEmpty(luckStr)) {
						JSONObject jn = new JSONObject(luckStr);
						// Field mapping: score is id, count idType, maxCount newIdType, createTime
						// leftTime, ownerId endTime, minCount isLight, tag backIcon, flags
						// iconType.
						luckId = new ItemInfo(3);
						luckId.score = getInt(jn, "id");
						luckId.count = getInt(jn, "idType");
						luckId.maxCount = getInt(jn, "newIdType");
						luckId.createTime = getLong(jn, "leftTime");
						luckId.ownerId = getLong(jn, "endTime");
						luckId.minCount = getInt(jn, "isLight");
						luckId.tag = getString(jn, backIconKey);
						luckId.flags = getInt(jn, iconTypeKey);
						int isEnable = getInt(jn, "isEnable");

                        Logger.verbose(tag, "isEnable = " + isEnable + "  p.getLuckId() = " + luckId.score);
						// isEnable maps inversely to rank: 1 gives 2, 2 gives 1, any other value
						// gives 0.
						if(isEnable == 1) {
                            luckId.rank = 2;
                        } else if(isEnable == 2) {
                            luckId.rank = 1;
                        } else {
                            luckId.rank = 0;
                        }
						// More reuse: priority is idState, state remainDays, expireTime
						// reletPrice, sex reletTicket.
						luckId.priority = getInt(jn, "idState");
				        luckId.state = getInt(jn, "remainDays");
				        luckId.expireTime = getLong(jn, "reletPrice");
				        luckId.sex = getInt(jn, "reletTicket");
					}
					
					String luckIdStr = this.getString("idList");
					if (!TextUtils.isEmpty(luckIdStr)) {
						JSONArray myLuckIds = new JSONArray(luckIdStr);
						JSONObject lid;
						final int length = myLuckIds.length();
						for (int i = 0; i < length; i++) {
							// This local shadows the luckId field, so building list entries leaves
							// the validId entry untouched.
							ItemInfo luckId = new ItemInfo(3);
							// Each element must be a JSON object; otherwise the cast throws, rc
							// becomes -1, and entries added before it stay in luckIds.
							lid = (JSONObject) myLuckIds.get(i);
							luckId.score = getInt(lid ,"id");
							luckId.count = getInt(lid, "idType");
							luckId.maxCount = getInt(lid, "newIdType");
							luckId.createTime = getLong(lid, "leftTime");
							luckId.ownerId = getLong(lid, "endTime");
							
							luckId.minCount = getInt(lid, "isLight");
							luckId.tag = getString(lid, backIconKey);
							luckId.flags = getInt(lid, iconTypeKey);
							
							int isEnable = getInt(lid, "isEnable");
	
	                        Logger.verbose(tag, "isEnable = " + isEnable + "  p.getLuckId() = " + luckId.score);
							if(isEnable == 1) {
							     luckId.rank = 2;
							} else if(isEnable == 2) {
							     luckId.rank = 1;
						    } else {
							     luckId.rank = 0;
						    }
							luckId.priority = getInt(lid, "idState");
				            luckId.state = getInt(lid, "remainDays");
				            luckId.expireTime = getLong(lid, "reletPrice");
				            luckId.sex = getInt(lid, "reletTicket");
							luckIds.add(luckId);
						}
						
					}
					if (null != luckIds) {
                        Logger.verbose(tag, "get luckid size=>" + luckIds.size());
					} else {
						Logger.verbose(tag, "something is wrong and luckid null");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Forced to -1 even after a TagCode of 0 was read; a partly filled luckId or luckIds
			// is kept.
			rc = -1;
		}
		return rc;
	}
	/**
	 * Empties the list and drops the JSON but keeps luckId.
	 */
	public void clear() {
		luckIds.clear();
		json = null;
	}
}
