/*
 * Wraps a room-mode change JSON in BaseParser and adds no fields or parse() of its own.
 */
package com.galmeto.kkcommon.net.socket.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 房间模式变化
 */
public class RoomModeParser extends BaseParser {

    public RoomModeParser(JSONObject json) {
        super(json);
    }
}
