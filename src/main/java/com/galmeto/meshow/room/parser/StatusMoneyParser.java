/*
 * Parses a status-and-money response: the TagCode becomes the return code, and when it is 0 the
 * status and money values are read through the inherited getters using the stored key names.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusMoneyParser extends JsonParser {
	
	private String statusKey = "status";
	private String moneyKey = "money";
	
	public int status;
	public long money;

	public StatusMoneyParser() {
		
	}
	
	@Override
	public int parse(String jsonStr){
		int rc = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null)
					rc = Integer.parseInt(tagCode);

				if(rc==0){
					status = getInt(statusKey);
					money = getLong(moneyKey);
				}
			}	
				
		} catch (JSONException e) {
			// A JSON error keeps rc as TagCode left it.
			e.printStackTrace();
		}
		return rc;
	}
	public void clear(){
		json = null;
	}

}
