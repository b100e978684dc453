/*
 * Reads the rank position (order) and the diffCount value from a JSON reply into private fields.
 */
package com.galmeto.meshow.room.parser2;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 主播排行解析
 */
public class RankParser extends BaseParser{

	private int order;
	private int diffCount;

	public RankParser(JSONObject json) {
		super(json);
	}

	public void parse() {
		order = getInt("order"); // 第几
		diffCount = getInt("diffCount");
	
	}

	public void finish() {
	}

}
