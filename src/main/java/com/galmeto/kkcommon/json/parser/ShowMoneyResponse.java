/*
 * Parses a TagCode reply: a non-zero code records maxAmount and a 0 code records showMoney, while
 * reset drops the held JSON object.
 */
package com.galmeto.kkcommon.json.parser;

import org.json.JSONObject;

public class ShowMoneyResponse extends JsonParser {
    public long showMoney;
    public int maxAmount;

    @Override
    public int parse(String json) {

        // Stays -1 when TagCode is absent; a failure after the code is parsed still returns the
        // parsed code.
        int tag = -1;
        try {

            this.json = new JSONObject(json);
            if (this.json.has("TagCode")) {
                String strTag = this.json.getString("TagCode");
                if (strTag != null) {
                    tag = Integer.parseInt(strTag);
                }

                if (tag != 0) {
                    maxAmount = getInt("maxamount");
                } else {
                    // The camel-case showMoney key, when present, overrides the value read from
                    // the lowercase key.
                    showMoney = getLong("showmoney");
                    if (this.json.has("showMoney")) {
                        showMoney = getLong("showMoney");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }

    public void reset() {
        json = null;
    }
}
