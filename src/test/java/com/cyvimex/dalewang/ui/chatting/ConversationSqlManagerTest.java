/*
 * Checks the conversation query built over stored IM messages. It expects one row per session,
 * holding the latest message and the count of unread incoming messages, with the most recent
 * session first. The test sets a user on AppApplication, inserts messages through
 * IMessageSqlManager, reads ConversationSqlManager's cursor and session unread total, then marks
 * one session read and reads again.
 */
package com.cyvimex.dalewang.ui.chatting;

import android.database.Cursor;

import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.greendao.Entity.UserItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 会话列表：每个对方一行，最后一条消息、收到未读数，最近的在前
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationSqlManagerTest {

    @Test
    public void conversationsShowLastMessageAndUnreadCount() throws Exception {
        UserItem user = new UserItem();
        user.setUid("conversations");
        // Messages are inserted only after a current user is set on AppApplication.
        AppApplication.setUserItem(user);
        IMessageSqlManager.insertIMessage("20", "bob", "hi", IMessageSqlManager.BOX_TYPE_INBOX, IMessageSqlManager.SEND_SUCCESS);
        IMessageSqlManager.insertIMessage("20", "bob", "there", IMessageSqlManager.BOX_TYPE_INBOX, IMessageSqlManager.SEND_SUCCESS);
        // The 2 ms pause makes the third insert later than the first two, so the expected ordering
        // does not hinge on equal times.
        Thread.sleep(2);
        IMessageSqlManager.insertIMessage("30", "carol", "hello", IMessageSqlManager.BOX_TYPE_OUTBOX, IMessageSqlManager.SEND_SUCCESS);
        ConversationSqlManager manager = ConversationSqlManager.getInstance();

        Cursor cursor = manager.queryConversations();
        assertEquals(2, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("carol", cursor.getString(cursor.getColumnIndex("username")));
        // An outbox message adds nothing to the unread count.
        assertEquals(0, cursor.getInt(cursor.getColumnIndex("unreadCount")));
        assertTrue(cursor.moveToNext());
        assertEquals("20", cursor.getString(cursor.getColumnIndex("sessionId")));
        assertEquals("there", cursor.getString(cursor.getColumnIndex("content")));
        // Both inbox messages of session 20 count as unread, and content is the later of the two.
        assertEquals(2, cursor.getInt(cursor.getColumnIndex("unreadCount")));
        cursor.close();
        // The total across sessions is 2 + 0 = 2.
        assertEquals(2, manager.qureySessionUnreadCount());

        manager.setChattingSessionRead("20");
        cursor = manager.queryConversations();
        // After session 20 is marked read it is still the last row, because the outgoing session
        // remains the newest.
        cursor.moveToLast();
        assertEquals(0, cursor.getInt(cursor.getColumnIndex("unreadCount")));
        cursor.close();
    }
}
