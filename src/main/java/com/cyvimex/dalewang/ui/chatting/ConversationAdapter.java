/*
 * Lists chat sessions from the grouped query of ConversationSqlManager, one row per peer with
 * name, last message and an unread badge. It starts with no cursor. notifyChange, also run by
 * onChanged on any message change, swaps in a freshly queried cursor. Tapping a row opens
 * ChatRoomActivity with that session's id and name.
 */
package com.cyvimex.dalewang.ui.chatting;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.chatting.activity.ChatRoomActivity;

/**
 * 私信会话列表，点击进入与对方的聊天
 */
public class ConversationAdapter extends CursorAdapter implements OnMessageChange {

    public ConversationAdapter(Context context) {
        // No cursor yet, so the list stays empty until notifyChange is called.
        super(context, null, 0);
    }

    /**
     * 重新读取会话列表
     */
    public void notifyChange() {
        // changeCursor closes the previous cursor, so each refresh releases the old query.
        changeCursor(ConversationSqlManager.getInstance().queryConversations());
    }

    @Override
    public void onChanged(String sessionId) {
        notifyChange();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false);
    }

    /**
     * The columns read here are the names produced by queryConversations, so the two must stay in
     * step.
     */
    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        final String sessionId = cursor.getString(cursor.getColumnIndex("sessionId"));
        final String username = cursor.getString(cursor.getColumnIndex("username"));
        int unreadCount = cursor.getInt(cursor.getColumnIndex("unreadCount"));
        ((TextView) view.findViewById(R.id.conversation_name)).setText(username);
        ((TextView) view.findViewById(R.id.conversation_content)).setText(cursor.getString(cursor.getColumnIndex("content")));
        TextView unread = (TextView) view.findViewById(R.id.conversation_unread);
        unread.setText(String.valueOf(unreadCount));
        // The badge shows only for sessions with at least one unread received message.
        unread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context handed to bindView is the one the adapter was built with, so it must
                // be an Activity for this cast to hold.
                ChatRoomActivity.startAction((Activity) context, sessionId, username);
            }
        });
    }
}
