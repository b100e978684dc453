/*
 * Turns a JSON response into Summary records for user packages. parse reads TagCode and, only when
 * it is 0, appends one Summary per usable entry of the package list to the public packages list;
 * the returned code, or -1, tells callers whether to read that list. Entries add up across calls
 * until reset.
 */
package com.galmeto.kkcommon.json.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.model.Summary;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPackageInfoParser extends JsonParser {

    private final String tag = "UserPackageInfoParser";
	private final String packageListKey = "packageList";
	private final String packageIdKey = "packageId";
	private final String statusKey = "status"; // 状态码
	private final String orderIdKey = "orderId";  // 订单号
	private final String isReceiveKey = "isRecive";  //是否已领取

    public ArrayList<Summary> packages = new ArrayList<Summary>();

    @Override
    public int parse(String jsonString) {
		Logger.info(tag, "jsonStr->" + jsonString);

		// Stays -1 when TagCode is absent, and a non-numeric TagCode throws and also ends as -1.
		int tagCode = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String temp = json.getString("TagCode");
				if (temp != null) {
					tagCode = Integer.parseInt(temp);
				}

				if (tagCode == 0) {
					String packageListData = this.getString(packageListKey);
					if (!TextUtils.isEmpty(packageListData)) {
						JSONArray packageListDataArray = new JSONArray(packageListData);
						int i = 0;
						int mCount = packageListDataArray.length();
						JSONObject jobj = null;
						for (; i < mCount; i++) {
							// Skips JSON nulls, which print as "null"; a non-object entry fails
							// the cast, stops the loop and returns -1, while earlier entries stay
							// in packages.
							if (packageListDataArray.get(i) != null && !packageListDataArray.get(i).toString().equals("null")) {
								jobj = (JSONObject) packageListDataArray.get(i);
								Summary packageInfo = new Summary();
								// Summary fields are reused: title holds the order id, start the
								// status and count the received flag; missing keys give an empty
								// string or 0.
								packageInfo.title = jobj.optString(orderIdKey);
								packageInfo.id = jobj.optInt(packageIdKey);
								packageInfo.start = jobj.optInt(statusKey);
								packageInfo.count = jobj.optInt(isReceiveKey);
								packages.add(packageInfo);
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			tagCode = -1;
		}

        return tagCode;
	}

	public void reset() {
		json = null;
        if (packages != null) {
            packages.clear();
        }
		// Once packages is null, a later parse that reaches an entry throws on add and returns -1.
		packages = null;
	}

}
