/*
 * Works the same as MessageBarParser, OrderInfoParser with argument 1, as a separate type matching
 * the separate onMessageBarUpdate callback.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.meshow.room.socket.parser2.OrderInfoParser;

import org.json.JSONObject;

/**
 * 消息栏更新消息：榜单的一个条目，按 OrderInfoParser 解析
 */
public class MessageBarUpdateParser extends OrderInfoParser {

    public MessageBarUpdateParser(JSONObject json) {
        super(json, 1);
    }
}
