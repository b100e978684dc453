/*
 * Reads TagCode as the returned code and nowPrice into a public field; errors are printed, and the
 * code reached so far is returned.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;

import org.json.JSONObject;

public class NowPriceParser extends JsonParser {

    /**
     * Keeps its previous value when a response has no nowPrice key.
     */
    public long nowPrice;

    @Override
    public int parse(String jsonString) {
        int rcode = -1;
        try {
            JSONObject obj = new JSONObject(jsonString);
            if (obj.has("TagCode")) {
                String code = obj.getString("TagCode");

                if (code != null) {
                    rcode = Integer.parseInt(code);
                }
            }
            if (obj.has("nowPrice")) {
                nowPrice = obj.getLong("nowPrice");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rcode;
    }

    public void reset() {
        json = null;
    }
}
