/*
 * Shows the conversation list at full height. It builds and attaches its own ConversationAdapter,
 * which getmAdapter exposes for callers to fill, and it measures with the largest AT_MOST height
 * so every row is laid out.
 */
package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.cyvimex.dalewang.ui.chatting.ConversationAdapter;

/**
 * 个人中心的会话列表（私信），放在ScrollView里，高度随内容显示全部会话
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
        // bits carry the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public ConversationAdapter getmAdapter() {
        return mAdapter;
    }
}
