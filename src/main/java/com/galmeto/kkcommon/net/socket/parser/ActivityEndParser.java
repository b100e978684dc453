/*
 * Wraps an activity-end JSON in BaseParser and adds no fields or parse() of its own.
 */
package com.galmeto.kkcommon.net.socket.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 活动结束
 */
public class ActivityEndParser extends BaseParser {

    public ActivityEndParser(JSONObject json) {
        super(json);
    }
}
