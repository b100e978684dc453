/*
 * Wraps a room effect JSON in BaseParser and adds no fields or parse() of its own.
 */
package com.galmeto.kkcommon.net.socket.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 房间特效的添加、更新和移除
 */
public class EffectParser extends BaseParser {

    public EffectParser(JSONObject json) {
        super(json);
    }
}
