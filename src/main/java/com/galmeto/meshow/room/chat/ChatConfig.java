package com.galmeto.meshow.room.chat;

/**
 * 聊天显示的配置
 */
public class ChatConfig {

    /** 聊天中表情的大小 */
    public static final int EMO_SIZE = 20;
}
