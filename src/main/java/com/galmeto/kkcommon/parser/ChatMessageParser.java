/*
 * Fills public fields for one chat line from the wrapped JSON: sender id, nickname, rich level,
 * mystery flag, text, and a prop count taken from the last value of a nested prop list.
 */
package com.galmeto.kkcommon.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageParser extends BaseParser {

    public long userId;
    public String nickName;
    /**
     * Read with getBoolean from "isMys", so it is false when the key is missing.
     */
    public boolean isMysterious;
    public int richLevel;
    public String content;
    public int propCount;
    
    public ChatMessageParser(final JSONObject jsonObject) {
        super(jsonObject);
    }
    
    public void parse() {
        userId = getLong("userId");
        nickName = getString("nickName");
        richLevel = getInt("richLevel");
        isMysterious = getBoolean("isMys");
        content = getString("content");
        // json.has is called directly here, so parse needs a non-null object. propCount keeps 0
        // when propList is absent or empty.
        if (json.has("propList")) {
            final String props = getString("propList");
            if (!TextUtils.isEmpty(props)) {
                JSONArray propArray = null;
                try {
                    propArray = new JSONArray(props);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the text is not a valid array, propArray is still null when it is passed
                // here.
                propCount = CommonUtil.findLastValue(propArray);
            }
        }
    }

}
