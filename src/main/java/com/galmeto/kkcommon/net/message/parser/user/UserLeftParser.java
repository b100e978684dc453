/*
 * Reads the userId of a user who left the room from the JSON in parse(); release() then drops the
 * inherited json reference while keeping the parsed id.
 */
package com.galmeto.kkcommon.net.message.parser.user;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 用户离开房间
 */
public class UserLeftParser extends BaseParser {
    private long userId;

    public UserLeftParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        userId = getLong("userId");
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Call after parse(); the userId read earlier stays available.
     */
    public void release() {
        json = null;
    }
}
