/*
 * Turns an emotion-list response into a list of ProfileFields and records the response's image URL
 * fragments in the CommonSetting singleton. afterParse logs the JSON and runs parseEmotions.
 * parseEmotions first stores whichever of the four URL fragments are present. It then builds one
 * ProfileFields per array entry, deriving URLs and cache paths from those fragments and the entry
 * id. getEmotionList returns null until afterParse has run. A JSONException partway through leaves
 * the list holding only the entries added before it.
 */
package com.galmeto.kkcommon.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.struct.ProfileFields;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmotionInfoParser extends BaseParser {
    private static final String tag = EmotionInfoParser.class.getSimpleName();

    private final String pngPreUrlAndroidKey = "pngPreUrl_android",
            pngResUrlAndroidKey = "pngResUrl_android",
            pngPreUrlAndroid3Key = "pngPreUrl_android3",
            pngResUrlAndroid3Key = "pngResUrl_android3",
            emotionListKey = "emotionList",
            idKey = "id",
            nameKey = "name";

    /**
     * Replaced with a fresh list on each parseEmotions call, so callers holding the old reference
     * keep the previous result.
     */
    private ArrayList<ProfileFields> emotionList;

    public ArrayList<ProfileFields> getEmotionList() {
        return emotionList;
    }

    public EmotionInfoParser(JSONObject json) {
        super(json);
    }

    @Override
    public void afterParse() {
        Logger.info(tag, "RoomEmoInfoParser Parser = " + json.toString());
        try {
            parseEmotions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseEmotions() {
        try {
            emotionList = new ArrayList<ProfileFields>();

            // Empty defaults matter for the derivation below: a fragment missing from the JSON
            // disables URL building for its whole pair. CommonSetting is only written for keys
            // that are present, so its earlier values survive.
            String pngPreUrl = "";
            String pngResUrl = "";
            String pngPreUrl3 = "";
            String pngResUrl3 = "";

            if (json.has(pngPreUrlAndroidKey)) {
                pngPreUrl = json.getString(pngPreUrlAndroidKey);
                CommonSetting.getInstance().setPngPreUrlAndroid(pngPreUrl);
            }
            if (json.has(pngResUrlAndroidKey)) {
                pngResUrl = json.getString(pngResUrlAndroidKey);
                CommonSetting.getInstance().setPngResUrlAndroid(pngResUrl);
            }

            if (json.has(pngPreUrlAndroid3Key)) {
                pngPreUrl3 = json.getString(pngPreUrlAndroid3Key);
                CommonSetting.getInstance().setPngPreUrlAndroid3(pngPreUrl3);
            }
            if (json.has(pngResUrlAndroid3Key)) {
                pngResUrl3 = json.getString(pngResUrlAndroid3Key);
                CommonSetting.getInstance().setPngResUrlAndroid3(pngResUrl3);
            }

            if (json.has(emotionListKey)) {
                // Read as a string and parsed again, so the field may hold either embedded JSON
                // text or an array value, which getString coerces to its JSON text.
                String emotionListJson = json.getString(emotionListKey);
                if (!TextUtils.isEmpty(emotionListJson)) {
                    JSONArray emotionListArray = new JSONArray(emotionListJson);
                    for (int i = 0; i < emotionListArray.length(); i++) {
                        // getJSONObject throws for a non-object element, which ends the loop and
                        // keeps only the entries already added.
                        JSONObject curEmotionObj = emotionListArray.getJSONObject(i);
                        if (curEmotionObj != null) {
                            ProfileFields curEmotion = new ProfileFields();

                            // An entry without an id is still added, with only its name set and no
                            // type, URLs or paths.
                            if (curEmotionObj.has(idKey)) {
                                curEmotion.setType(curEmotionObj.getInt(idKey));

                                if (!TextUtils.isEmpty(pngPreUrl)
                                        && !TextUtils.isEmpty(pngResUrl)) {
                                    // Example: prefix "a/", id 12, suffix ".png" gives "a/12.png".
                                    // The cache path is roomEmoCacheDir plus that URL's hashCode
                                    // plus ".png", and the hash may be negative, giving a name
                                    // like "-4321.png".
                                    String tempPreUrl = pngPreUrl
                                            + curEmotionObj.getInt(idKey) + pngResUrl;
                                    String tempResPath = AppConfig.roomEmoCacheDir
                                            + tempPreUrl.hashCode() + pngResUrl;

                                    curEmotion.setPreUrl(tempPreUrl);
                                    curEmotion.setResPath(tempResPath);
                                }

                                if (!TextUtils.isEmpty(pngPreUrl3)
                                        && !TextUtils.isEmpty(pngResUrl3)) {
                                    String tempPreUrl3 = pngPreUrl3
                                            + curEmotionObj.getInt(idKey) + pngResUrl3;
                                    // Unlike the first pair, the cache path here is derived from
                                    // the id alone, not from the built URL.
                                    String tempResPath3 = CommonUtil
                                            .buildCacheKey(curEmotionObj.getInt(idKey));

                                    curEmotion.setPreUrl3(tempPreUrl3);
                                    curEmotion.setResPath3(tempResPath3);
                                }
                            }

                            if (curEmotionObj.has(nameKey)) {
                                curEmotion.setName(curEmotionObj.getString(nameKey));
                            }

                            emotionList.add(curEmotion);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
