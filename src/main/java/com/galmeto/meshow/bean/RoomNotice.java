/*
 * Holds a room notice parsed from JSON, with all parsing done by the RoomInfoParser constructor.
 */
package com.galmeto.meshow.bean;

import com.galmeto.meshow.room.parser2.RoomInfoParser;

import org.json.JSONObject;

/**
 * 房间公告：房间、房主和守护信息按 RoomInfoParser 解析
 */
public class RoomNotice extends RoomInfoParser {

    public RoomNotice(JSONObject json) {
        super(json);
    }
}
