package com.galmeto.kkcommon.net.socket.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 活动信息更新
 */
public class ActivityInfoParser extends BaseParser {

    public ActivityInfoParser(JSONObject json) {
        super(json);
    }
}
