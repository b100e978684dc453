/*
 * Builds outgoing socket messages as JSON strings, each keyed by "MsgTag" plus fields for that
 * tag. Each static method prints and absorbs its exception and returns whatever the object held at
 * that point.
 */
package com.galmeto.meshow.room.dispatch;

import com.galmeto.kkcommon.config.AppConfig;
import com.galmeto.kkcommon.message.LoadState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomMessages extends LoadState {

    public static String buildPropResult(int msgTag, int result, long kbNum, String tabName) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("MsgTag", msgTag);
            jo.put("result", result);
            // propName and kbNum are added only for tag 10010315; every other tag yields just
            // MsgTag and result.
            if (msgTag == 10010315) {
                jo.put("propName", tabName);
                jo.put("kbNum", kbNum);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }


    /**
     * For example, a list holding 7 and 9 yields MsgTag 10010365 with userIds [7,9], and an empty
     * list yields an empty array. A null list throws NullPointerException to the caller, since
     * only JSONException is caught. 10010365 is also the tag that UserStateMessageListener
     * decodes.
     */
    public static String buildUserIdsMessage(ArrayList<Long> userId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("MsgTag", 10010365);
            JSONArray arrays = new JSONArray();
            for (long temp : userId)
                arrays.put(temp);
            jo.put("userIds", arrays);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    public static String buildClientInfoMessage() {
        JSONObject jo = new JSONObject();
        try {
            // Uses the same tag value that ArtistMessageListener routes to onPlayerEvent.
            jo.put("MsgTag", 10010396);
            jo.put("platform", 2);
            jo.put("softVersion", AppConfig.appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
