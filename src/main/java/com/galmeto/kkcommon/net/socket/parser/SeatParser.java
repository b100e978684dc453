/*
 * Wraps a seat change JSON in BaseParser and adds no fields or parse() of its own.
 */
package com.galmeto.kkcommon.net.socket.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 座位变化
 */
public class SeatParser extends BaseParser {

    public SeatParser(JSONObject json) {
        super(json);
    }
}
