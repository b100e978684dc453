/*
 * Turns an activity response into a RoomActivityInfo. When the numeric TagCode is 0, the fields
 * are copied from the top-level object, and the result code tells whether the activity has a page
 * to open.
 */
package com.galmeto.meshow.room.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.meshow.room.struct.RoomActivityInfo;

import org.json.JSONObject;

public class ActivityParser extends JsonParser {

	public RoomActivityInfo activity;

	public ActivityParser() {

	}

	@Override
	public int parse(String jsonStr) {

		// Stays -1 when TagCode is absent; any other nonzero TagCode is returned unchanged and
		// activity is left as it was.
		int rc = -1;
		try {

			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null)
					rc = Integer.parseInt(tagCode);

				if (rc == 0) {
					activity = new RoomActivityInfo();
					activity.activityIcon = getString("activityIcon");
					activity.statisticUnit = getString("statisticUnit");
					activity.giftId = getInt("giftId");
					activity.androidIcon = getString("androidIcon");
					activity.activityUrl = getString("activityUrl");
					activity.backgroundRgb = getString("backgroundRgb");
					activity.textRgb = getString("textRgb");
					activity.order = getInt("order");
					activity.totalCount = getInt("totalCount");
					activity.diffCount = getInt("diffCount");
					activity.roomShowType = getInt("roomShowType");
					activity.familyDiffCount = getInt("familyDiffCount");
					activity.familyOrder = getInt("familyOrder");
					activity.familyTotalCount = getInt("familyTotalCount");
					// no activity page to show
					if (TextUtils.isEmpty(activity.activityUrl) || "null".equals(activity.activityUrl)) {
						// 92 marks an activity whose URL is empty or the text "null", although
						// activity is still filled.
						rc = 92;
					} else {
						rc = 0;
					}
				}
			}
		} catch (Exception e) {
			// Malformed JSON or a non-numeric TagCode also ends up here and yields 103.
			rc = 103;
			e.printStackTrace();
		}
		return rc;
	}

	public void clear() {
	}
}
