/*
 * One row of the message sync cache, filled from a database cursor.
 */
package com.yuntongxun.ecsdk.core;

import android.database.Cursor;

/**
 * 消息缓存库中的一条同步记录
 */
public class SyncRecord {
    public int msgVer;
    public String content;
    public int isGet;
    public int syncNum;
    public long crc;

    /**
     * 按 msgver ,content ,isGet ,syncNum ,crc 的列顺序读取
     */
    public final void readFrom(Cursor c) {
        // Reads by index from the current row; the cursor must already be moved onto a row.
        this.msgVer = c.getInt(0);
        this.content = c.getString(1);
        this.isGet = c.getInt(2);
        this.syncNum = c.getInt(3);
        this.crc = c.getLong(4);
    }
}
