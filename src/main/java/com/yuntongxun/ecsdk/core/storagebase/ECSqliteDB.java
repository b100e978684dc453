package com.yuntongxun.ecsdk.core.storagebase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * SQLite 数据库操作
 */
public class ECSqliteDB {

    /**
     * Set by subclasses, and every method dereferences it, so none may be called before it is
     * opened or after close().
     */
    protected SQLiteDatabase db;

    public final Cursor rawQuery(String sql) {
        // There are no selection arguments, so values must already be in the SQL text.
        return db.rawQuery(sql, null);
    }

    public final Cursor query(String table, String where) {
        return db.query(table, null, where, null, null, null, null);
    }

    public final long insert(String table, ContentValues values) {
        return db.insert(table, null, values);
    }

    public final long replace(String table, String nullColumnHack, ContentValues values) {
        return db.replace(table, nullColumnHack, values);
    }

    public final int update(String table, ContentValues values, String where) {
        return db.update(table, values, where, null);
    }

    public final int delete(String table, String where, String[] whereArgs) {
        return db.delete(table, where, whereArgs);
    }

    public final SQLiteStatement compileStatement(String sql) {
        return db.compileStatement(sql);
    }

    /**
     * Nulling db makes a second close() do nothing.
     */
    public final void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }
}
