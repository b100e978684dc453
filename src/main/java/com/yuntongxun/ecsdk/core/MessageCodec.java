/*
 * Reads the version and crc from a message JSON into a MessageRecord that also keeps the full
 * original string.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息内容解码，内容格式 {"msgver":1,"crc":123,...}
 */
public class MessageCodec {

    /**
     * @return 消息记录，内容无法解析时为 null
     */
    public static MessageRecord decode(String content) {
        if (StringUtil.isNullOrEmpty(content)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(content);
            MessageRecord record = new MessageRecord();
            record.version = o.getInt("msgver");
            // msgver must be an int and crc a long; if either is missing or not numeric the whole
            // decode returns null.
            record.crc = o.getLong("crc");
            record.content = content;
            return record;
        } catch (JSONException e) {
            return null;
        }
    }
}
