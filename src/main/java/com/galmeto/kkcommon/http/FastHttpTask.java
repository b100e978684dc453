/*
 * Base for request tasks that report flag value 1. Each constructor only forwards its context and
 * callback to HttpTask.
 */
package com.galmeto.kkcommon.http;

import android.content.Context;

import com.galmeto.kkcommon.json.parser.JsonParser;

/**
 * @description:低延迟的网络访问任务。一般是指需要的数据量较小，对网络连接的快慢不是特别关注的请求。
 */
public abstract class FastHttpTask<T extends JsonParser> extends HttpTask<T>{

	public FastHttpTask(Context context, ResultCallback<T> callback){
		super(context,callback);
	}
	
	public FastHttpTask(Context context){
		super(context);
	}
	
	public FastHttpTask(ResultCallback<T> callback){
		super(callback);
	}
	
	@Override
	public int getFlags() {
		// SlowHttpTask returns 3 here.
		return 1;
	}
	
}
