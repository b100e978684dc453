/*
 * Base for chat lines that can be tapped to grab something; it holds the OnGrabListener that
 * subclasses call with an index and a count.
 */
package com.galmeto.meshow.room.chat;

import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;

/**
 * 可点击抢领的聊天消息
 */
public abstract class ClickableMessage implements ChatCallback<ChatItemHolder> {

    public interface OnGrabListener {
        void onGrab(int index, int count);
    }

    protected OnGrabListener grabListener;

    public ClickableMessage(OnGrabListener grabListener) {
        this.grabListener = grabListener;
    }
}
