/*
 * Reads a "giftList" array of gift quantities into non-looping TimedPlayTask objects. Only gifts
 * with a positive quantity are kept. They go to GiftManager first through addStockGifts, with the
 * first flag false and the second true, then through updatePendingStockGifts with the same list.
 * Like GiftListParser, it registers stock category 256 when a context is given.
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

public class GiftQuantityParser extends BaseParser {
    private final static String logTag = GiftQuantityParser.class.getSimpleName();
    private Context context;

    public GiftQuantityParser(final JSONObject jsonObject, Context context) {
        super(jsonObject);
        this.context = context;
    }

    public void parse() {
        if (json.has("giftList")) {
            final String gifts = getString("giftList");
            parseGifts(gifts);
        }
    }

    private void parseGifts(String gifts) {
        Logger.info(logTag, "parseGift->" + gifts);
        // One try wraps the loop, so an exception on any element stops the batch before
        // GiftManager is called.
        try {
            final JSONArray giftArray = new JSONArray(gifts);
            int giftCount = giftArray.length();
            if (giftCount > 0) {

                ArrayList<Gift> giftList = new ArrayList<Gift>();
                JSONObject giftObject;
                TimedPlayTask gift;
                long quantity;
                for (int i = 0; i < giftCount; i++) {
                    giftObject = (JSONObject) giftArray.get(i);
                    Logger.verbose(logTag, "gift json:" + giftObject.toString());
                    // Reset for each element, so a missing "quantity" counts as 0 instead of
                    // carrying over the previous gift's value.
                    quantity = 0;
                    if (giftObject.has("quantity"))
                        quantity = giftObject.getLong("quantity");
                    gift = new TimedPlayTask();
                    if (giftObject.has("giftId"))
                        gift.setGiftId(giftObject.getInt("giftId"));
                    if (giftObject.has("giftName"))
                        gift.setGiftName(giftObject.getString("giftName"));
                    if (giftObject.has("unit"))
                        gift.setUnit(giftObject.getString("unit"));
                    gift.setCount(quantity);
                    gift.setLooping(false);
                    // Filters by count. For [{"giftId":5,"quantity":3},{"giftId":6,"quantity":0}],
                    // only gift 5 is added.
                    if (gift.getCount() > 0) {
                        giftList.add(gift);
                    }
                }
                // This runs whenever the array is non-empty, even if every gift was filtered out,
                // so GiftManager may receive an empty list.
                if (context != null) {
                    GiftCategory category = new GiftCategory();
                    category.setId(256);
                    category.setName(context.getString(R.string.kk_gift_category_stock));
                    GiftManager.getInstance().addCategory(category);
                }
                GiftManager.getInstance().addStockGifts(
                        giftList, false, true);
                GiftManager.getInstance().updatePendingStockGifts(giftList);
                giftList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
