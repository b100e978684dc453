/*
 * Turns a "giftList" array into stock gifts and hands them to the shared GiftManager. Each element
 * becomes a TimedPlayTask marked as looping. After the whole array is read, a stock category is
 * registered when a context is available. The list is then passed to addStockGifts with both flags
 * true. The context serves only to look up the category name.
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

public class GiftListParser extends BaseParser {

    private final static String logTag = GiftListParser.class.getSimpleName();
    private Context context;

    public GiftListParser(final JSONObject jsonObject, Context context) {
        super(jsonObject);
        this.context = context;
    }

    public void parse() {
        if (json.has("giftList")) {
            final String gifts = getString("giftList");
            parseGifts(gifts);
        }
    }

    /**
     * Everything sits in one try that catches Exception. A bad element, such as a non-object or a
     * key of the wrong type, aborts the batch before addStockGifts, so none of the gifts are
     * added.
     */
    private void parseGifts(String gifts) {
        Logger.info(logTag, "parseGift->" + gifts);
        try {
            final JSONArray giftArray = new JSONArray(gifts);
            int giftCount = giftArray.length();
            // An empty array registers no category and makes no GiftManager call.
            if (giftCount > 0) {
                ArrayList<Gift> giftList = new ArrayList<>();
                JSONObject giftObject;
                TimedPlayTask gift;
                for (int i = 0; i < giftCount; i++) {
                    giftObject = (JSONObject) giftArray.get(i);
                    Logger.verbose(logTag, "gift json:" + giftObject.toString());
                    gift = new TimedPlayTask();
                    if (giftObject.has("giftId"))
                        gift.setGiftId(giftObject.getInt("giftId"));
                    if (giftObject.has("giftName"))
                        gift.setGiftName(giftObject.getString("giftName"));
                    if (giftObject.has("unit"))
                        gift.setUnit(giftObject.getString("unit"));
                    // JSON keys map onto setters with other names: sendPrice to setBaseTime, desc
                    // to setResUrl, interval to setDuration, maxPerDay to setMaxPlays, maxKeep to
                    // setMaxCount and toast to setTag. Absent keys leave the TimedPlayTask
                    // defaults.
                    if (giftObject.has("sendPrice"))
                        gift.setBaseTime(giftObject.getLong("sendPrice"));
                    if (giftObject.has("desc"))
                        gift.setResUrl(giftObject.getString("desc"));
                    if (giftObject.has("interval"))
                        gift.setDuration(giftObject.getLong("interval"));
                    if (giftObject.has("maxPerDay"))
                        gift.setMaxPlays(giftObject.getInt("maxPerDay"));
                    if (giftObject.has("maxKeep"))
                        gift.setMaxCount(giftObject.getInt("maxKeep"));
                    if (giftObject.has("toast"))
                        gift.setTag(giftObject.getString("toast"));
                    gift.setLooping(true);
                    giftList.add(gift);
                }
                if (context != null) {
                    GiftCategory category = new GiftCategory();
                    // Id 256 and the kk_gift_category_stock name are also used by
                    // GiftQuantityParser and GiftStockUpdateParser, so keep all three matching.
                    category.setId(256);
                    category.setName(context.getString(R.string.kk_gift_category_stock)) ;
                    GiftManager.getInstance().addCategory(category);
                }
                GiftManager.getInstance().addStockGifts(giftList, true, true);
                giftList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
