/*
 * Reads the "list" array of timed stock gifts and turns each entry into a looping TimedPlayTask.
 * The tasks are then merged into the GiftManager singleton, and the stock category is registered
 * first when a context is available.
 */
package com.galmeto.kkcommon.parser;

import android.content.Context;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.TimedPlayTask;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftTimeParser extends BaseParser {
	private static final String TAG = GiftTimeParser.class.getSimpleName();
	private Context context;

	public GiftTimeParser(JSONObject json, Context context) {
		super(json);
		this.context = context;
	}

    /**
     * Nothing happens when the "list" key is absent.
     */
    public void parse() {
        if (json.has("list")) {
            parseGifts(getString("list"));
        }
    }

	private void parseGifts(String giftList) {
		Logger.info(TAG, "parseGiftTime->" + giftList);
		try {
			JSONArray jsonArray = new JSONArray(giftList);
			int length = jsonArray.length();
			// An empty array registers no category and merges nothing.
			if (length > 0) {
				ArrayList<Gift> giftArrayList = new ArrayList<Gift>();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					Logger.verbose(TAG, "gift json:" + jsonObject.toString());

					TimedPlayTask task = new TimedPlayTask();
					// Each field is set only when its key is present; otherwise the task keeps its
					// default value.
					if (jsonObject.has("giftId"))
						task.setId(jsonObject.getInt("giftId"));

					if (jsonObject.has("getToday"))
						task.setPlayedCount(jsonObject.getInt("getToday"));

					if (jsonObject.has("quantity"))
						task.setCount(jsonObject.getInt("quantity"));

					if (jsonObject.has("reset"))
						task.setState(jsonObject.getInt("reset"));

					task.setLooping(true);
					giftArrayList.add(task);
				}
				// Without a context the category name resource cannot be read, so only the merge
				// is done.
				if (context != null) {
					GiftCategory giftCategory = new GiftCategory();
					// id of the stock gift category
					giftCategory.setId(256);
					giftCategory.setName(context.getString(R.string.kk_gift_category_stock));
					GiftManager.getInstance().addCategory(giftCategory);
				}
				GiftManager.getInstance().mergeStockGifts(giftArrayList);
				giftArrayList.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
