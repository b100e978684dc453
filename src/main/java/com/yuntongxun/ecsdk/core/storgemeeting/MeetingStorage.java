package com.yuntongxun.ecsdk.core.storgemeeting;

import com.yuntongxun.ecsdk.core.db.SchemaProvider;
import com.yuntongxun.ecsdk.core.storagebase.ECSqliteDB;

/**
 * 会议存储
 */
public class MeetingStorage {

    /**
     * Every statement uses IF NOT EXISTS, so running the schema again leaves existing tables and
     * rows untouched.
     */
    public static final String[] SCHEMA = new String[] {
        "CREATE TABLE IF NOT EXISTS meetings ( meetingno TEXT PRIMARY KEY, name TEXT, creator TEXT, type INTEGER )"
    };

    private final ECSqliteDB database;

    public MeetingStorage(ECSqliteDB database) {
        this.database = database;
    }

    public static final class MeetingFactory implements SchemaProvider {

        @Override
        public final String[] getSchema() {
            return MeetingStorage.SCHEMA;
        }
    }
}
