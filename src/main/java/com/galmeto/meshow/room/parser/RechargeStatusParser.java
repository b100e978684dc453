/*
 * Reads TagCode as the returned code and stores isRecharged in recharged; any parse failure prints
 * the error and returns -1.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.util.Logger;

import org.json.JSONObject;

public class RechargeStatusParser extends JsonParser {

    private final String tag = "WhetherRechargeParser";

    public int recharged;

    @Override
    public int parse(String jsonString) {
        int rcode = -1;
        Logger.info(tag, "jsonStr->" + jsonString);
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String code = json.getString("TagCode");

                if (code != null) {
                    rcode = Integer.parseInt(code);
                }
            }

            // Read whatever TagCode says; optInt gives 0 when the key is missing, so
            // {"TagCode":"0"} resets recharged to 0.
            recharged = json.optInt("isRecharged");

        } catch (Exception e) {
            e.printStackTrace();
            rcode = -1;
        }
        return rcode;
    }

    public void reset() {
        json = null;
    }
}
