/*
 * Parses an unfollow reply for the user id given at construction. On TagCode 0 it updates the
 * shared CommonSetting instance: it sets the message flag, removes the id and lowers the follow
 * count by one. A missing TagCode or a failed parse returns -1.
 */
package com.galmeto.kkcommon.json.parser;

import com.galmeto.kkcommon.CommonSetting;

import org.json.JSONObject;

public class UnfollowResponse extends JsonParser {
    private long userId;

    public UnfollowResponse(long id) {
        userId = id;

    }

    public long getUserId() {
        return userId;
    }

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

                // The count is lowered on every success, without checking whether the id was
                // recorded as followed.
                if (tag == 0) {
                    CommonSetting.getInstance().setMessageShowFlag(true);
                    CommonSetting.getInstance().removeFollowId(userId);

                    int followCount = CommonSetting.getInstance().getFollowCount() - 1;
                    CommonSetting.getInstance().setFollowCount(followCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }

}
