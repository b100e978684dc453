package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 聊天公告消息
 */
public class ChatNoticeParser extends BaseParser {

    public ChatNoticeParser(JSONObject json) {
        super(json);
    }
}
