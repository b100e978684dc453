package com.galmeto.kkcommon.net.socket.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 房间文字消息
 */
public class RoomTextParser extends BaseParser {

    public RoomTextParser(JSONObject json) {
        super(json);
    }
}
