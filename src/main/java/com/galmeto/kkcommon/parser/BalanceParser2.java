/*
 * Reads leftMoney as a long; optLong gives 0 when the key is missing or not numeric.
 */
package com.galmeto.kkcommon.parser;

import org.json.JSONObject;

public class BalanceParser2 extends BaseParser {
	private long leftMoney;

	public BalanceParser2(JSONObject json) {
		super(json);
	};

	public void parse() {
		leftMoney = json.optLong("leftMoney");
	}

	public void release() {
	}
}
