/*
 * Parses a red-packet list response. When TagCode is 0, each object in the list array becomes a
 * RedPacketItem carrying sender details, amount, count, state and time. The item's getList array,
 * when present and non-empty, becomes a list of TimestampInfo records. Items are appended to the
 * list made in the constructor, so repeated parse calls on one instance accumulate. The returned
 * code is the parsed TagCode, or -1 when it is absent or empty or the JSON is malformed.
 */
package com.galmeto.kkcommon.json.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RedPacketItem;
import com.galmeto.kkcommon.struct.TimestampInfo;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketListParser extends JsonParser {
    /**
     * Only used as the log tag, despite the other parser's name in its value.
     */
    private final String tagKey = "RedPacketConfigParser";
    private final String listKey = "list";
    private final String sendIdKey = "sendId";
    private final String userIdKey = "userId";
    private final String genderKey = "gender";
    private final String nickNameKey = "nickName";
    private final String portraitOriginalKey = "portrait_path_original";
    private final String portrait1280Key = "portrait_path_1280";
    private final String portrait256Key = "portrait_path_256";
    private final String portrait128Key = "portrait_path_128";
    private final String portrait48Key = "portrait_path_48";
    private final String amountKey = "amount";
    private final String countKey = "count";
    private final String stateKey = "state";
    private final String dtimeKey = "dtime";
    private final String getListKey = "getList";

    private ArrayList<RedPacketItem> packets;

    public RedPacketListParser() {
        packets = new ArrayList<>();
    }

    public ArrayList<RedPacketItem> getPackets() {
        return packets;
    }

    @Override
    public int parse(String jsonStr) {
        Logger.info(tagKey, "jsonStr->" + jsonStr);
        String codeString;
        // Remains -1 without a non-empty TagCode, which skips the list entirely.
        int code = -1;

        try {
            this.json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                codeString = getString("TagCode");
                if (!TextUtils.isEmpty(codeString))
                    code = Integer.parseInt(codeString);
            }

            if (code == 0) {
                // The array is taken as text and re-parsed; an absent list gives an empty string
                // and zero items with code 0.
                String list = getString(listKey);
                if (!TextUtils.isEmpty(list)) {
                    JSONArray ja = new JSONArray(list);
                    if (ja != null && ja.length() > 0) {
                        for (int i = 0; i < ja.length(); i++) {
                            // getJSONObject throws for a non-object element, ending the parse with
                            // -1 while items already added stay in packets.
                            JSONObject jo = ja.getJSONObject(i);
                            RedPacketItem item = new RedPacketItem();
                            item.sendId = getString(jo, sendIdKey);
                            item.userId = getLong(jo, userIdKey);
                            item.gender = getInt(jo, genderKey);
                            item.nickName = getString(jo, nickNameKey);
                            item.portraitOriginal = getString(jo, portraitOriginalKey);
                            item.portrait1280 = getString(jo, portrait1280Key);
                            item.portrait256 = getString(jo, portrait256Key);
                            item.portrait128 = getString(jo, portrait128Key);
                            item.portrait48 = getString(jo, portrait48Key);
                            item.amount = getLong(jo, amountKey);
                            item.count = getInt(jo, countKey);
                            item.state = getInt(jo, stateKey);
                            item.dtime = getLong(jo, dtimeKey);
                            // Each packet's own claim records, parsed the same way as the outer
                            // list.
                            String gl = getString(jo, getListKey);
                            if (!TextUtils.isEmpty(gl)) {
                                JSONArray jag = new JSONArray(gl);
                                if (jag != null && jag.length() > 0) {
                                    ArrayList<TimestampInfo> records = new ArrayList<>();
                                    for (int k = 0; k < jag.length(); k++) {
                                        JSONObject jog = jag.getJSONObject(k);
                                        TimestampInfo record = new TimestampInfo();
                                        // Records reuse the outer key names: userId fills id,
                                        // nickName fills name, amount fills startTime and dtime
                                        // fills endTime.
                                        record.id = getLong(jog, userIdKey);
                                        record.name = getString(jog, nickNameKey);
                                        record.startTime = getLong(jog, amountKey);
                                        record.endTime = getLong(jog, dtimeKey);
                                        records.add(record);
                                    }
                                    // Assigned only when getList holds at least one entry;
                                    // otherwise this parser never sets records.
                                    item.records = records;
                                }
                            }

                            // Added only after its records are built, so an exception inside
                            // getList drops this item but keeps earlier ones.
                            packets.add(item);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            code = -1;
        }

        return code;
    }
}
