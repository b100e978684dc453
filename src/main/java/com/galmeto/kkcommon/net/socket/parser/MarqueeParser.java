package com.galmeto.kkcommon.net.socket.parser;

import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONObject;

/**
 * 跑道消息的发送者
 */
public class MarqueeParser extends BaseParser {
    private RoomMember sender;

    public MarqueeParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        long userId = json.optLong("sUserId");
        if (userId > 0) {
            sender = new RoomMember();
            sender.userId = userId;
            sender.setPortrait(json.optString("sPortrait"));
            sender.setNickname(json.optString("sNickname"));
            sender.setRichLevel(json.optInt("sRichLevel"));
        }
    }

    public RoomMember getSender() {
        return sender;
    }
}
