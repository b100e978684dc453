/*
 * Reads actorInfo, delivered as JSON text, into the public UserBaseInfo during parse. userId goes
 * to setTimeStamp, nickname to setUserName, and poster_path_1280, when present, to setRoomName.
 * owner stays null when actorInfo is missing or empty, and a parse failure is printed and
 * swallowed.
 */
package com.galmeto.kkcommon.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.UserBaseInfo;

import org.json.JSONObject;

public class RoomOwnerParser extends BaseParser {
    private final String tag = "ProgRoomOwnerParser";
    
    private final String userIdKey = "userId", nicknameKey = "nickname", posterPathKey = "poster_path_1280";

    public UserBaseInfo owner;

    public RoomOwnerParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        String userinfo = json.optString("actorInfo");
        if (!TextUtils.isEmpty(userinfo)) {
            try {
                JSONObject ownerJson = new JSONObject(userinfo);

                owner = new UserBaseInfo();
                // optInt yields 0 when userId is missing or not numeric.
                owner.setTimeStamp(ownerJson.optInt(userIdKey));
                owner.setUserName(ownerJson.optString(nicknameKey));
                if (ownerJson.has(posterPathKey) && ownerJson.getString(posterPathKey) != null)
                    owner.setRoomName(ownerJson.getString(posterPathKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
