/*
 * Parses a signing reply whose result is the TagCode, but any non-empty signData forces a 0
 * result; reset drops the held JSON object.
 */
package com.galmeto.kkcommon.json.parser;

import android.text.TextUtils;

import org.json.JSONObject;

public class SignDataResponse extends JsonParser {
    public String signData;
    public int maxAmount;

    @Override
    public int parse(String json) {

        int tag = -1;
        try {

            this.json = new JSONObject(json);
            try {
                // A failure reading TagCode is caught here, so signData and maxAmount are still
                // read.
                tag = Integer.parseInt(getString("TagCode"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            signData = getString("signData");
            tag = !TextUtils.isEmpty(signData) ? 0 : tag;

            maxAmount = getInt("maxamount");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }

    public void reset() {
        json = null;
    }

}
