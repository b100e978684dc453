/*
 * Exercises private chat started from the signed-in user's fans list. A message is sent in
 * ChatRoomActivity and checked in the stored message table and the chat list, then found again in
 * the conversation list on the personal page. A second follower is added to the server store
 * before sign-in, so the fans list has two people to chat with. The chat helper climbs from a
 * fan's name to its RecyclerView row and clicks that row's chat button. It then sends the text and
 * waits until the stored state is SEND_SUCCESS and the row's state view is hidden.
 */
package com.cyvimex.dalewang.ui.chatting.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.chatting.ConversationSqlManager;
import com.cyvimex.dalewang.ui.chatting.IMessageSqlManager;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.person.activity.PersonIndexActivity;
import com.cyvimex.server.ApiServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * 私信: 从我的粉丝列表的聊天按钮进入, 发一条文字; IM 云由 stubs/ 的原生层代替
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {
    private ApiServer server;

    @Before
    public void serve() throws Exception {
        server = Launcher.serve(0);
    }

    @After
    public void stop() {
        Launcher.stop(server);
    }

    @Test
    public void sentTextIsStoredShownAsSentAndListedInConversations() throws Exception {
        // laowang 也关注了 dalewang: 粉丝列表里有 xiaole 和 laowang
        JsonObject follow = new JsonObject();
        // This follow record makes user 3 a follower of user 1, so user 3 appears in the fans list
        // next to the seeded fan.
        follow.addProperty("uid", "3");
        follow.addProperty("followuid", "1");
        server.store.list("follows").add(follow);
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Launcher.startApp();
        Launcher.signIn(main, "dalewang", "dale123");
        // This button leads to PersonIndexActivity, which is kept as a controller so it can later
        // be paused and resumed.
        Launcher.findShown(main.getWindow().getDecorView(), R.id.lay_image_back).performClick();
        ActivityController<? extends Activity> mineScreen = Launcher.open(Launcher.nextActivity(app, 5000));
        final PersonIndexActivity mine = (PersonIndexActivity) mineScreen.get();
        mine.findViewById(R.id.layout_fans).performClick();
        final Activity fans = Launcher.open(Launcher.nextActivity(app, 5000)).get();

        // The first message goes to user 2, and its row is the only one in the chat list.
        ChatRoomActivity room = chat(fans, "xiaole", "2", "你好, 小乐");
        ListView list = (ListView) room.findViewById(R.id.chatting_list);
        assertEquals("你好, 小乐", ((TextView) list.getChildAt(0).findViewById(R.id.chatting_content)).getText().toString());
        // Right after sending, the newest conversation must be with the user just written to.
        Cursor conversations = ConversationSqlManager.getInstance().queryConversations();
        assertTrue(conversations.moveToFirst());
        assertEquals("xiaole", conversations.getString(conversations.getColumnIndex("username")));
        conversations.close();
        room.finish();
        chat(fans, "laowang", "3", "你好, 老王").finish();
        // 回到我的: 会话列表显示这两次对话 (新的在上)
        fans.finish();
        // Pausing and then resuming brings the personal page back to the foreground, as returning
        // from the finished fans screen would, before its conversation list is read.
        mineScreen.pause().resume();
        final ListView chats = (ListView) mine.findViewById(R.id.chat_listview);
        Launcher.waitFor("conversations listed", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Launcher.findText(chats, "你好, 老王") != null && Launcher.findText(chats, "你好, 小乐") != null;
            }
        });
        // Row 0 holds the later chat and row 1 the earlier one, in newest-first order.
        assertNotNull(Launcher.findText(chats.getChildAt(0), "laowang"));
        assertNotNull(Launcher.findText(chats.getChildAt(1), "xiaole"));
        // 点第二个会话: 打开与 xiaole 的聊天
        chats.getChildAt(1).performClick();
        // Clicking the older conversation must launch ChatRoomActivity with that person's uid and
        // username as extras.
        Intent again = Launcher.nextActivity(app, 5000);
        assertEquals(ChatRoomActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("2", again.getStringExtra("uid"));
        assertEquals("xiaole", again.getStringExtra("username"));
    }

    /** 在粉丝列表点这个人的聊天按钮, 发一句话, 等它发出; 返回聊天界面 */
    private static ChatRoomActivity chat(final Activity fans, final String name, String uid, String text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Launcher.waitFor("fans listed", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Launcher.findText(fans.getWindow().getDecorView(), name) != null;
            }
        });
        View row = Launcher.findText(fans.getWindow().getDecorView(), name);
        // Climbs from the name's TextView until the parent is the RecyclerView, so row is the
        // whole item and its chat button can be found. This loop requires the name to sit inside a
        // RecyclerView item.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_chat).performClick();
        Intent chat = Launcher.nextActivity(app, 5000);
        // The chat intent must target the uid passed in, which ties the clicked row to the
        // expected person.
        assertEquals(uid, chat.getStringExtra("uid"));
        final ChatRoomActivity room = (ChatRoomActivity) Launcher.open(chat).get();

        ((EditText) room.findViewById(R.id.chatting_input)).setText(text);
        room.findViewById(R.id.chatting_send).performClick();
        // The uid is copied to a final local so the anonymous Callable can read it.
        final String session = uid;
        final ListView list = (ListView) room.findViewById(R.id.chatting_list);
        Launcher.waitFor("sent", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Re-queries the session on every check. moveToLast picks the newest message,
                // whose state must be SEND_SUCCESS.
                Cursor cursor = IMessageSqlManager.queryIMessageCursor(session);
                boolean sent = cursor.moveToLast()
                        && cursor.getInt(cursor.getColumnIndex("state")) == IMessageSqlManager.SEND_SUCCESS;
                cursor.close();
                // The view must also hold exactly one row whose chatting_state view is GONE. Store
                // and screen must agree before the room is returned.
                return sent && list.getChildCount() == 1
                        && list.getChildAt(0).findViewById(R.id.chatting_state).getVisibility() == View.GONE;
            }
        });
        return room;
    }
}
