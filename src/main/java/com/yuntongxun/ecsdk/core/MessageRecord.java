package com.yuntongxun.ecsdk.core;

/**
 * 服务器推送的一条消息
 */
public class MessageRecord {
    /** 消息版本号 */
    public int version;
    /** 内容校验值 */
    public long crc;
    /** 消息内容 */
    public String content;
}
