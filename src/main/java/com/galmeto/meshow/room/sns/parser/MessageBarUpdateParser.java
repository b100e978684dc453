package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 消息栏更新消息
 */
public class MessageBarUpdateParser extends BaseParser {

    public MessageBarUpdateParser(JSONObject json) {
        super(json);
    }
}
