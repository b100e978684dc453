/*
 * Wraps a lucky-win JSON in BaseParser and adds no fields or parse() of its own.
 */
package com.galmeto.kkcommon.net.socket.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 幸运中奖
 */
public class LuckyParser extends BaseParser {

    public LuckyParser(JSONObject json) {
        super(json);
    }
}
