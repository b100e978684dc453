package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 神秘人进入房间的消息
 */
public class MysteryEnterParser extends BaseParser {

    private int onlineCount;

    public MysteryEnterParser(JSONObject json) {
        super(json);
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void parse() {
        onlineCount = getInt("onlineCount");
    }
}
