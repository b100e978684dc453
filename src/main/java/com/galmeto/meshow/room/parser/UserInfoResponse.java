package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;

import org.json.JSONObject;

/**
 * 用户信息请求的返回
 */
public class UserInfoResponse extends JsonParser {

    @Override
    public int parse(String jsonStr) {
        int rc = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                rc = Integer.parseInt(json.getString("TagCode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rc;
    }
}
