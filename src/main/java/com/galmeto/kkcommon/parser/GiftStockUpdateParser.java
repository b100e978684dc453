/*
 * Applies a stock change for a single gift. It reads the gift's id, quantity, unit and name, and
 * registers stock category 256 when a context is present. It then tells GiftManager to refresh
 * that gift's count through refreshStockGiftCount.
 */
package com.galmeto.kkcommon.parser;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.TimedPlayTask;

import java.util.ArrayList;

import org.json.JSONObject;

public class GiftStockUpdateParser extends BaseParser {

    private final static String logTag = GiftStockUpdateParser.class.getSimpleName();

    private String unit;// 礼品单位
    private String giftName;// 礼品名称
    private int giftId;
    private long quantity;
    private Context context;

    public GiftStockUpdateParser(JSONObject jsonObject, Context context) {
        super(jsonObject);
        this.context = context;
    }

    public void parse() {
        giftId = getInt("giftId");
        // Missing values stay at the getter defaults, so refreshStockGiftCount can receive giftId
        // -1, quantity -1 or a null unit.
        quantity = getLong("quantity");
        unit = getString("unit");
        giftName = getString("giftName");

        ArrayList<Gift> giftList = new ArrayList<Gift>();
        TimedPlayTask gift = new TimedPlayTask();
        gift.setGiftId(giftId);
        gift.setCount(quantity);
        if (!TextUtils.isEmpty(unit)) {
            gift.setUnit(unit);
        }
        if (TextUtils.isEmpty(giftName)) {
            gift.setGiftName(giftName);
        }
        gift.setLooping(false);
        giftList.add(gift);
        // addCategory is called on every update that supplies a context.
        if (context != null) {
            GiftCategory category = new GiftCategory();
            category.setId(256);
            category.setName(context.getString(R.string.kk_gift_category_stock));
            GiftManager.getInstance().addCategory(category);
        }
        giftList.clear();
        GiftManager.getInstance().refreshStockGiftCount(giftId, quantity, unit);
    }

    /**
     * Null when the JSON had no giftName.
     */
    public String getGiftName() {
        return giftName;
    }
}
