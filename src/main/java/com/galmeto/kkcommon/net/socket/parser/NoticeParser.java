package com.galmeto.kkcommon.net.socket.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 房间公告
 */
public class NoticeParser extends BaseParser {

    public NoticeParser(JSONObject json) {
        super(json);
    }
}
