/*
 * Passes the JSON to OrderInfoParser with a fixed second argument of 1 and adds nothing of its
 * own.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.meshow.room.socket.parser2.OrderInfoParser;

import org.json.JSONObject;

/**
 * 消息栏消息：榜单的全部条目，按 OrderInfoParser 解析
 */
public class MessageBarParser extends OrderInfoParser {

    public MessageBarParser(JSONObject json) {
        super(json, 1);
    }
}
