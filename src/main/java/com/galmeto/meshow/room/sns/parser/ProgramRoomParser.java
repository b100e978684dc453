/*
 * Reads a room id, name, source and stream type from the message into public fields. The fields
 * keep their default values until parse is called.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 主播转去节目房间的消息
 */
public class ProgramRoomParser extends BaseParser {

    public long roomId;
    public String roomName;
    public int roomSource;
    public int streamType;

    public ProgramRoomParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        roomId = getLong("roomId");
        roomName = getString("roomName");
        roomSource = getInt("roomSource");
        streamType = getInt("streamType");
    }
}
