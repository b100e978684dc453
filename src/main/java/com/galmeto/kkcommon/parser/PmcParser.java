/*
 * parse stores the pmc integer, which optInt makes 0 when the key is missing or not numeric.
 */
package com.galmeto.kkcommon.parser;

import org.json.JSONObject;

public class PmcParser extends BaseParser {
    private int pmc;

    public PmcParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        pmc = json.optInt("pmc");
    }
}
