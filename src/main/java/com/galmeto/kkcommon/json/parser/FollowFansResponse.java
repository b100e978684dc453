/*
 * Parses a follow reply, reads the followed id and fan count, and on success records the follow in
 * the shared CommonSetting instance. The returned TagCode is -1 when TagCode is missing or parsing
 * fails.
 */
package com.galmeto.kkcommon.json.parser;

import com.galmeto.kkcommon.CommonSetting;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowFansResponse extends JsonParser {
    public long getFollowId() {
        return followId;
    }

    private long followId;
    private int fansCount;

    @Override
    public int parse(String json) {

        int tag = -1;
        try {
            JSONObject info = new JSONObject(json);
            if (info.has("TagCode")) {
                String strTag = info.getString("TagCode");
                if (strTag != null)
                    tag = Integer.parseInt(strTag);
                else
                    tag = -1;
            }

            // The list is read only when it has exactly one entry; otherwise followId keeps its
            // previous value (0 on a fresh instance).
            if (info.has("followFansList")) {
                JSONArray list = info.getJSONArray("followFansList");
                if (list.length() == 1) {
                    followId = list.getJSONObject(0).getLong("followId");
                    fansCount = list.getJSONObject(0).getInt("followFansCount");
                }
            }

            // The isFollowed check keeps a repeated success for the same id from raising the
            // follow count twice.
            if (tag == 0 && !CommonSetting.getInstance().isFollowed(followId)) {
                CommonSetting.getInstance().addFollowId(followId);
                int followCount = CommonSetting.getInstance().getFollowCount() + 1;
                CommonSetting.getInstance().setFollowCount(followCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }
}
