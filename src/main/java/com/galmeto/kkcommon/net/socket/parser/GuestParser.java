package com.galmeto.kkcommon.net.socket.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 游客进出房间，带房间在线人数
 */
public class GuestParser extends BaseParser {
    private int onlineCount;

    public GuestParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        onlineCount = json.optInt("userCount") + json.optInt("guestCount");
    }

    public int getOnlineCount() {
        return onlineCount;
    }
}
