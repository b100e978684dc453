/*
 * Stores chat messages in one SQLite table for each logged-in user, with each database file named
 * by that user's uid. Writers insert messages and update send status. notifyChanged then posts the
 * session id to every registered observer on the main thread, where lists reload their cursors.
 * sqliteDB reopens the helper whenever the current uid differs from the one the open database
 * belongs to, so callers always work on the active user's data.
 */
package com.cyvimex.dalewang.ui.chatting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.greendao.Entity.UserItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 聊天消息存储，每个登录用户一个数据库
 */
public class IMessageSqlManager {

    /** 收到的消息 */
    public static final int BOX_TYPE_INBOX = 1;
    /** 发出的消息 */
    public static final int BOX_TYPE_OUTBOX = 2;

    /** 发送中 */
    public static final int SEND_PROGRESS = 0;
    /** 发送成功 */
    public static final int SEND_SUCCESS = 1;
    /** 发送失败 */
    public static final int SEND_FAILED = 2;

    /**
     * Package-private so ConversationSqlManager can query the same table.
     */
    static final String TABLE = "im_message";

    /**
     * databaseHelper and databaseUser are replaced together under the lock in sqliteDB and must
     * stay in step.
     */
    private static DatabaseHelper databaseHelper;
    private static String databaseUser;

    /**
     * Copy-on-write so an observer can unregister while notifyChanged is iterating.
     */
    private static final List<OnMessageChange> observers = new CopyOnWriteArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void registerMsgObserver(OnMessageChange observer) {
        // Null and repeated registrations are ignored, so each observer is called at most once per
        // change.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void unregisterMsgObserver(OnMessageChange observer) {
        observers.remove(observer);
    }

    /**
     * @return 消息 id
     */
    public static long insertIMessage(String sessionId, String username, String content, int box, int state) {
        ContentValues values = new ContentValues();
        values.put("sessionId", sessionId);
        values.put("username", username);
        values.put("content", content);
        values.put("box", box);
        values.put("state", state);
        // Sent messages are stored as read so they never count toward unread totals.
        values.put("isRead", box == BOX_TYPE_OUTBOX ? 1 : 0);
        values.put("time", System.currentTimeMillis());
        // insert returns -1 if the row could not be written; observers are notified either way.
        long id = sqliteDB().insert(TABLE, null, values);
        notifyChanged(sessionId);
        return id;
    }

    public static void setIMessageSendStatus(String sessionId, long msgId, int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        // Only the message id selects the row; sessionId just tells observers which session
        // changed.
        sqliteDB().update(TABLE, values, "_id = ?", new String[]{String.valueOf(msgId)});
        notifyChanged(sessionId);
    }

    /**
     * 会话的全部消息，按时间先后
     */
    public static Cursor queryIMessageCursor(String sessionId) {
        // The _id tiebreak keeps messages written in the same millisecond in insertion order.
        return sqliteDB().query(TABLE, null, "sessionId = ?", new String[]{sessionId},
                null, null, "time ASC, _id ASC");
    }

    static void notifyChanged(final String sessionId) {
        // Posting to the main looper lets callers on any thread, such as send callbacks, notify
        // views, and delivers the change after the current call returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnMessageChange observer : observers) {
                    observer.onChanged(sessionId);
                }
            }
        });
    }

    /**
     * 当前登录用户的数据库，切换用户后打开新用户的
     */
    static synchronized SQLiteDatabase sqliteDB() {
        UserItem userItem = AppApplication.getUserItem();
        // With no logged-in user or uid, a fallback id is used and gets its own database file.
        String uid = userItem == null || userItem.getUid() == null ? "" : userItem.getUid();
        // Switching users closes the previous helper before opening the new user's file; the first
        // call just opens it.
        if (databaseHelper == null || !uid.equals(databaseUser)) {
            if (databaseHelper != null) {
                databaseHelper.close();
            }
            databaseHelper = new DatabaseHelper(AppApplication.getInstance(), "chatting_" + uid + ".db");
            databaseUser = uid;
        }
        return databaseHelper.getWritableDatabase();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Rows start unread by default, and time holds milliseconds from
            // System.currentTimeMillis.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "sessionId TEXT, username TEXT, content TEXT, box INTEGER, state INTEGER, "
                    + "isRead INTEGER DEFAULT 0, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
