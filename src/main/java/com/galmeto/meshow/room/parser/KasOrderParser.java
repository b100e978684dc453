/*
 * Parses an order response: it logs the raw text, returns the numeric TagCode or -1 when there is
 * none, and builds orderInfo from packageId and status.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.struct.KasOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class KasOrderParser extends JsonParser {
	public KasOrderInfo orderInfo;
	
	@Override
	public int parse(String result) {
		Logger.info(KasOrderParser.class.getSimpleName(), "get kas orderinfo=" + result);
		int ret = -1;
		try {
            json = new JSONObject(result);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
		
    	 String tag = getString("TagCode");
         if(tag != null){
             ret = Integer.parseInt(tag);
         }
 
        // orderInfo is created whatever value TagCode had.
        orderInfo = new KasOrderInfo(getInt("packageId"),getInt("status"));
             
		return ret;
	}

	public void reset() {
	}

}
