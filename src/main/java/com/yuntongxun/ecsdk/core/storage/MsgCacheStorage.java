/*
 * Caches messages per version in the CacheMsginfo table, one row per msgver with crc, content, a
 * sync-attempt count, a fetched flag (isGet) and a notified flag. createMsgVersions reserves
 * placeholder rows, updateSync fills them, and insertMessage stores fetched rows directly.
 * getUnsynced returns rows still to fetch, and queryRange returns fetched rows not yet notified;
 * each result is cut at the first msgver gap. markNotified flags delivered rows and
 * deleteNotifiedUpTo removes them.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.ecsdk.core.MessageCodec;
import com.yuntongxun.ecsdk.core.MessageRecord;
import com.yuntongxun.ecsdk.core.SyncRecord;
import com.yuntongxun.ecsdk.core.db.Database2;
import com.yuntongxun.ecsdk.core.db.SchemaProvider;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MsgCacheStorage extends ObservableStorage{

	/**
	 * Called after updateSync marks its transaction successful; may be null.
	 */
	protected SyncCallback syncCallback;
	/** 缓存库操作句柄 */
	private final Database2 database ;
	
	private static final String TABLE = "CacheMsginfo";
	
	/** 缓存数据库 Schema */
	public static final String[] SCHEMA = new String[] {
		"CREATE TABLE IF NOT EXISTS "+TABLE+" ( msgver INTEGER PRIMARY KEY, crc INT, syncNum INT default 0 , notify INT default 0, content TEXT , isGet int default 0)"
	};
	
	public MsgCacheStorage(Database2 db) {
		this.database = db ;
	}
    
	public final void setSyncCallback(SyncCallback callback) {
		 this.syncCallback = callback ;
	}

	/**
	 * 从服务器同步的记录
	 * 更新到数据库
	 * @param list
	 * @return
	 */
	public final boolean updateSync(List<SyncRecord> list) {
		// Each record only updates an existing row with its msgver, so a record without a matching
		// row changes nothing. All updates share one transaction, and a null or empty list returns
		// false without touching the database.
		if (list == null || list.isEmpty()) {
			return false ;
		}
		// Stays -1 if beginTransaction throws, and that value still reaches endTransaction.
		int txID = -1 ;
		try {
			txID = database.beginTransaction();
			Iterator<SyncRecord> i = list.iterator();
			while(i.hasNext()){
				SyncRecord r = i.next();
				ContentValues cv = new ContentValues();
				// Insert sync record 
				cv.put("isGet", r.isGet);
				cv.put("content", r.content);
				cv.put("syncNum", r.syncNum);
				cv.put("crc", r.crc);
				database.update(TABLE, cv, "msgver="+r.msgVer);
			}
			database.setTransactionSuccessful(txID);
			if (!(syncCallback == null)) {
				syncCallback.onSynced();
			}
			return true;
		} catch (Exception e) {
			Logger.printErrStackTrace("ECSDK.CacheMsgStorage" , e , "get Exception on updateSync");
			return false;
		} finally {
			database.endTransaction(txID);
		}
	}
	
	public final boolean hasUnsyncedAfter(int msgver) {
		// Returns true only when a row after msgver has fewer than three attempts and that row's
		// isGet is 1.
		String q = "select syncNum ,isGet from "+TABLE+" where syncNum <3 and msgver > "+msgver+" limit 1";
		Cursor cursor = database.rawQuery(q);
		if (!(cursor == null)) {
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				int isGet = cursor.getInt(1);
				cursor.close();
				return isGet == 1 ? true : false ;
			}
			cursor.close();
		}
		return false ;
	}

	/**
	 * 查询最大的版本号
	 * @return
	 */
	public final int getMaxVersion() {
		int i = 0;
		Cursor cursor = database
				.rawQuery("select max(msgver) as maxVersion from " + TABLE);
		
		if (cursor != null) {
			if( cursor.getCount() > 0 && cursor.moveToFirst() ) {
				 i = cursor.getInt(cursor.getColumnIndex("maxVersion"));
			}
			cursor.close();
		}

		return i;
	}

	/**
	 * Hands SCHEMA to the database layer.
	 */
	public static final class MsgCacheSchemaProvider implements SchemaProvider {
		
		@Override
		public final String[] getSchema() {
			return MsgCacheStorage.SCHEMA;
		}
	}
	
	/**
	 * 根据版本号删除缓存记录
	 * @param versions
	 * @return
	 */
	public final long deleteByVersions(String versions) {
		// versions goes into the IN list as given, for example "3,4,5"; null or empty returns -1.
		if(StringUtil.isNullOrEmpty(versions)) {
			return -1 ;
		}
		 return database.delete(TABLE, "msgver IN ("+versions+")", null);
	}

	/**
	 * 查询需要从服务器同步的缓存
	 * @param msgVersion
	 * @return
	 */
	public final List<SyncRecord> getUnsynced(int msgVersion) {
		List<SyncRecord> list = null ;
		// Selects up to ten unfetched rows after msgVersion that have had fewer than three sync
		// attempts.
		final String q = "select msgver ,content ,isGet,syncNum ,crc from "+TABLE+" where isGet = 0 and syncNum < 3 and msgver > "+msgVersion +" LIMIT 10";
		Cursor c = database.rawQuery(q);
		
		if(c != null){
			if(c.getCount() > 0 ){
			      SyncRecord prvRecord = null;
				  list = new ArrayList<SyncRecord>() ;
				  while(c.moveToNext()) {
					  SyncRecord r = new SyncRecord();
					  r.readFrom(c);
					  // Stops at the first row more than one version above its predecessor, so
					  // rows 5, 6 and 8 give 5 and 6. No cursor or no rows gives null, not an
					  // empty list.
					  if ((prvRecord != null) && (r.msgVer - prvRecord.msgVer > 1)) {
						  break;
						}
					    prvRecord = r;
						list.add(r);
				  }
			}
			c.close();
		}
		return list ;
	}
	
	/**
	 * 查询缓存库落地数据的完整区间
	 * @param start 查询区间起点
	 * @param end 查询区间终点
	 * @return
	 */
	public final List<SyncRecord> queryRange(int start, int end) {
		// (10, 15) covers 11 to 15, while (10, 10) or a reversed pair covers everything above
		// start. Either result ends at the first version gap and may be null.
		if (start >= end) {
			return this.queryUnnotified(start);
		}
		return queryUnnotified(start, end);
	}

	/**
	 *  标记消息为已通知
	 * @param list
	 */
	public final void markNotified(List<SyncRecord> list) {
		if ((list != null) && (!list.isEmpty())) {
			Iterator<SyncRecord> i = list.iterator();
			// Builds a clause such as msgver IN (3,4); the length check adds a comma only after
			// the first version, and null records are skipped.
			StringBuilder w = new StringBuilder("msgver IN (");
			int len = w.length();
			while(i.hasNext()) {
				SyncRecord r = i.next();
				if (r == null) {
					continue;
				}
				if (w.length() > len) {
				     w.append(",");
				}
				w.append(r.msgVer);
			}
			w.append(")");
			ContentValues cv = new ContentValues();
			cv.put("notify" , 1);
			database.update(TABLE ,cv ,w.toString());
		}
	}
	
	/**
	 *  复位消息的通知状态
	 */
	public final void resetNotify(){
		ContentValues cv = new ContentValues();
		cv.put("notify" , 0);
		// Only fetched rows are reset, so queryRange reports them again.
		database.update(TABLE, cv, " isGet = 1");
	}
	
	/**
	 *  重置同步次数
	 * @return
	 */
	public final long resetSyncNum() {
		ContentValues cv = new ContentValues();
		cv.put("syncNum", "0");
		// Clears attempts on every row, so rows that reached three become eligible for getUnsynced
		// again.
		return database.update(TABLE, cv, null);
	}
	
	
	/**
	 * 判断消息内容有否更新
	 * @param version 消息版本号
	 * @param version2 内容校验值
	 * @return
	 */
	public final boolean isContentChanged(int version , long version2) {
		final String q = "select content from " + TABLE + " where msgver = " + version;
		Cursor cursor = database.rawQuery(q);
		// Defaults to true, so no cursor, no row or content that MessageCodec decodes to null all
		// count as changed; otherwise the decoded crc is compared with version2.
		boolean flag = true;
		if(cursor != null){
			if(cursor.getCount() > 0 ){
				cursor.moveToFirst();
				MessageRecord record  = MessageCodec.decode(cursor.getString(0));
				flag = record == null ? true : record.crc != version2; 
			}
			cursor.close();
		}
		return flag ;
	}
	
	/**
	 * 批量插入版本号区间
	 * @param version
	 * @param version2
	 * @return
	 */
	public final boolean createMsgVersions(int version , int version2) {
		int txID = -1;
		boolean reset = true;
		try {
			txID = database.beginTransaction();
			// A start at or below zero, or a start after version2, returns false; the transaction
			// already begun still ends in finally.
			if (version <= 0 || version > version2) {
				return false;
			}
			
			SQLiteStatement sqLiteStatement = this.database.compileStatement("INSERT INTO "
								+ TABLE + " (msgver) VALUES (?)");
			// Inclusive at both ends: (5, 7) inserts 5, 6 and 7 with the other columns at schema
			// defaults, so isGet and syncNum start at 0. A failing insert, such as an existing
			// msgver, skips setTransactionSuccessful and returns false.
			while(version <= version2) {
				sqLiteStatement.bindLong(1, version);
				sqLiteStatement.executeInsert();
				version = version + 1;
			}
			
			database.setTransactionSuccessful(txID);
		} catch (Exception e) {
			Logger.printErrStackTrace("ECSDK.Storage", e, "get Exception on createMsgVer");
			reset = false;
		} finally {
			database.endTransaction(txID);
		}
		return reset;
	}
	
	/**
	 * 版本号之后的第一条记录同步次数是否已达到 2 次
	 * @param msgver
	 * @return
	 */
	public final boolean hasPendingSync(int msgver) {
		boolean result = false;
		// Only the lowest msgver above the argument counts; true means at least two sync attempts,
		// and no row gives false.
		final String q = "select syncNum from "+TABLE+" where msgver > "+msgver+" order by msgver asc LIMIT 1";
		Cursor cursor = database.rawQuery(q);
		if (cursor != null) {
			if(cursor.getCount() > 0 ){
				cursor.moveToFirst();
				int n = cursor.getInt(0);
				result = n >= 2;
			}
			cursor.close();
		} 
		return result;
	}

	/**
	 * @param msgver
	 * @return
	 */
	public final long deleteFrom(int msgver) {
		// Removes msgver itself and everything above it.
		String v = "msgver >= " + msgver ;
		return database.delete(TABLE, v, null);
	}
	
	/**
	 * @param msg
	 * @return
	 */
	public final long insertMessage(MessageRecord msg) {
		if (msg == null) {
			return -1;
		}
		// Stored as fetched and unnotified with one attempt, so queryRange can return it; null
		// returns -1.
		ContentValues cv2 = new ContentValues();
		cv2.put("msgver", msg.version);
		cv2.put("crc", msg.crc);
		cv2.put("syncNum", 1);
		cv2.put("notify", 0);
		cv2.put("content", msg.content);
		cv2.put("isGet", 1);
		return database.insert(TABLE, cv2);
	}
	
	/**
	 * The first argument is the exclusive lower bound and the second the inclusive upper bound, as
	 * queryRange passes them.
	 */
	private List<SyncRecord> queryUnnotified(int end,int start) {
		final String q = "select msgver ,content ,isGet,syncNum ,crc from "+TABLE+" where isGet = 1 and notify = 0 and msgver > "+end+" and msgver <="+start;
		SyncRecord prvRecord = null;
		List<SyncRecord> list = null ;
		Cursor c = database.rawQuery(q);
		if (c != null) {
			if(c.getCount() > 0){
				list = new ArrayList<SyncRecord>() ;
				while(c.moveToNext()) {
					SyncRecord r = new SyncRecord();
					r.readFrom(c);
					if (prvRecord != null) {
						if (r.msgVer - prvRecord.msgVer > 1) {
							break;
						}
					}
					list.add(r);
					prvRecord = r;
				}
			}
			c.close();
		}
		return list;
	}

	/**
	 * 查询未通知的连续版本记录
	 * @param end
	 * @return
	 */
	private List<SyncRecord> queryUnnotified(int end) {
		// Collects fetched, unnotified rows above end, cut at the first gap of more than one
		// version.
		String q = "select msgver ,content ,isGet,syncNum ,crc from "+TABLE+" where isGet = 1 and notify = 0 and msgver > "+end;
		SyncRecord prvRecord = null;
		List<SyncRecord> list = null ;
		Cursor c = database.rawQuery(q);
		if (c != null) {
			if(c.getCount() > 0){
				list = new ArrayList<SyncRecord>() ;
				while(c.moveToNext()) {
					SyncRecord r = new SyncRecord();
					r.readFrom(c);
					if (prvRecord != null) {
						if (r.msgVer - prvRecord.msgVer > 1) {
							break;
						}
					}
					list.add(r);
					prvRecord = r;
				}
			}
			c.close();
		}
		return list;
	}
	
	/**
	 * @param start
	 * @return
	 */
	public final int countUnnotified(int start) {
		int len = 0;
		// Has no gap check, so this count can exceed the size of queryRange's result for the same
		// start.
		final String q = "select count(msgver) from "+TABLE+" where isGet = 1 and notify = 0 and msgver > "+start;
		Cursor c = database.rawQuery(q);
		if(c != null){
			if(c.getCount() > 0){
				c.moveToFirst();
				len = c.getInt(0);
			}
			c.close();
		}
		return len;
	}

	/**
	 * 删除通知过每条消息
	 * @param msgver
	 * @return
	 */
	public final long deleteNotifiedUpTo(int msgver) {
		// Deletes only notified rows up to and including msgver, passing the values as bound
		// arguments.
		String select = "msgver<=? and notify=?";
		String[] valuse = new String[2];
		valuse[0] = String.valueOf(msgver);
		valuse[1] = "1";
		return database.delete(TABLE, select, valuse);
	}

	public static abstract interface SyncCallback {
		public abstract void onSynced();
	}

}
