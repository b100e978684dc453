/*
 * Stores typed settings in the userinfo table as a type tag plus text, with a per-key cache of
 * UserInfoRecord. Reads check the cache first, then the database, and parse the text back into the
 * tagged type. Writes go to the database, drop the cache entry and dispatch the key as an event.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.core.db.Database2;
import com.yuntongxun.ecsdk.core.log.Logger;

import java.util.HashMap;

public class UserInfoCache  extends ObservableStorage{
	
	private static final String TAG = Logger.getLogTag(UserInfoCache.class);
	/** 数据库 */
	private Database2 database;
	/** 缓存列表 */
	private HashMap<Integer, UserInfoRecord> cache = new HashMap<Integer, UserInfoRecord>(100);
	
	public UserInfoCache(Database2 database) {
		this.database = database ;
	}
	
	/**
	 * 根据 key 查找缓存 
	 */
	public final Object get(int key , Object defaultValue) {
		UserInfoRecord record = cache.get(key);
		// On a miss the row is read by column position (id, type, value). The record is cached
		// even when absent, so that key is not queried again until put removes it.
		if(record == null){
			record = new UserInfoRecord() ;
			// db query with key.
			Cursor c = database.query("userinfo", "id="+key);
			if(c.getCount() > 0){
				c.moveToFirst();
				record.type = c.getInt(1);
				record.value = c.getString(2);
			}
			c.close();
			cache.put(key, record);
		}
		
		// Type -1 returns defaultValue; otherwise the tag picks the parse, for example type 2 with
		// "42" gives Long 42.
		if(record.type != -1){
			String value = record.value ;
			switch (record.type) {
			case 1:
				defaultValue = Integer.valueOf(value);
				break;
			case 2:
				defaultValue = Long.valueOf(value);
				break;
			case 3:
				defaultValue = value;
				break;
			case 4:
				defaultValue = Boolean.valueOf(value);
				break;
			case 5:
				defaultValue =  Float.valueOf(value);
				break;
			case 6:
				defaultValue = Double.valueOf(value);
				break;
			default:
				defaultValue = null;
				break;
			}
		}
		return defaultValue ;
	}
	
	/**
	 *  KeyValue 保存在数据库
	 */
	public final void put(int key, Object value) {
		Object old =  get(key, null);
		this.cache.remove(key);
		// Null removes an existing entry; null for an absent key does nothing.
		if ((value == null) && (old != null)) {
			database.delete("userinfo","id=" + key, null);
			dispatch(String.valueOf(key));
		} else if ((value != null) || (old != null)) {
			boolean changed = (old != null) && (old.toString().equals(value)) && typeOf(old) == typeOf(value);
			if (changed) {
				return ;
			}
			ContentValues cv = new ContentValues();
			cv.put("id", key);
			int type = typeOf(value);
			if (type != -1) {
				cv.put("type", type);
				cv.put("value", value.toString());
				database.replace("userinfo", "id", cv);
				dispatch(String.valueOf(key));
			}
		}
	}
	
	/**
	 * Tags 1 to 6 match the parses in get; any other class is logged and gives -1, so put writes
	 * nothing.
	 */
	private static int typeOf(Object obj) {
		int tag = -1;
		if ((obj instanceof Integer)) {
			tag = 1;
		} else if ((obj instanceof Long)) {
			tag = 2;
		} else if ((obj instanceof String)) {
			tag = 3;
		} else if ((obj instanceof Boolean)) {
			tag = 4;
		} else if ((obj instanceof Float)) {
			tag = 5;
		} else if ((obj instanceof Double)) {
			tag = 6;
		} else {
			Logger.e(TAG, "unresolve failed, unknown type=" + obj.getClass().toString());
		}
		return tag;
	}
	
}
