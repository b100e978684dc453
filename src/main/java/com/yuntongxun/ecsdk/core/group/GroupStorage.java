package com.yuntongxun.ecsdk.core.group;

import com.yuntongxun.ecsdk.core.db.Database2;
import com.yuntongxun.ecsdk.core.db.SchemaProvider;

/**
 * 群组存储
 */
public class GroupStorage {

    public static final String[] SCHEMA = new String[] {
        "CREATE TABLE IF NOT EXISTS groups ( groupid TEXT PRIMARY KEY, name TEXT, owner TEXT, count INTEGER )"
    };

    private final Database2 database;

    public GroupStorage(Database2 database) {
        this.database = database;
    }

    public static final class GroupSchemaProvider implements SchemaProvider {

        @Override
        public final String[] getSchema() {
            return GroupStorage.SCHEMA;
        }
    }
}
