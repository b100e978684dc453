/*
 * Parses a response whose success means only that a money key exists, with no TagCode check; the
 * value is kept as a string.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;

import org.json.JSONObject;

public class MoneyParser extends JsonParser {

	public String money;

	@Override
	public int parse(String jsonStr) {
		int rc = -1;
		try {
			json = new JSONObject(jsonStr);

			if (json.has("money")) {
				money = getString("money");
				rc = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	public void clear() {
		json = null;
	}
}
