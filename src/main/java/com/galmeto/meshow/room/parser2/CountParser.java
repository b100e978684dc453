/*
 * Reads the integer count field from a JSON reply; count stays -1 until parse() runs.
 */
package com.galmeto.meshow.room.parser2;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/***
 * 数量的解析类
 */
public class CountParser extends BaseParser {

	/** 参数 */
	private int count = -1;

	public CountParser(JSONObject json) {
		super(json);
	}

	public int getCount() {
		return count;
	}

	public void parse() {
		count = getInt("count");
	}

	public void finish() {
	}

}
