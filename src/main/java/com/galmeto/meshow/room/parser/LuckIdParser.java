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
        luckIds = new ArrayList<ItemInfo>();
    }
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
						luckId = new ItemInfo(3);
						luckId.score = getInt3(jn, "id");
						luckId.count = getInt3(jn, "idType");
						luckId.maxCount = getInt3(jn, "newIdType");
						luckId.createTime = getLong3(jn, "leftTime");
						luckId.ownerId = getLong3(jn, "endTime");
						luckId.minCount = getInt3(jn, "isLight");
						luckId.tag = getString(jn, backIconKey);
						luckId.flags = getInt3(jn, iconTypeKey);
						int isEnable = getInt3(jn, "isEnable");

                        Logger.verbose(tag, "isEnable = " + isEnable + "  p.getLuckId() = " + luckId.score);
						if(isEnable == 1) {
                            luckId.rank = 2;
                        } else if(isEnable == 2) {
                            luckId.rank = 1;
                        } else {
                            luckId.rank = 0;
                        }
						luckId.priority = getInt3(jn, "idState");
				        luckId.state = getInt3(jn, "remainDays");
				        luckId.expireTime = getLong3(jn, "reletPrice");
				        luckId.sex = getInt3(jn, "reletTicket");
					}
					
					String luckIdStr = this.getString("idList");
					if (!TextUtils.isEmpty(luckIdStr)) {
						JSONArray myLuckIds = new JSONArray(luckIdStr);
						JSONObject lid;
						final int length = myLuckIds.length();
						for (int i = 0; i < length; i++) {
							ItemInfo luckId = new ItemInfo(3);
							lid = (JSONObject) myLuckIds.get(i);
							luckId.score = getInt3(lid ,"id");
							luckId.count = getInt3(lid, "idType");
							luckId.maxCount = getInt3(lid, "newIdType");
							luckId.createTime = getLong3(lid, "leftTime");
							luckId.ownerId = getLong3(lid, "endTime");
							
							luckId.minCount = getInt3(lid, "isLight");
							luckId.tag = getString(lid, backIconKey);
							luckId.flags = getInt3(lid, iconTypeKey);
							
							int isEnable = getInt3(lid, "isEnable");
	
	                        Logger.verbose(tag, "isEnable = " + isEnable + "  p.getLuckId() = " + luckId.score);
							if(isEnable == 1) {
							     luckId.rank = 2;
							} else if(isEnable == 2) {
							     luckId.rank = 1;
						    } else {
							     luckId.rank = 0;
						    }
							luckId.priority = getInt3(lid, "idState");
				            luckId.state = getInt3(lid, "remainDays");
				            luckId.expireTime = getLong3(lid, "reletPrice");
				            luckId.sex = getInt3(lid, "reletTicket");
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
			rc = -1;
		}
		return rc;
	}
	public void clear() {
		luckIds.clear();
		json = null;
	}
}
