/*
 * Wraps an activity message JSON in BaseParser and adds no fields or parse() of its own.
 */
package com.galmeto.kkcommon.net.socket.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 活动消息
 */
public class ActivityMsgParser extends BaseParser {

    public ActivityMsgParser(JSONObject json) {
        super(json);
    }
}
