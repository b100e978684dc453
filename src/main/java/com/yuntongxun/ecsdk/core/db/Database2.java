package com.yuntongxun.ecsdk.core.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.SparseArray;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.storagebase.ECSqliteDB;

/**
 * 账号数据库，打开时按已注册的 Schema 建表
 */
public class Database2 extends ECSqliteDB {

    private static final String TAG = Logger.getLogTag(Database2.class);

    private static final SparseArray<SchemaProvider> factories = new SparseArray<SchemaProvider>();

    /** 当前事务号，没有事务时为 -1 */
    private int transactionId = -1;
    private int nextTransactionId = 1;

    public static void registerFactory(SchemaProvider provider, int key) {
        synchronized (factories) {
            factories.put(key, provider);
        }
    }

    public final boolean open(String path) {
        try {
            db = SQLiteDatabase.openOrCreateDatabase(path, null);
            synchronized (factories) {
                for (int i = 0; i < factories.size(); i++) {
                    for (String sql : factories.valueAt(i).getSchema()) {
                        db.execSQL(sql);
                    }
                }
            }
            return true;
        } catch (SQLiteException e) {
            Logger.printErrStackTrace(TAG, e, "open db %s fail", path);
            close();
            return false;
        }
    }

    /**
     * 开始事务，已在事务中时返回 -1
     * @return 事务号
     */
    public final synchronized int beginTransaction() {
        if (transactionId != -1) {
            return -1;
        }
        db.beginTransaction();
        transactionId = nextTransactionId++;
        return transactionId;
    }

    public final synchronized void setTransactionSuccessful(int txID) {
        if (txID != -1 && txID == transactionId) {
            db.setTransactionSuccessful();
        }
    }

    public final synchronized void endTransaction(int txID) {
        if (txID != -1 && txID == transactionId) {
            db.endTransaction();
            transactionId = -1;
        }
    }
}
