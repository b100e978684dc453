/*
 * Hands out a PlayerDetail: parse makes a new one, and getPlayerDetail returns null before parse
 * and after release.
 */
package com.galmeto.meshow.room.net.parser2;

import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.meshow.model.PlayerDetail;

import org.json.JSONObject;

/***
 * 播放者信息的解析类
 */
public class PlayerDetailParser extends BaseParser {

	private PlayerDetail playerDetail;

	public PlayerDetailParser(JSONObject json) {
		super(json);
	}

	public PlayerDetail getPlayerDetail() {
		return playerDetail;
	}

	public void parse() {
		playerDetail = new PlayerDetail();
	}

	public void release() {
		playerDetail = null;
	}

}
