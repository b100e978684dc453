/*
 * Base for request tasks that report flag value 3, built only from a context and a callback.
 */
package com.galmeto.kkcommon.http;

import android.content.Context;

import com.galmeto.kkcommon.json.parser.JsonParser;

/**
 * @description:高延迟任务：一般涉及重量级的网络数据传输。
 */
public abstract class SlowHttpTask<T extends JsonParser> extends HttpTask<T>{

	public SlowHttpTask(Context context, ResultCallback<T> callback){
		super(context,callback);
	}
	
	@Override
	public int getFlags() {
		return 3;
	}
	
}
