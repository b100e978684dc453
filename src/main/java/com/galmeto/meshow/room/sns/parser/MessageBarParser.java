package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 消息栏消息
 */
public class MessageBarParser extends BaseParser {

    public MessageBarParser(JSONObject json) {
        super(json);
    }
}
