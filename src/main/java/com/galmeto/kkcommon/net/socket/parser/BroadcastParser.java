package com.galmeto.kkcommon.net.socket.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 全站广播
 */
public class BroadcastParser extends BaseParser {

    public BroadcastParser(JSONObject json) {
        super(json);
    }
}
