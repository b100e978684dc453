package com.galmeto.kkcommon.net.socket.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 等级提升
 */
public class LevelUpParser extends BaseParser {
    public int level;

    public LevelUpParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        level = json.optInt("level");
    }
}
