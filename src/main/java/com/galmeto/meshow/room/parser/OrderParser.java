/*
 * Parses an order response, returning its numeric TagCode and keeping orderId for getOrderId().
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderParser extends JsonParser {
    private static final String tag = OrderParser.class.getSimpleName();
    private String orderId;

    public String getOrderId() {
        return orderId;
    }


    @Override
    public int parse(String jsonStr) {

        // Stays -1 when TagCode is missing or the text is not valid JSON.
        int rc = -1;
        try {
            json = new JSONObject(jsonStr);

            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                if (tagCode != null) {
                    rc = Integer.parseInt(tagCode);
                }
                // Read whenever TagCode exists, even for a non-zero code; without TagCode, orderId
                // keeps its previous value.
                orderId = getString("orderId");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

}
