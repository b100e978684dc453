/*
 * Receives a task's parsed result, and implementations may throw any Exception.
 */
package com.galmeto.kkcommon.http;

import com.galmeto.kkcommon.json.parser.JsonParser;

/**
 * ui的任务结果回调接口
 */
public interface ResultCallback<T extends JsonParser> {
	void onResult(T jsonParser) throws Exception;
}
