/*
 * Parses a red-packet configuration response into the RedPacketConfig created by the constructor
 * and returns the numeric TagCode. The config is filled only when that code is 0. The same config
 * object is reused across calls, so fields from an earlier successful parse remain when a later
 * call returns another code.
 */
package com.galmeto.kkcommon.json.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RedPacketConfig;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketConfigParser extends JsonParser {
    /**
     * Used only as the log tag.
     */
    final String tag = "RedPacketConfigParser";
    private final String amountKey = "amount";
    private final String minCountKey = "minCount";
    private final String maxCountKey = "maxCount";
    private final String maxMoneyKey = "maxMoney";
    private final String validTimeKey = "validTime";
    private final String timelagKey = "timelag";
    private final String minRichLevelKey = "minRichLevel";
    private final String maxCoffersKey = "maxCoffers";
    private final String amountListKey = "amountList";

    private RedPacketConfig redPacketConfig;

    public RedPacketConfigParser() {
        redPacketConfig = new RedPacketConfig();
    }

    public RedPacketConfig getRedPacketConfig() {
        return redPacketConfig;
    }

    @Override
    public int parse(String jsonStr) {
        Logger.info(tag, "jsonStr->" + jsonStr);
        String codeString;
        // Stays -1 when TagCode is absent or empty, so such responses count as failures and no
        // fields are written.
        int code = -1;

        try {
            this.json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                codeString = getString("TagCode");
                if (!TextUtils.isEmpty(codeString))
                    code = Integer.parseInt(codeString);
            }

            if (code == 0) {
                // amount, maxMoney, validTime, timelag and maxCoffers are read as long; the counts
                // and level are read as int.
                redPacketConfig.amount = getLong(amountKey);
                redPacketConfig.minCount = getInt(minCountKey);
                redPacketConfig.maxCount = getInt(maxCountKey);
                redPacketConfig.maxMoney = getLong(maxMoneyKey);
                redPacketConfig.validTime = getLong(validTimeKey);
                redPacketConfig.timelag = getLong(timelagKey);
                redPacketConfig.minRichLevel = getInt(minRichLevelKey);
                redPacketConfig.maxCoffers = getLong(maxCoffersKey);
                // The array is fetched as its text form and re-parsed by parseAmountList; an
                // absent key gives an empty string and so an empty list.
                String tmp = getString(amountListKey);
                redPacketConfig.amountList = parseAmountList(tmp);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed input, at the top level or in amountList, reports -1. Fields written
            // before the exception keep their new values.
            code = -1;
        }

        return code;
    }

    /**
     * Returns an empty list for empty input. Each element is read as a JSON string holding a
     * decimal integer, so ["10","50"] gives [10, 50].
     */
    private List<Integer> parseAmountList(String jsonStr) throws JSONException {
        List<Integer> list = new ArrayList<>();
        if (jsonStr == null || TextUtils.isEmpty(jsonStr)) {
            return list;
        }

        JSONArray amountList = new JSONArray(jsonStr);
        int count = amountList.length();
        for (int i = 0; i < count; i++) {
            list.add(Integer.valueOf((String) amountList.get(i)));
        }
        return list;
    }
}
