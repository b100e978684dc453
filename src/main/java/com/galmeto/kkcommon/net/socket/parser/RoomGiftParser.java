package com.galmeto.kkcommon.net.socket.parser;

import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.kkcommon.struct.RoomNode;

import org.json.JSONObject;

/**
 * 某个房间里的送礼，可能是别的房间
 */
public class RoomGiftParser extends BaseParser {
    private RoomNode data;

    public RoomGiftParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        data = new RoomNode();
        data.roomId = json.optLong("roomId");
    }

    public RoomNode getData() {
        return data;
    }
}
