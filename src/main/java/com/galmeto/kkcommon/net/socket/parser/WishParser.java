package com.galmeto.kkcommon.net.socket.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 心愿
 */
public class WishParser extends BaseParser {

    public WishParser(JSONObject json) {
        super(json);
    }
}
