/*
 * Converts a ranking response into RoomMessage entries, each paired with a RoomDetail holding that
 * user's guard data, kept in response order in rankList. Unlike the guarded-user list, the guard
 * fields sit directly on each rank entry rather than under a nested guardInfo, and every non-null
 * entry is added. parse returns the TagCode and walks rankList only when it is 0; a missing code
 * or any exception gives -1. rankList keeps growing across calls until reset.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.meshow.model.RoomDetail;
import com.galmeto.meshow.model.RoomMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankListParser extends JsonParser
{
    /**
     * Public result list; earlier entries stay in it when a later element makes parse fail.
     */
    public ArrayList<RoomMessage> rankList;

    public RankListParser()
    {
        rankList = new ArrayList<RoomMessage>();
    }

    @Override
    public int parse(String result)
    {
        int ret = -1;

        try
        {
            json = new JSONObject(result);

            if (json.has("TagCode"))
            {
                String TagCode = json.getString("TagCode");

                int tag = -1;
                // A non-numeric TagCode makes Integer.parseInt throw, which lands in the catch and
                // gives -1.
                if (TagCode != null)
                    tag = Integer.parseInt(TagCode);

                ret = tag;

                if (tag == 0)
                {
                    if (json.has("rankList"))
                    {
                        JSONArray list = json.getJSONArray("rankList");
                        for (int i=0; i<list.length(); ++i)
                        {
                            // An element that is not a JSON object fails this cast and ends the
                            // parse with -1.
                            JSONObject obj = (JSONObject) list.get(i);
                            if (obj != null)
                            {
                                RoomMessage userInfo = new RoomMessage();
                                userInfo.setUserId(getLong(obj, "userId"));
                                userInfo.setNickname(getString(obj, "nickName"));
                                userInfo.setAvatarUrl(getString(obj, "portrait"));
                                userInfo.setGender(getInt(obj, "gender"));
                                RoomDetail room = new RoomDetail();
                                // consumeCount is read as an int and stored in createTime.
                                room.setCreateTime(getInt(obj, "consumeCount"));
                                room.setRoomId(getInt(obj, "guardId"));
                                room.setRoomName(getString(obj, "guardName"));
                                room.setRoomType(getInt(obj, "guardLevel"));
                                // The gold guard level and name go into viewerCount and tag,
                                // alongside the regular guard level in roomType.
                                room.setViewerCount(getInt(obj, "goldGuardLevel"));
                                room.setTag(getString(obj, "goldGuardName"));
                                if (obj.has("goldGuardIcon"))
                                {
                                    // Each icon field is a JSON string of its own, and only its
                                    // phone entry is kept: here in extra, then in owner,
                                    // description and streamUrl for the fields that follow.
                                    JSONObject goldIcon = new JSONObject(obj.getString("goldGuardIcon"));
                                    room.setExtra(getString(goldIcon, "phone"));
                                }
                                if (obj.has("guardIcon"))
                                {
                                    JSONObject icon = new JSONObject(obj.getString("guardIcon"));
                                    room.setOwner(getString(icon, "phone"));
                                }
                                room.setStatus(getInt(obj, "guardCarId"));
                                if (obj.has("guardCarUrl"))
                                {
                                    JSONObject carUrl = new JSONObject(obj.getString("guardCarUrl"));
                                    room.setDescription(getString(carUrl, "phone"));
                                }
                                room.setStartTime(getLong(obj, "guardExpireTime"));
                                if (obj.has("guardYearIcon"))
                                {
                                    JSONObject yearIcon = new JSONObject(obj.getString("guardYearIcon"));
                                    room.setStreamUrl(getString(yearIcon, "phone"));
                                }
                                userInfo.setRoom(room);
                                rankList.add(userInfo);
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
     * Empties rankList and drops the parsed JSON so the next parse starts from nothing.
     */
    public void reset() {
        if (rankList != null) {
            rankList.clear();
        }

        json = null;
    }
}
