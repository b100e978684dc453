/*
 * Reads the money value in parse(); getMoney() returns -1 until parse() has run.
 */
package com.galmeto.kkcommon.net.socket.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 余额变化，没有余额字段时为 -1
 */
public class MoneyParser extends BaseParser {
    private long money = -1L;

    public MoneyParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        // Replaces the -1 start value with whatever BaseParser.getLong returns for the key.
        money = getLong("money");
    }

    public long getMoney() {
        return money;
    }
}
