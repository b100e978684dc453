/*
 * Keeps the reply text unchanged for getValue and always reports success.
 */
package com.galmeto.kkcommon.json.parser;

public class RawStringResponse extends JsonParser {

    String value;

    @Override
    public int parse(String json) {
        value = json;
        return 0;
    }

    public String getValue() {
        return value;
    }
}
