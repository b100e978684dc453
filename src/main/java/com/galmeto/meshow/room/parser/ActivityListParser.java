/*
 * Parses an activity-list response: TagCode becomes the return code, and only when it is 0 are the
 * activities array's entries copied into ProductInfo objects in the public activities list; any
 * exception gives -1.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.meshow.room.struct.ProductInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityListParser extends JsonParser {
	public ArrayList<ProductInfo> activities;

	@Override
	public int parse(String jsonString) {
		int rc = -1;
		try {
			json = new JSONObject(jsonString);
			// Without TagCode the method returns -1 and leaves activities untouched.
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null)
					rc = Integer.parseInt(tagCode);

				if (rc == 0) {
					if (json.has("activities")) {
						String activitysString = json.optString("activities");
						JSONArray activitysArray = new JSONArray(activitysString);
						// An empty array leaves activities as it was, null if never parsed.
						if(activitysArray.length() > 0 ){
							activities = new ArrayList<ProductInfo>();
							for(int i = 0; i < activitysArray.length(); i++){
								// A non-object element throws here, giving -1 with the earlier
								// entries already in the list.
								JSONObject activityObject = (JSONObject)activitysArray.get(i);
								ProductInfo activity = new ProductInfo();
								activity.title = activityObject.optString("picUrl");
								activity.iconUrl = activityObject.optString("pageUrl");
								activity.linkUrl = activityObject.optString("linkTo");
								activity.sortIndex = activityObject.optInt("display");
								activity.showType = activityObject.optInt("action");
								activities.add(activity);
							}
						}
					}

				}
			}
		} catch(Exception e){
			e.printStackTrace();
			rc = -1;
		}
		return rc;
	}
}
