/*
 * Parses the audience list JSON: TagCode becomes the return code, and the total user and guest
 * counts are read along with one RoomMember per object in "userList".
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.struct.RoomMember;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房间观众列表的解析
 */
public class RoomMemberListParser extends JsonParser {

    private int userCount;
    private int guestCount;
    private ArrayList<RoomMember> members = new ArrayList<RoomMember>();

    public int getUserCount() {
        return userCount;
    }

    public int getGuestCount() {
        return guestCount;
    }

    public ArrayList<RoomMember> getMembers() {
        return members;
    }

    @Override
    public int parse(String jsonStr) {
        // -1 is returned when TagCode is absent or the string is not valid JSON.
        int rc = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                rc = Integer.parseInt(json.getString("TagCode"));
            }
            // Counts and the list are read whatever rc is.
            userCount = getInt("userCount");
            guestCount = getInt("guestCount");
            JSONArray list = json.optJSONArray("userList");
            // Without a list, members stays empty but the counts are still set; members added by
            // earlier parse calls are kept.
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    RoomMember member = new RoomMember();
                    // An exception partway through keeps the members already added; an absent
                    // gender defaults to 1 through optInt.
                    member.setUserId(getLong(item, "userId"));
                    member.setUserName(getString(item, "nickname"));
                    member.setSex(item.optInt("gender", 1));
                    member.setRichLevel(getInt(item, "richLevel"));
                    member.setActorLevel(getInt(item, "actorLevel"));
                    member.setPortrait(getString(item, "portrait"));
                    members.add(member);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rc;
    }
}
