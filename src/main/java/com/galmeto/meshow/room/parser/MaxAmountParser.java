/*
 * Parses a max-amount response into its own jsonResult field rather than the inherited json. A
 * TagCode of 0 keeps the payload in jsonResult; any other code reads maxamount instead.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class MaxAmountParser extends JsonParser {

	public int maxAmount;
	public JSONObject jsonResult;

	public MaxAmountParser() {

	}

	@Override
	public int parse(String jsonStr) {
		int rc = -1;
		try {
			jsonResult = new JSONObject(jsonStr);
			if (jsonResult.has("TagCode")) {
				String tagCode = jsonResult.getString("TagCode");
				if (tagCode != null) {
					rc = Integer.parseInt(tagCode);
				}

				if (rc == 0) {
					// strip the response metadata, leaving only the payload
					jsonResult.remove("TagCode");
					jsonResult.remove("orderId");
					jsonResult.remove("callback");
					jsonResult.remove("TransCode");
					jsonResult.remove("RetMsg");
					jsonResult.remove("RetCode");
				} else {
					// optInt yields 0 when maxamount is missing or not a number.
					maxAmount = jsonResult.optInt("maxamount");
				}
			}
		} catch (JSONException e) {
			// A JSON failure is reported as 103 instead of -1.
			rc = 103;
			e.printStackTrace();
		}
		return rc;
	}

}
