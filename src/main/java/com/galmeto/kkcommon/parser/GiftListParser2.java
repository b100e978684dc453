/*
 * Loads the gift catalogue and its resource URL fragments into the GiftManager singleton. parse
 * acts only when giftListResourceURL is present. The steps run in a fixed order: URL prefix/suffix
 * pairs, then mark icons via parseGiftMarkIcons, then a category rebuild via parseGiftList with
 * two locally named categories placed around the server ones, then the root path. A JSONException
 * in parse skips every later step.
 */
package com.galmeto.kkcommon.parser;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftListParser2 extends BaseParser {
    private static final String tag = GiftListParser2.class.getSimpleName();
    /**
     * May be null, in which case the two local categories are not added.
     */
    private Context context;

    public GiftListParser2(JSONObject json, Context context) {
        super(json);
        this.context = context;
    }

    @Override
    public void parse() {
        try {
            // iconUrl, giftList and grammarId are read only inside this block, so a response
            // lacking this key changes nothing in GiftManager.
            if (json.has("giftListResourceURL")) {
                String resJson = json.getString("giftListResourceURL");
                // The value is parsed again as JSON text, so it may arrive as an embedded string
                // or as an object coerced to its text.
                JSONObject o = new JSONObject(resJson);
                // Each fragment is optional, and an absent key leaves the GiftManager's previous
                // value in place.
                if (o.has("androidIcon_preURL")) {
                    GiftManager.getInstance().setPathPrefix(o.getString("androidIcon_preURL"));
                }
                if (o.has("androidIcon_sufURL")) {
                    GiftManager.getInstance().setPathSuffix(o.getString("androidIcon_sufURL"));
                }
                if (o.has("androidSmallIcon_preURL")) {
                    GiftManager.getInstance().setIconPrefix(o.getString("androidSmallIcon_preURL"));
                }
                if (o.has("androidSmallIcon_sufURL")) {
                    GiftManager.getInstance().setIconSuffix(o.getString("androidSmallIcon_sufURL"));
                }
                if (o.has("androidTransparentIcon_preURL")) {
                    GiftManager.getInstance().setIconKey(o.getString("androidTransparentIcon_preURL"));
                }
                if (o.has("androidTransparentIcon_sufURL")) {
                    GiftManager.getInstance().setLabelKey(o.getString("androidTransparentIcon_sufURL"));
                }
                if (o.has("androidGif_preURL")) {
                    GiftManager.getInstance().setEffectPrefix(o.getString("androidGif_preURL"));
                }
                if (o.has("androidGif_sufURL")) {
                    GiftManager.getInstance().setEffectSuffix(o.getString("androidGif_sufURL"));
                }
                if (o.has("androidZip_preURL")) {
                    GiftManager.getInstance().setAnimPrefix(o.getString("androidZip_preURL"));
                }
                if (o.has("androidZip_sufURL")) {
                    GiftManager.getInstance().setAnimSuffix(o.getString("androidZip_sufURL"));
                }
                
                if (json.has("iconUrl")) {
                    String iconUrl = json.getString("iconUrl");
                    parseGiftMarkIcons(iconUrl);
                }
                
                if (json.has("giftList")) {
                    // The loaded flag is set before the categories are reset and cleared again
                    // after both local categories are added.
                    GiftManager.getInstance().setLoaded(true);
                    GiftManager.getInstance().resetCategories();

                    if (json.has("giftVersion")) {
                        // giftVersion is applied before the gifts are parsed.
                        GiftManager.getInstance().setCurrentCategory(json.getInt("giftVersion"));
                    }
                    String giftList = json.getString("giftList");
                    parseGiftList(giftList);
 
                    String catalogName;
                    if (this.context != null) {
                        // Category 0 is inserted at the front only after parseGiftList has filled
                        // the server categories, so it ends up first whatever the server order.
                        // Category 256 is appended last.
                        GiftCategory profile = new GiftCategory();
                        profile.setId(0);
                        catalogName = this.context.getString(
                                R.string.kk_gift_category_individuality);
                        profile.setName(catalogName);
                        GiftManager.getInstance().addCategoryFirst(profile);
                    }

                    if (this.context != null) {
                        GiftCategory bag = new GiftCategory();
                        bag.setId(256);
                        catalogName = this.context.getString(R.string.kk_gift_category_stock);
                        bag.setName(catalogName);
                        GiftManager.getInstance().addCategory(bag);
                    }
                    GiftManager.getInstance().setLoaded(false);
                }

                if (json.has("grammarId")) {
                    GiftManager.getInstance().setRootPath(json.getString("grammarId"));
                }
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Each array element maps an icon number to a name. Entries with icon 0, a missing icon or an
     * empty name are skipped. A missing "android" key throws and abandons the rest of the array.
     */
    private void parseGiftMarkIcons(String iconUrl) {
        Logger.info(tag, "parseGiftMarkIconUrl ->" + iconUrl);
        JSONArray information;
        try {
            information = new JSONArray(iconUrl);
            for (int i = 0; i < information.length(); i++) {
                JSONObject info = (JSONObject) information.get(i);
                int icon = info.optInt("icon", 0);
                String android = info.getString("android");
                if (icon != 0 && !TextUtils.isEmpty(android)) {
                GiftManager.getInstance().putGiftName(icon, android);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one Gift per element, reading only the keys that are present. Each gift is handed to
     * updateCategory immediately with its catalog id and name, which default to 0 and null. All
     * gifts are also collected and passed to updatePendingGifts once at the end. An exception
     * stops the loop, and updatePendingGifts is then not called, although gifts already given to
     * updateCategory remain.
     */
    private void parseGiftList(String giftList) {
        Logger.info(tag, "parseGift->" + giftList);
        JSONArray giftArray;
        try {
            giftArray = new JSONArray(giftList);
            int length = giftArray.length();
            ArrayList<Gift> pendingGifts = new ArrayList<Gift>();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = (JSONObject) giftArray.get(i);
                Gift gift = new Gift();
                if (jsonObject.has("giftId"))
                    gift.setId(jsonObject.getInt("giftId"));

                if (jsonObject.has("sendPrice"))
                    gift.setPrice(jsonObject.getInt("sendPrice"));

                if (jsonObject.has("giftName"))
                    gift.setName(jsonObject.getString("giftName"));

                if (jsonObject.has("unit"))
                    gift.setIconUrl(jsonObject.getString("unit"));

                String catalogName = null;
                if (jsonObject.has("catalogName"))
                    catalogName = jsonObject.getString("catalogName");
                int catalogId = 0;
                if (jsonObject.has("catalogId"))
                    catalogId = jsonObject.getInt("catalogId");

                if (jsonObject.has("belong"))
                    gift.setRank(jsonObject.getInt("belong"));

                if (jsonObject.has("luxury"))
                    gift.setSeq(jsonObject.getInt("luxury"));

                if (jsonObject.has("icon"))
                    gift.setLevel(jsonObject.getInt("icon"));
                
                if (jsonObject.has("officialtop")) {
                    gift.setCategoryId(jsonObject.getInt("officialtop"));
                }
                
                // optInt yields 0 for a missing key, so only an explicit 1 marks the gift
                // selected.
                gift.setSelected(jsonObject.optInt("invideo") == 1);

                pendingGifts.add(gift);
                GiftManager.getInstance().updateCategory(catalogId, catalogName, gift);
            }
            GiftManager.getInstance().updatePendingGifts(pendingGifts);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
