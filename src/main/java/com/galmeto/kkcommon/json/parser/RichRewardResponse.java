/*
 * Parses a reward reply into a RedPacketItem. The TagCode string becomes the int result, each
 * optional top-level key that is present is copied onto the record, and the getList array becomes
 * a list of TimestampInfo entries. A missing TagCode or a failure in the first stage returns -1
 * before any field is read. A failure in the second stage is logged, keeps the fields set so far
 * and still returns the parsed code. The record is one instance kept across calls, so keys absent
 * from a later reply keep their earlier values.
 */
package com.galmeto.kkcommon.json.parser;

import com.galmeto.kkcommon.struct.RedPacketItem;
import com.galmeto.kkcommon.struct.TimestampInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RichRewardResponse extends JsonParser {

    private int minRichLevel;
    private RedPacketItem record = new RedPacketItem();

    public int getMinRichLevel() {
        return minRichLevel;
    }

    public RedPacketItem getRecord() {
        return record;
    }

    @Override
    public int parse(String json) {
        int result = -1;

        try {
            this.json = new JSONObject(json);
            if (!this.json.has("TagCode"))
                return result;

            // A TagCode that is not numeric throws here, is caught below and yields -1.
            String strTag = this.json.getString("TagCode");
            if (strTag != null)
                result = Integer.parseInt(strTag);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        try {

            // minRichLevel is read only for a non-zero result: a code of 1 fills it and a code of
            // 0 skips it. The record fields below are copied whatever the code.
            if (result != 0)
                minRichLevel = getInt("minRichLevel");

            if (this.json.has("sendId"))
                record.sendId = getString("sendId");

            if (this.json.has("userId"))
                record.userId = getLong("userId");

            if (this.json.has("nickName"))
                record.nickName = getString("nickName");

            if (this.json.has("portrait_path_original"))
                record.portraitOriginal = getString("portrait_path_original");

            if (this.json.has("portrait_path_1280"))
                record.portrait1280 = getString("portrait_path_1280");

            if (this.json.has("portrait_path_256"))
                record.portrait256 = getString("portrait_path_256");

            if (this.json.has("portrait_path_128"))
                record.portrait128 = getString("portrait_path_128");

            if (this.json.has("portrait_path_48"))
                record.portrait48 = getString("portrait_path_48");

            if (this.json.has("gender"))
                record.gender = getInt("gender");

            if (this.json.has("amount"))
                record.amount = getLong("amount");

            if (this.json.has("count"))
                record.count = getInt("count");

            if (this.json.has("state"))
                record.state = getInt("state");

            if (this.json.has("dtime"))
                record.dtime = getLong("dtime");

            if (this.json.has("getAmount"))
                record.getAmount = getLong("getAmount");

            if (this.json.has("money"))
                record.money = getLong("money");

            if (this.json.has("getList")) {

                ArrayList<TimestampInfo> resultList = new ArrayList<>();
                JSONArray list = this.json.getJSONArray("getList");
                for (int i = 0; i < list.length(); i++) {
                    // An entry that is not an object makes this cast throw, which ends the whole
                    // loop through the outer catch and skips assigning the list.
                    JSONObject u = (JSONObject) list.get(i);
                    if (u == null)
                        continue;

                    TimestampInfo timestampInfo = new TimestampInfo();

                    if (u.has("userId"))
                        timestampInfo.id = u.getLong("userId");

                    if (u.has("nickName"))
                        timestampInfo.name = u.getString("nickName");

                    // Each entry's amount and dtime are stored in the startTime and endTime slots
                    // of TimestampInfo.
                    if (u.has("amount"))
                        timestampInfo.startTime = u.getLong("amount");

                    if (u.has("dtime"))
                        timestampInfo.endTime = u.getLong("dtime");

                    resultList.add(timestampInfo);
                }

                // An empty or all-skipped array leaves record.list as it was instead of replacing
                // it with an empty list.
                if (!resultList.isEmpty())
                    record.list = resultList;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
