/*
 * Opens the analytics SQLite database and creates its single event table on first use; upgrades
 * only log the two version numbers.
 */
package com.galmeto.analytics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmeto.analytics.AnalyticsConfig;
import com.galmeto.analytics.utils.Log;

/**
 * create database
 */
public class DBHelper extends SQLiteOpenHelper {
	
	private String TAG = getClass().getSimpleName();

	public DBHelper(Context context) {
		super(context, DBConf.DB_NAME, null, AnalyticsConfig.DB_VERSION);
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Rows get an autoincrement id, a batch-send flag defaulting to 1, and a timestamp set
			// to the insert time when none is given.
			db.execSQL("create table if not exists "
					+ DBConf.DB_KK_ANALYTICS_TABLE_NAME + "(" 
					+DBConf.DB_ID+" INTEGER primary key autoincrement," 
					+ DBConf.DB_EVENT_TYPE +" TEXT,"
					+DBConf.DB_DATA+" TEXT," 
					+ DBConf.DB_BATCHSEND + " INTEGER DEFAULT 1,"
					+ DBConf.DB_TIMESTAMP+" TimeStamp NOT NULL DEFAULT CURRENT_TIMESTAMP" + ");"); 
		} catch (Exception e) {
			// The error is printed and swallowed, so opening the database carries on.
			e.printStackTrace();
		}

	}
   
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Existing tables are left as they are when DB_VERSION rises.
		Log.v(TAG, "===============>>newVersion" + newVersion + "|oldVersion"
				+ oldVersion);
	}
	
  
}
