/*
 * Parses an exchange-info response, returning the TagCode as an int and, when it is 0, filling the
 * four public counters from their same-named keys.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeInfoParser extends JsonParser {
	
	public long usedCount;
	public long totalCount;
	public long originalPrice;
	public long nowPrice;

	public ExchangeInfoParser() {

	}

	@Override
	public int parse(String jsonStr) {
		int rc = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null)
					rc = Integer.parseInt(tagCode);

				if (rc == 0) {
					// Absent keys leave a counter unchanged.
					if(json.has("usedCount"))
						usedCount = json.getLong("usedCount");
					if(json.has("totalCount"))
						totalCount = json.getLong("totalCount");
					if(json.has("originalPrice"))
						originalPrice = json.getLong("originalPrice");
					if(json.has("nowPrice"))
						nowPrice = json.getLong("nowPrice");
				}

			}
		} catch (JSONException e) {
			// Only JSON errors are caught; rc keeps whatever value TagCode already gave, -1 if it
			// was not reached.
			e.printStackTrace();
		}
		return rc;
	}

}
