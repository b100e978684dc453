package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.cyvimex.dalewang.ui.chatting.ConversationAdapter;

/**
 * 个人中心的会话列表（私信）
 */
public class ChatListView extends ListView {
    private ConversationAdapter mAdapter;

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new ConversationAdapter(context);
        setAdapter(mAdapter);
    }

    public ConversationAdapter getmAdapter() {
        return mAdapter;
    }
}
