/*
 * Reads an actor level-up message from json into public fields; parse must come before release,
 * because release drops json and parse reads it at json.has.
 */
package com.galmeto.kkcommon.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActorUpgradeParser extends BaseParser {
	public long userId;
	public String nickname;
	public int actorLevel;
	public int nextActorLevel;
	public int richLevel;
	public long need;
	public int propList;

	public ActorUpgradeParser(JSONObject json) {
		super(json);
	}

	public void parse() {
		userId = getLong("userId");
		nickname = getString("nickname");
		actorLevel = getInt("actorLevel");
		richLevel = getInt("richLevel");
		nextActorLevel = getInt("nextActorLevel");
		need = getLong("need");
		// propList comes as a JSON array in string form. Only the value CommonUtil.findLastValue
		// returns is kept, so propList stays 0 when the key is missing or its value is empty.
		if (json.has("propList")){
			String privList = getString("propList");
			if (!TextUtils.isEmpty(privList)){
				JSONArray arr = null;
				try {
					arr = new JSONArray(privList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				propList = CommonUtil.findLastValue(arr);
			}
		}
	}

	public void release() {
		json = null;

	}
}
