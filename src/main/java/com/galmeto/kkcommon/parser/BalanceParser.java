/*
 * Reads the leftMoney balance from JSON in parse; optLong gives 0 if the key is absent or not
 * numeric.
 */
package com.galmeto.kkcommon.parser;

import org.json.JSONObject;

public class BalanceParser extends BaseParser {
    private long leftMoney;

    public BalanceParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        leftMoney = json.optLong("leftMoney");
    }

    public long getLeftMoney() {
        return leftMoney;
    }

    public void clear() {

    }
}
