/*
 * Parses a reply whose string TagCode becomes an int result; only a result of 0 fills the money
 * and state fields that the getters return.
 */
package com.galmeto.kkcommon.json.parser;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyStateResponse extends JsonParser {

    private final String moneyKey = "money";
    private final String stateKey = "state";
    private long money;
    private int state;

    public long getMoney() {
        return money;
    }


    public int getState() {
        return state;
    }

    @Override
    public int parse(String json) {
        // Stays -1 when TagCode is absent or empty, or the text is not valid JSON.
        int tag = -1;
        try {
            this.json = new JSONObject(json);
            if (this.json.has("TagCode")) {
                String strTag = getString("TagCode");
                if (!TextUtils.isEmpty(strTag))
                    tag = Integer.parseInt(strTag);

                if (tag == 0) {
                    // An absent money key leaves the earlier value in place, while state is read
                    // on every 0 result.
                    if (this.json.has(moneyKey))
                        money = getLong(moneyKey);
                    state = getInt(stateKey);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tag;
    }
}
