/*
 * Defines the userinfo table and passes every read and write to a UserInfoCache; getLocalValue
 * reads key 1 with a caller fallback. Change events go out on the cache's own dispatcher, not on
 * this object's.
 */
package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.db.Database2;
import com.yuntongxun.ecsdk.core.db.SchemaProvider;

public final class UserInfoStorage extends ObservableStorage{

	public static final String[] SCHEMA = {
		"CREATE TABLE IF NOT EXISTS userinfo ( id INTEGER PRIMARY KEY, type INT, value TEXT )"
	};
	
	private UserInfoCache userInfoCache;
	
	public UserInfoStorage(Database2 database) {
		this.userInfoCache = new UserInfoCache(database);
	}
	
	public final Object getUserInfo(int key) {
		return this.userInfoCache.get(key, null);
	}

	public final Object getLocalValue(Object defaultValue) {
		return this.userInfoCache.get(1, defaultValue);
	}
	
	public final void setUserInfo(int key, Object value) {
		this.userInfoCache.put(key, value);
	}
	
	/**
	 * Supplies SCHEMA so the database layer creates userinfo.
	 */
	public static final class UserInfoSchemaProvider implements SchemaProvider {

		@Override
		public final String[] getSchema() {
			return UserInfoStorage.SCHEMA;
		}
	}
	
}
