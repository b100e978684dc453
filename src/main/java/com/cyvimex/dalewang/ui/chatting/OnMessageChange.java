package com.cyvimex.dalewang.ui.chatting;

/**
 * 聊天消息变化监听，在主线程回调
 */
public interface OnMessageChange {

    /**
     * @param sessionId 消息有变化的会话（对方 uid）
     */
    void onChanged(String sessionId);
}
