/*
 * Turns a response listing users with guard information into RoomMessage entries, each of which
 * may carry a RoomDetail describing that user's guard. parse checks TagCode, and only when it is 0
 * does it read maxCount and walk userGuardList. The nested guardInfo object and its icon objects
 * are each parsed from strings, and only their phone entry is kept. userList and maxCount are both
 * public and keep their values between calls until reset clears them.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.meshow.model.RoomDetail;
import com.galmeto.meshow.model.RoomMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuardedUserListParser extends JsonParser
{
    /**
     * Grows on every successful parse; users without guardInfo are still added, just with no room
     * set.
     */
    public ArrayList<RoomMessage> userList;
    /**
     * Starts at 32 from the constructor, is replaced by the response's maxCount when TagCode is 0,
     * and becomes 0 after reset.
     */
    public int maxCount;

    public GuardedUserListParser()
    {
        userList = new ArrayList<RoomMessage>();
        maxCount = 32;
    }

    @Override
    public int parse(String result)
    {
        // Ends at -1 when TagCode is missing or not numeric, or when any nested parse throws;
        // users already added stay in userList.
        int ret = -1;

        try
        {
            json = new JSONObject(result);

            if (json.has("TagCode"))
            {
                String TagCode = json.getString("TagCode");

                int tag = -1;
                if (TagCode != null)
                    tag = Integer.parseInt(TagCode);

                ret = tag;

                if (tag == 0)
                {
                    maxCount = getInt(json, "maxCount");

                    if (json.has("userGuardList"))
                    {
                        JSONArray list = json.getJSONArray("userGuardList");
                        for (int i=0; i<list.length(); ++i)
                        {
                            JSONObject obj = (JSONObject) list.get(i);
                            if (obj != null)
                            {
                                RoomMessage userInfo = new RoomMessage();
                                userInfo.setUserId(getLong(obj, "userId"));
                                userInfo.setNickname(getString(obj, "nickName"));
                                userInfo.setAvatarUrl(getString(obj, "portrait_path_128"));
                                userInfo.setGender(getInt(obj, "gender"));
                                if (obj.has("guardInfo"))
                                {
                                    // guardInfo arrives as a string holding JSON, so it is parsed
                                    // into its own object before the guard fields are read.
                                    JSONObject guardObj = new JSONObject(obj.getString("guardInfo"));
                                    RoomDetail room = new RoomDetail();
                                    room.setRoomId(getInt(guardObj, "guardId"));
                                    room.setRoomName(getString(guardObj, "guardName"));
                                    room.setRoomType(getInt(guardObj, "guardLevel"));
                                    room.setEndTime(getLong(guardObj, "guardLeftTime"));
                                    if (guardObj.has("guardIcon"))
                                    {
                                        JSONObject icon = new JSONObject(guardObj.getString("guardIcon"));
                                        // Each icon-like field (guardIcon, guardCarUrl,
                                        // guardYearIcon, goldGuardIcon) is a nested JSON string,
                                        // and only its phone entry is stored, in owner,
                                        // description, streamUrl and extra respectively.
                                        room.setOwner(getString(icon, "phone"));
                                    }
                                    room.setStatus(getInt(guardObj, "guardCarId"));
                                    if (guardObj.has("guardCarUrl"))
                                    {
                                        JSONObject carUrl = new JSONObject(guardObj.getString("guardCarUrl"));
                                        room.setDescription(getString(carUrl, "phone"));
                                    }
                                    room.setStartTime(getLong(guardObj, "guardExpireTime"));
                                    if (guardObj.has("guardYearIcon"))
                                    {
                                        JSONObject yearIcon = new JSONObject(guardObj.getString("guardYearIcon"));
                                        room.setStreamUrl(getString(yearIcon, "phone"));
                                    }
                                    // The gold guard level and name share this RoomDetail with the
                                    // regular guard, stored in viewerCount and tag.
                                    room.setViewerCount(getInt(guardObj, "goldGuardLevel"));
                                    room.setTag(getString(guardObj, "goldGuardName"));
                                    if (guardObj.has("goldGuardIcon"))
                                    {
                                        JSONObject goldIcon = new JSONObject(guardObj.getString("goldGuardIcon"));
                                        room.setExtra(getString(goldIcon, "phone"));
                                    }
                                    userInfo.setRoom(room);
                                }
                                userList.add(userInfo);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ret = -1;
        }

        return ret;
    }

    /**
     * Unlike the constructor, reset leaves maxCount at 0 rather than 32.
     */
    public void reset() {
        if (userList != null) {
            userList.clear();
        }

        maxCount = 0;

        json = null;
    }
}
