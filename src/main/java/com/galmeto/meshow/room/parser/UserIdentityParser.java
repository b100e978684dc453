/*
 * Parses the current user's profile response. It copies userId, area and city into the shared
 * AppSettings singleton and keeps nickname, invite permission and the identity list on the parser.
 * A non-zero TagCode stops parsing at once; a missing TagCode still lets the rest be read, but the
 * method then returns -1.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.struct.UserIdentity;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.AppSettings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserIdentityParser extends JsonParser
{
    public long userId;
	public String nickname;
	/**
	 * Holds the raw response text, set only when TagCode is present and 0.
	 */
	public String json2;
	public boolean canInvite;
	/**
	 * Only ever set to true here; neither parse nor reset clears it.
	 */
	public boolean areaChanged;
    public ArrayList<UserIdentity> identities;

	public UserIdentityParser() {
        identities = new ArrayList<UserIdentity>();
	}
    
    @Override
    public int parse(String result) {
        int ret = -1;

		try {
			json = new JSONObject(result);
			if (json.has("TagCode")) {
				String TagCode = json.getString("TagCode");

				if (TagCode != null) {
					ret = Integer.parseInt(TagCode);
				}
				if (ret != 0) {
					return ret;
				}
				json2 = result;
			}

			if (json.has("userId")) {
				userId = getLong("userId");
				Logger.info("TAG", "userId=" + userId);
        		// Only positive ids reach AppSettings, so a zero or missing id leaves the stored
        		// user unchanged.
        		if (userId > 0) {
        			AppSettings.getInstance().setUserId(userId);
        		}
			}

			if (json.has("area")) {
				int area = json.getInt("area");
				// The server area is applied only when the user has not picked an area and it
				// differs from the stored one; for example with stored 2, server 5 and no
				// selection, the area becomes 5 and areaChanged is set.
				if (!AppSettings.getInstance().isAreaSelected() && area != AppSettings.getInstance().getAreaId()) {
					AppSettings.getInstance().setAreaId(area);
					areaChanged = true;
				}
			}

			int cityId = getInt("city");

			Logger.info("UserIdParser", "setCityId " + cityId);

			// cityId is written to settings on every pass that reaches this point, whether or not
			// the response had a city key.
			AppSettings.getInstance().setCityId(cityId);

			// Any value other than exactly 1 means false.
			canInvite = (getInt("canInvite") == 1);
			
			nickname = getString("nickname");

            if (json.has("identityList")) {
                JSONArray list = json.getJSONArray("identityList");
                for (int i = 0; i < list.length(); ++i) {
                    JSONObject obj = (JSONObject) list.get(i);
                    if (obj != null) {
                        UserIdentity identity = new UserIdentity();

                        identity.identity = getInt(obj, "identity");   //身份
                        identity.portrait = getString(obj,"portrait");

                        identity.carId = getInt(obj, "carId");                     //座驾Id
                        identity.carName = getString(obj, "carName");                 //座驾名

                        identity.carLastDay = getInt(obj, "carLastDay");   //座驾剩余天数
                        identity.showMoney = getInt(obj, "showMoney");    //展现价值

                        identity.propId = getInt(obj, "propId");                    //道具Id
                        identity.propLastDay = getInt(obj, "propLastDay");
                        identity.title = getString(obj, "title");

                        identities.add(identity);
                    }
                }
            }
			
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
        
        return ret;
    }

    public void reset() {
        if (identities != null)
        {
            identities.clear();
        }

        json = null;
    }
}
