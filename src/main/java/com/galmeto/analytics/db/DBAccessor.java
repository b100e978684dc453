/*
 * Stores analytics events in one SQLite table and runs every read and write as a task on a single
 * background TaskThread, reporting results through listener callbacks. Public methods only queue a
 * task. Each task's doInBackGround takes lockObject, calls the matching private database method,
 * then calls its listener on the worker thread. queryData and deletePhase share queriedIds: a
 * query records the ids of the rows it returned, and the next phase delete removes exactly those
 * rows, so a delete must follow the query whose rows were handled. One instance is kept, holding a
 * writable database opened at construction.
 */
package com.galmeto.analytics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galmeto.analytics.EventConst;
import com.galmeto.analytics.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DBAccessor {
	
	private String TAG = getClass().getSimpleName();
	
	/**
	 * Created lazily by getInstance and never replaced, so the Context given on the first call is
	 * the only one used.
	 */
	private static DBAccessor instance;
	
	private DBAccessor(Context context){ 
		// The database is opened here, before any task can be queued, so every task finds db
		// already set.
		dbHelper = new DBHelper(context);
		openDB();
		lockObject=new Object();
	}
	
	private SQLiteDatabase db;
	private DBHelper dbHelper;	
	
	private TaskThread taskThread;
	
	/**
	 * Serializes database work between tasks; each task holds it only around its database call,
	 * not around its listener.
	 */
	private Object lockObject;

	/**
	 * Ids of the rows returned by the latest queryData; deletePhase deletes these and empties the
	 * list, so the two calls form a pair.
	 */
	private final List<Long> queriedIds = new ArrayList<Long>();

	public synchronized static DBAccessor getInstance(Context context){
		if(null == instance){
			instance = new DBAccessor(context);
		}
		return instance;
	}
	
	
	/* thread task utils */
	
	public static interface InsertListener{
		public void onInsert(long index);
	}
	/**
	 * insert data
	 * @param listener
	 */
	public void insertAnalyticsData(InsertListener listener,String eventType,String data,boolean isBatched){
		// Returns at once; the new row id arrives later through listener.onInsert on the worker
		// thread, or -1 if the insert failed.
		InsertDataTask task =new InsertDataTask(listener,eventType,data,isBatched);
		getTaskThread().addTask(task);
	}
	
	private long  insertData(String eventType,String data,boolean isBatched){
		ContentValues values = new ContentValues();
		values.put(DBConf.DB_EVENT_TYPE,eventType);
		values.put(DBConf.DB_DATA,data);
		// The stored flag is the opposite of the argument: isBatched true writes 0 and false
		// writes 1; queryData treats 1 as ready at once and 0 as ready only after 20 seconds.
		values.put(DBConf.DB_BATCHSEND, isBatched?0:1);
		// Epoch milliseconds, used both to pick the newest rows and to age rows with flag 0.
		values.put(DBConf.DB_TIMESTAMP, System.currentTimeMillis());
		// SQLiteDatabase.insert reports failure by returning -1 rather than throwing.
		long index  = db.insert(DBConf.DB_KK_ANALYTICS_TABLE_NAME, null,values);
		
		if(-1 == index){
			Log.v(TAG, "insert analytics error >>>>>>"+index);
		}else{
			Log.v(TAG, "insert success id = >>>>>>" + index);
		}
		return index;
	}
	//delete data by id
	public static interface DeleteByIdListener{
		public void onDeleteById();
	}
	/**
	 * 根据id删除数据
	 * @param listener
	 */
	public void deleteAnalyticsDataById(DeleteByIdListener listener,long id){
		DeleteDataByIdTask task= new DeleteDataByIdTask(listener, id);
		getTaskThread().addTask(task);
	}
	private void deleteDataById(long id){
		 String sql = "delete from "+DBConf.DB_KK_ANALYTICS_TABLE_NAME+" where id=?";
		 db.execSQL(sql,new Object[]{id});
	}
	
	//delete data
	public static interface DeletePhaseListener{
		public void onDeletePhase();
	}
	/**
	 * delete 100 by timestamp 
	 * @param listener
	 */
	public void delete100OrderByTime(DeletePhaseListener listener){
		// Deletes the rows gathered by the last queryEvents, not a fresh set of 100 by time.
		getTaskThread().addTask(new DeleteDataPhaseTask(listener));
	}
	private void deletePhase(){
		// The ids are joined as plain numbers, e.g. [3, 7, 9] gives WHERE id IN(3,7,9).
		String sql ="DELETE FROM "+DBConf.DB_KK_ANALYTICS_TABLE_NAME+
				" WHERE id IN("+TextUtils.join(",", queriedIds)+")";
		
		db.execSQL(sql);
		// Clearing keeps a second delete from reusing the same ids.
		queriedIds.clear();
	}
	
	public static interface UpdateBatchedListener{
		public void onUpdateBatched();
	}
	public void updateEventBatchedStatus(UpdateBatchedListener listener,long eventId){
		getTaskThread().addTask(new UpdateBatchedTask(listener,eventId));
	}
	private void updateBatched(long id){
		String sql = "update "+DBConf.DB_KK_ANALYTICS_TABLE_NAME+" set "+DBConf.DB_BATCHSEND+"=? where id=?";
		// Setting the flag to 1 makes queryData include the row regardless of its age.
		db.execSQL(sql, new Object[]{1, id});
		
	}
	
	//query events
	public static interface QueryEventsListener{
		public void onQueryEvents(JSONArray queryResult);
	}
	public void queryEvents(QueryEventsListener listener){
		QueryEventsTask task = new QueryEventsTask(listener);
		getTaskThread().addTask(task);
	}
	private JSONArray queryData(){
		// The subquery limits the pool to the 100 newest rows by timeStamp; older rows are not
		// looked at until newer ones are deleted.
		String sql ="SELECT * FROM "+DBConf.DB_KK_ANALYTICS_TABLE_NAME+
				" WHERE id IN(SELECT id FROM "+
				DBConf.DB_KK_ANALYTICS_TABLE_NAME+
				" ORDER BY timeStamp DESC" +
				" LIMIT 100)";
		Cursor cursor = db.rawQuery(sql,null);
		JSONArray result = new JSONArray();
		// Ids are rebuilt per query, so any ids not yet deleted from an earlier query are dropped
		// here.
		queriedIds.clear();
		try{
			cursor.moveToFirst();
			long nowTime = System.currentTimeMillis();
			boolean isBatched = false;
			while(!cursor.isAfterLast()){
				isBatched = false;
				// A missing column yields -1, which matches neither branch, so such a row is left
				// out.
				int batchedState = getIntFromCursor(cursor, DBConf.DB_BATCHSEND);
				if(batchedState == 1){
					isBatched = true;
				}else if(batchedState == 0 ){
					// Example: a row with flag 0 stored at 1000 ms, queried at 25000 ms, is 24000
					// ms old, more than 20000, so it is included; at 15000 ms it would be skipped.
					if(nowTime - getLongFromCursor(cursor, DBConf.DB_TIMESTAMP) > 20*1000){
						isBatched = true;
					}
				}
				String eventType = getStringFromCursor(cursor, DBConf.DB_EVENT_TYPE);
				if(isBatched){
					// Crash reports are added as raw strings; all other data is parsed as a JSON
					// object and given the stored time under EventConst.TIME.
					if(eventType.equals(EventConst.EVENT_CRASH_REPORT)){
						String message = getStringFromCursor(cursor, DBConf.DB_DATA);
						result.put(message);
					}else{
						JSONObject obj = new JSONObject(getStringFromCursor(cursor, DBConf.DB_DATA));
						obj.put(EventConst.TIME, getLongFromCursor(cursor, DBConf.DB_TIMESTAMP));
						result.put(obj);
					}
					// Only included rows are recorded, so skipped rows survive the following
					// deletePhase.
					queriedIds.add(getLongFromCursor(cursor, "id"));
				}
				cursor.moveToNext();
			}
		}catch(JSONException e){
			// A malformed data value ends the loop early; the rows read so far are returned and
			// queriedIds holds only their ids.
			e.printStackTrace();
		}
		cursor.close();
		return result;
	}
	
	//query events by id
	public static interface QueryEventByIdListener{
		public void onQueryEventById(JSONArray queryResult);
	}
	public void queryEventById(QueryEventByIdListener listener,long id){
		QueryEventByIdTask task = new QueryEventByIdTask(listener, id);
		getTaskThread().addTask(task);
	}
	private JSONArray queryDataById(long id){
		String sql = "select * from kk_analytics where id=?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
		JSONArray result = new JSONArray();
		try{
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				// Unlike queryData, every matching row is parsed as a JSON object, crash reports
				// included.
				JSONObject obj =  new JSONObject(getStringFromCursor(cursor, DBConf.DB_DATA));
				obj.put(EventConst.TIME, getLongFromCursor(cursor, DBConf.DB_TIMESTAMP));
				result.put(obj);
				cursor.moveToNext();
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		cursor.close();
		return result;
	}
	
	/* data */
	public int getSqlCount(){
		// Runs at once on the caller's thread, outside the task queue and lockObject, and returns
		// 0 if the query throws.
		int count = 0;
		try {
			String str =" SELECT * FROM "+DBConf.DB_KK_ANALYTICS_TABLE_NAME+ " order by timeStamp desc";
			// The count comes from loading all rows into a cursor; the ordering does not affect
			// it.
			Cursor c = db.rawQuery(str, null);
			count = c.getCount();
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return count;
	}
	
	
	
	/**
	 * These helpers return -1 or null when the column is absent from the cursor.
	 */
	protected int getIntFromCursor(Cursor cursor,String key){
		int index = cursor.getColumnIndex(key);
		int result = -1;
		if(index >= 0){
			result = cursor.getInt(index);
		}
		return result;
	}
	
	protected long getLongFromCursor(Cursor cursor,String key){
		int index = cursor.getColumnIndex(key);
		long result = -1;
		if(index >= 0){
			result = cursor.getLong(index);
		}
		return result;
	}
	
	protected String getStringFromCursor(Cursor cursor,String key){
		int index = cursor.getColumnIndex(key);
		String result = null;
		if(index >= 0){
			result = cursor.getString(index);
		}
		return result;
	}
	
	/**
	 * open db
	 */
	private void openDB(){
		db = dbHelper.getWritableDatabase();
	}
	/**
	 * close db
	 */
	public void closeDB(){
		// Does nothing if the database is already closed; the worker thread and its queued tasks
		// are left as they are.
		if(null != db && db.isOpen()){
			db.close();
		}
	}
	
	
	class InsertDataTask extends TaskThread.AbstractTask{
		
		private InsertListener listener;
		private String eventType,data;
		/**
		 * Holds the isBatched argument, passed unchanged to insertData.
		 */
		private boolean sendNow;
		 
		public InsertDataTask(InsertListener listener,String eventType,String data,boolean sendNow){
			this.listener=listener;
			this.eventType = eventType;
			this.data = data;
			this.sendNow = sendNow;
		}
		
		@Override
		public void doInBackGround() {
			
			long index;
			 // The listener is called after the lock is released, so a callback that queues more
			 // work does not hold lockObject.
			 synchronized (lockObject) {
				 index = insertData(eventType,data,sendNow);
			 }
			 if(null!=listener)
				listener.onInsert(index);
		}
	}
	
	class DeleteDataByIdTask extends TaskThread.AbstractTask{
		
		private DeleteByIdListener listener;
		private long id;
		 
		public DeleteDataByIdTask(DeleteByIdListener listener2,long id){
			this.listener=listener2;
			this.id = id;
		}
		
		@Override
		public void doInBackGround() {
			
			 synchronized (lockObject) {
				deleteDataById(id);
			 }
			 if(null!=listener)
				listener.onDeleteById();
		}
	}
	
	class DeleteDataPhaseTask extends TaskThread.AbstractTask{
		
		private DeletePhaseListener listener;
		 
		public DeleteDataPhaseTask(DeletePhaseListener listener2){
			this.listener=listener2;
		}
		
		@Override
		public void doInBackGround() {
			
			 synchronized (lockObject) {
				deletePhase();
			 }
			 if(null!=listener)
				listener.onDeletePhase();
		}
	}
	class UpdateBatchedTask extends TaskThread.AbstractTask{
		
		private UpdateBatchedListener listener;
		private long id;
		public UpdateBatchedTask(UpdateBatchedListener listener2,long id){
			this.listener=listener2;
			this.id = id;
		}
		@Override
		public void doInBackGround() {
			synchronized (lockObject) {
				updateBatched(id);
			}
			if(null!=listener)
				listener.onUpdateBatched();
		}
	}
	
	class QueryEventsTask extends TaskThread.AbstractTask{
		private QueryEventsListener listener;
		public QueryEventsTask(QueryEventsListener listener){
			this.listener = listener;
		}
		@Override
		public void doInBackGround() {
			JSONArray array;
			synchronized (lockObject) {
				array = queryData();
			}
			if(null != listener)
				listener.onQueryEvents(array);
		}

	}
	
	class QueryEventByIdTask extends TaskThread.AbstractTask{
		private QueryEventByIdListener listener;
		private long id;
		public QueryEventByIdTask(QueryEventByIdListener listener,long id){
			this.listener = listener;
			this.id = id;
		}
		@Override
		public void doInBackGround() {
			JSONArray array;
			synchronized (lockObject) {
				array = queryDataById(id);
			}
			if(null != listener)
				listener.onQueryEventById(array);
		}
	}
	
	/* use to dispatch message */
	private TaskThread getTaskThread(){
		// One worker serves all tasks, so they run one at a time in the order they were added.
		if(null == taskThread)
			taskThread = new TaskThread();
		return taskThread;
	}
}
