/*
 * Applies an icon mark to gifts already loaded in the GiftManager singleton. It reads an icon
 * value and a list of gift ids. An empty list only sets the blocked ids to that single icon and
 * returns. Otherwise blocked ids are cleared, listed gifts take the icon as their level, and
 * unlisted gifts that currently carry that icon are reset to level 0. Every exception is
 * swallowed, so a failure can leave the update partly applied.
 */
package com.galmeto.kkcommon.parser;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftIconParser extends BaseParser {
    private static final String tag = GiftIconParser.class.getSimpleName();

    public GiftIconParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        Logger.info(tag, "json = " + json.toString());
        try {
            int icon = json.getInt("icon");
            JSONArray jsonGiftIdList = json.getJSONArray("giftIdList");
            if (jsonGiftIdList.length() <= 0) {
                GiftManager.getInstance().setBlockedIds(new int[] { icon });
                return;
            }

            LinkedList<Integer> giftIdList = new LinkedList<Integer>();
            for (int i = 0; i < jsonGiftIdList.length(); i++) {
                Object temp = jsonGiftIdList.get(i);
                // Each element is cast to Integer, so a non-int value throws ClassCastException
                // into the empty catch before blocked ids are cleared.
                giftIdList.add((Integer) temp);
            }

            GiftManager.getInstance().clearBlockedIds();
            Collection<GiftCategory> cgs = GiftManager.getInstance().getCategories();
            for (GiftCategory gc : cgs) {
                List<Gift> ags = gc.getGifts();
                for (Gift g : ags) {
                    // Example with icon 3 and list [5]: gift 5 gets level 3, gift 7 at level 3
                    // drops to 0, and gift 8 at level 2 is left unchanged.
                    if (giftIdList.contains(g.getId())) {
                        g.setLevel(icon);
                    } else if (g.getLevel() == icon){
                        g.setLevel(0);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
