/*
 * Reads and updates chat sessions in the message table of IMessageSqlManager, where a session is
 * every row sharing one sessionId. It offers a total unread count, a cursor with one row per
 * session, and a way to mark a session read. The singleton holds no state of its own.
 */
package com.cyvimex.dalewang.ui.chatting;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 聊天会话，会话即与一个对方 uid 的全部消息
 */
public class ConversationSqlManager {

    private static ConversationSqlManager instance;

    private ConversationSqlManager() {
    }

    public static synchronized ConversationSqlManager getInstance() {
        if (instance == null) {
            instance = new ConversationSqlManager();
        }
        return instance;
    }

    /**
     * 所有会话的未读消息数
     */
    public int qureySessionUnreadCount() {
        // Counts only received messages still unread, across every session; sent ones are stored
        // as read and never count.
        int count = 0;
        Cursor cursor = IMessageSqlManager.sqliteDB().rawQuery("SELECT COUNT(*) FROM " + IMessageSqlManager.TABLE
                + " WHERE box = " + IMessageSqlManager.BOX_TYPE_INBOX + " AND isRead = 0", null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * 会话列表：每个会话一行（对方、最后一条消息、未读数），最近的在前
     */
    public Cursor queryConversations() {
        // Aliasing MAX(_id) as _id gives CursorAdapter the column it needs, and with a single
        // max() aggregate SQLite takes the other bare columns from that newest row. Each box and
        // isRead comparison yields 1 or 0, so the SUM counts unread received rows; e.g. three
        // unread incoming messages and one sent message give 3.
        return IMessageSqlManager.sqliteDB().rawQuery("SELECT MAX(_id) AS _id, sessionId, username, content, time, "
                + "SUM(box = " + IMessageSqlManager.BOX_TYPE_INBOX + " AND isRead = 0) AS unreadCount FROM "
                + IMessageSqlManager.TABLE + " GROUP BY sessionId ORDER BY time DESC", null);
    }

    /**
     * 会话消息全部设为已读
     */
    public void setChattingSessionRead(String sessionId) {
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        int rows = IMessageSqlManager.sqliteDB().update(IMessageSqlManager.TABLE, values,
                "sessionId = ? AND isRead = 0", new String[]{sessionId});
        // Notifying only when a row changed stops a loop: ChatRoomActivity marks the session read
        // inside its change callback, and the repeat call updates nothing.
        if (rows > 0) {
            IMessageSqlManager.notifyChanged(sessionId);
        }
    }
}
