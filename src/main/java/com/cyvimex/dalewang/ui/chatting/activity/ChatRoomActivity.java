/*
 * Chat screen with one peer, identified by the uid and username passed in the start intent. It
 * lists that session's messages from IMessageSqlManager through a cursor adapter, marks them read
 * and registers for change notices. Sending stores the message first as in progress, then hands it
 * to SDKCoreHelper, whose result updates the stored state. Each change notice for this session
 * re-marks it read, swaps in a new cursor and scrolls to the bottom; onDestroy removes the
 * registration and closes the cursor.
 */
package com.cyvimex.dalewang.ui.chatting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.chatting.ConversationSqlManager;
import com.cyvimex.dalewang.ui.chatting.IMessageSqlManager;
import com.cyvimex.dalewang.ui.chatting.OnMessageChange;
import com.cyvimex.dalewang.ui.chatting.SDKCoreHelper;

/**
 * 与一个用户的私聊
 */
public class ChatRoomActivity extends BaseActivity implements OnMessageChange {
    /**
     * These fields are package-private so the view binder can assign them.
     */
    @Bind(R.id.chatting_list)
    ListView chatting_list;
    @Bind(R.id.chatting_input)
    EditText chatting_input;
    @Bind(R.id.chatting_send)
    Button chatting_send;

    private String uid;
    private String username;
    private MessageAdapter adapter;

    /**
     * The uid passed here is the session id used for every query and send on this screen.
     */
    public static void startAction(Activity activity, String uid, String username) {
        Intent intent = new Intent(activity, ChatRoomActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("username", username);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        uid = getIntent().getStringExtra("uid");
        username = getIntent().getStringExtra("username");
        commonTitleBar.setTitle(username);
        // Connects and signs in through the SDK if needed before anything is sent.
        SDKCoreHelper.init(this);

        adapter = new MessageAdapter(this, IMessageSqlManager.queryIMessageCursor(uid));
        chatting_list.setAdapter(adapter);
        // Scrolls to the newest message, which is the last row.
        chatting_list.setSelection(adapter.getCount() - 1);
        IMessageSqlManager.registerMsgObserver(this);
        // Clears unread counts for this peer on opening; if any changed, every registered observer
        // is told.
        ConversationSqlManager.getInstance().setChattingSessionRead(uid);

        chatting_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = chatting_input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                chatting_input.setText("");
                // Storing first makes the message appear at once with the sending label, and its
                // id lets the send result update that same row.
                long msgId = IMessageSqlManager.insertIMessage(uid, username, text,
                        IMessageSqlManager.BOX_TYPE_OUTBOX, IMessageSqlManager.SEND_PROGRESS);
                SDKCoreHelper.sendMessage(uid, msgId, text);
            }
        });
    }

    @Override
    public void onChanged(String sessionId) {
        // Changes to other sessions are ignored. Messages arriving while the screen is open are
        // marked read at once, and setChattingSessionRead notifies only when rows changed, so this
        // callback does not loop.
        if (uid.equals(sessionId)) {
            ConversationSqlManager.getInstance().setChattingSessionRead(uid);
            // changeCursor closes the old cursor.
            adapter.changeCursor(IMessageSqlManager.queryIMessageCursor(uid));
            chatting_list.setSelection(adapter.getCount() - 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the static observer list from holding this destroyed activity; a
        // null cursor closes the current one.
        IMessageSqlManager.unregisterMsgObserver(this);
        if (adapter != null) {
            adapter.changeCursor(null);
        }
        super.onDestroy();
    }

    /**
     * 消息列表，自己发的靠右并显示发送状态
     */
    private static class MessageAdapter extends CursorAdapter {

        MessageAdapter(Context context, Cursor c) {
            super(context, c, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.item_chat_msg, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Sent messages align to the end edge and received ones to the start.
            boolean outbox = cursor.getInt(cursor.getColumnIndex("box")) == IMessageSqlManager.BOX_TYPE_OUTBOX;
            int state = cursor.getInt(cursor.getColumnIndex("state"));
            ((LinearLayout) view).setGravity(outbox ? Gravity.END : Gravity.START);
            ((TextView) view.findViewById(R.id.chatting_content)).setText(cursor.getString(cursor.getColumnIndex("content")));
            TextView stateView = (TextView) view.findViewById(R.id.chatting_state);
            // Only sent messages show a state. Received messages and successful sends hide the
            // label, which matters because row views are reused.
            if (outbox && state == IMessageSqlManager.SEND_PROGRESS) {
                stateView.setText(R.string.chatting_sending);
                stateView.setVisibility(View.VISIBLE);
            } else if (outbox && state == IMessageSqlManager.SEND_FAILED) {
                stateView.setText(R.string.chatting_send_failed);
                stateView.setVisibility(View.VISIBLE);
            } else {
                stateView.setVisibility(View.GONE);
            }
        }
    }
}
