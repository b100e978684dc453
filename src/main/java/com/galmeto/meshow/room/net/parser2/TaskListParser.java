/*
 * Reads the "taskList" array into TaskInfo entries holding message, code and timestamp, skipping
 * entries that are not objects.
 */
package com.galmeto.meshow.room.net.parser2;

import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.meshow.room.struct.TaskInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 任务列表的解析类
 */
public class TaskListParser extends BaseParser {

	private ArrayList<TaskInfo> tasks = new ArrayList<TaskInfo>();

	public TaskListParser(JSONObject json) {
		super(json);
	}

	public void parse() {
		JSONArray array = json.optJSONArray("taskList");
		if (array == null) {
			// A missing array leaves tasks empty; a present one is appended to on each parse call,
			// with absent fields read as empty or 0.
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				TaskInfo task = new TaskInfo();
				task.message = item.optString("message");
				task.code = item.optInt("code");
				task.timestamp = item.optLong("timestamp");
				tasks.add(task);
			}
		}
	}

	public ArrayList<TaskInfo> getTasks() {
		return tasks;
	}

}
