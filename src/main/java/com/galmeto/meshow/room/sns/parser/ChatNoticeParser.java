/*
 * Parses a chat notice message entirely with ChatMessageParser; this subclass adds no fields and
 * only gives the message its own type.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.parser.ChatMessageParser;

import org.json.JSONObject;

/**
 * 聊天公告消息：发送人和内容按 ChatMessageParser 解析
 */
public class ChatNoticeParser extends ChatMessageParser {

    public ChatNoticeParser(JSONObject json) {
        super(json);
    }
}
