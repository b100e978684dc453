/*
 * Parses a trade order response. TagCode 0 yields tradeNumber and orderId, any other code yields
 * maxAmount instead, and the code is returned.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeOrderParser extends JsonParser {

	private static final String TAG = TradeOrderParser.class.getSimpleName();

	public String tradeNumber;
	public String orderId;
	public int maxAmount;

	public TradeOrderParser() {

	}

	@Override
	public int parse(String jsonStr) {
		int rc = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				Logger.debug(TAG, tagCode);
				if (tagCode != null)
					rc = Integer.parseInt(tagCode);

				// Any nonzero code, including -1 sent by the server, reads maxamount.
				if (rc != 0) {
					maxAmount = getInt("maxamount");
				} else {
					tradeNumber = getString("tradeNumber");
					Logger.debug(TAG, tradeNumber);

					orderId = getString("orderId");
					Logger.debug(TAG, orderId);
				}
			}
		} catch (JSONException e) {
			// A non-numeric TagCode throws NumberFormatException, which this catch does not
			// handle, so it propagates to the caller.
			rc = -1;
			e.printStackTrace();
		}
		return rc;
	}
	
	public void clear() {
		json = null;
	}

}
