/*
 * Stores contacts in the contacts table of a Database2, with an in-memory userId-to-nickname map
 * in front of it. Inserts write to both the map and the table. Lookups check the map first and
 * otherwise run a one-column query, which adds any nickname it finds to the map. Only found rows
 * are cached, so a userId missing from the table is queried again on every call. The nested
 * provider supplies SCHEMA for table creation.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.collection.KeyValueMap;
import com.yuntongxun.ecsdk.core.db.Database2;
import com.yuntongxun.ecsdk.core.db.SchemaProvider;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.ContactValues;
import com.yuntongxun.ecsdk.core.util.StringUtil;

/**
 * 联系人存储
 */
public class ContactStorage extends ObservableStorage{

	
	private final static String TAG = Logger.getLogTag(ContactStorage.class);

	/** 缓存数据库 Schema */
	public static final String[] SCHEMA = new String[]{
					"CREATE TABLE IF NOT EXISTS contacts " +
					"(userid TEXT default ''  PRIMARY KEY , nickname TEXT , " +
					"birth TEXT , sign ,TEXT , sex INTEGER , version  INTEGER , " +
					"providerContent TEXT ,reserved1 INT, reserved2 INT, reserved3 TEXT ,reserved4 TEXT );\n",
					"CREATE UNIQUE INDEX IF NOT EXISTS userIdIndex ON contacts (userid);\n",
					"CREATE INDEX IF NOT EXISTS nickNameIndex ON contacts (nickname);\n",
					"CREATE INDEX IF NOT EXISTS versionIndex ON contacts (version);"
	};
	/** 缓存 */
	private KeyValueMap<String , String> nickNameCache = new KeyValueMap<String, String>();
	/** 数据库 */
	private final Database2 database;
	
	public ContactStorage(Database2 database) {
		this.database = database ;
	}
	
	
	/**
	 * 查询昵称缓存
	 * @param userId
	 * @return
	 */
	private String queryNickname(String userId){
		String nickName = null ;
		// String.valueOf turns a null userId into the text null. sqlEscapeString wraps the id in
		// single quotes and doubles any inner quote, so the id is always read as a literal.
		final String query = "select nickname from contacts where userid = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(userId));
		Cursor cursor = database.rawQuery(query);
		if(cursor != null && cursor.getCount() > 0 ){
			cursor.moveToFirst();
			// A stored null nickname becomes an empty string, so a matched row never yields null.
			// Null comes back only when no row matched or the cursor was null.
			nickName = StringUtil.nullToEmpty(cursor.getString(0));
			cacheNickname(userId, nickName);
		}
		// Closing is kept apart from the read above so that a cursor with zero rows is closed too.
		if(cursor != null){
			cursor.close();
		}
		return nickName;
	}

	/**
	 * @param userId
	 * @param nickname
	 */
	private void cacheNickname(String userId , String nickname){
		nickNameCache.put(userId, nickname);
	}
	
	/**
	 *  插入通讯录联系人
	 */
	public final long insertContact(PersonInfo contactInfo , String content){
		// Returns -1 without touching the cache or the table when the person, or its userId, is
		// null or empty.
		if(contactInfo == null || StringUtil.isNullOrEmpty(contactInfo.getUserId())){
			Logger.e(TAG, "insert new contacts fail , %s ", contactInfo);
			return -1 ;
		}
		
		ContentValues values = ContactValues.toContentValues(contactInfo, content);
		// The map is updated before the insert and whatever the insert returns.
		cacheNickname(contactInfo.getUserId(), contactInfo.getNickName());
		return database.insert("contacts", values);
	}

	
	/**
	 * 是否包含联系人
	 * @param userId
	 * @return
	 */
	public final boolean hasContact(String userId){
		if(nickNameCache.containsKey(userId)){
			Logger.d(TAG, "Contact db contains userId %s", userId);
			return true ;
		}else{
			// A cache miss costs one query. Any matched row, even one with an empty nickname,
			// counts as present.
			String nickName = queryNickname(userId);
			return nickName != null;
		}
	}
	
	public final String getNickname(String userId){
		if (nickNameCache.containsKey(userId)) {
			return nickNameCache.get(userId);
		}
		// 缓存不命中 再查询数据库
		return queryNickname(userId);
	}
	
	public static final class ContactSchemaProvider implements SchemaProvider {
		
		@Override
		public final String[] getSchema() {
			return ContactStorage.SCHEMA;
		}
	}
}
