package com.galmeto.analytics.db;

/**
 * public data Configure
 */
public class DBConf {
	/**
	 * database name
	 */
	public static final String DB_NAME = "kk_analytics.db";
	/**
	 * messages table : analytics
	 */
	public static final String DB_KK_ANALYTICS_TABLE_NAME = "kk_analytics"; 
	/**
	 * id
	 */
	public static final String DB_ID = "id";
	/**
	 * event_type
	 */
	public static final String DB_EVENT_TYPE="eventType";
	/**
	 * data
	 */
	public static final String DB_DATA ="data";
	/**
	 * batch send status
	 */
	public static final String DB_BATCHSEND="batchSend";
	/**
	 * event time 
	 */
	public static final String DB_TIMESTAMP = "timeStamp";
}
