/*
 * Reads pkId through BaseParser.getLong in parse; afterParse is deliberately empty.
 */
package com.galmeto.kkcommon.parser;

import org.json.JSONObject;

public class PkIdParser extends BaseParser {
    public long pkId;

    public PkIdParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        pkId = this.getLong("pkId");
    }

    @Override
    public void afterParse() {

    }

}
