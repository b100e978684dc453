package com.galmeto.meshow.room.chat;

import android.graphics.Color;

import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;

/**
 * 系统消息
 */
public class SystemMessage implements ChatCallback<ChatItemHolder> {

    private String content;

    public SystemMessage(String content) {
        this.content = content;
    }

    @Override
    public void onResult(ChatItemHolder holder) {
        if (holder != null) {
            holder.messageView.setTextColor(Color.WHITE);
            holder.messageView.setText(content);
        }
    }

    @Override
    public void onRetry() {

    }
}
