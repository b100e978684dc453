/*
 * Extends RoomCountParser with an onlineCount read from the same JSON. parse must run before
 * getOnlineCount, which returns 0 until then.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.parser.RoomCountParser;

import org.json.JSONObject;

/**
 * 神秘人进入房间的消息，带房间的用户数和游客数
 */
public class MysteryEnterParser extends RoomCountParser {

    private int onlineCount;

    public MysteryEnterParser(JSONObject json) {
        super(json);
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void parse() {
        super.parse();
        onlineCount = getInt("onlineCount");
    }
}
