/*
 * Parses the reply to sending a red packet: the TagCode string becomes the returned int, and only
 * a code of 0 stores the money amount that getMoney returns.
 */
package com.galmeto.kkcommon.json.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRedPacketParser extends JsonParser {

    private final String tag = "SendRedPacketParser";
	private final String moneyKey = "money";

	//发送红包成功时返回的金额
	private long money;

    @Override
    public int parse(String jsonString) {
		Logger.info(tag, "jsonStr->" + jsonString);

        int tagCode = -1;
		try {
            json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tmpTagCode = this.getString("TagCode");
				// Only JSONException is caught, so a non-numeric TagCode makes Integer.parseInt
				// throw NumberFormatException out of parse.
				if (!TextUtils.isEmpty(tmpTagCode)) {
					tagCode = Integer.parseInt(tmpTagCode);
				}

				if (tagCode == 0) {
					money = this.getLong(moneyKey);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			tagCode = -1;
		}

        return tagCode;
	}
	
	public long getMoney() {
        return money;
    }
}
