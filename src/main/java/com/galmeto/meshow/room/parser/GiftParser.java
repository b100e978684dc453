/*
 * Parses a gift-ticket response by reading the result code from TagCode and stopping unless it is
 * 0. It then stores userId and turns each list entry that holds a utId into a GiftTicket, which it
 * appends to gifts. Results stay in public fields, and reset drops both the JSON and the list.
 */
package com.galmeto.meshow.room.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.struct.GiftTicket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftParser extends JsonParser {

    private final String tag = "GiftParser";
    private final String userIdKey = "userId";
    private final String listKey = "list";
    public long userId;
    public ArrayList<GiftTicket> gifts;

    public GiftParser() {
        gifts = new ArrayList<GiftTicket>();
    }

    @Override
    public int parse(String jsonString) {
        // Stays -1 when TagCode is absent or empty, so such a response returns -1 before userId or
        // the list is read.
        int rcode = -1;
        Logger.info(tag, "jsonStr->" + jsonString);
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String code = getString("TagCode");
                if (!TextUtils.isEmpty(code)) {
                    rcode = Integer.parseInt(code);
                }
            }
            if (rcode != 0) {
                return rcode;
            }
            if (json.has(userIdKey)) {
                userId = json.getLong(userIdKey);
            }
            if (json.has(listKey)) {
                String listStr = json.getString(listKey);
                // A list sent as JSON null comes back from getString as the text "null", so parse
                // returns 0 and gifts stays empty.
                if (listStr == null || "null".equals(listStr)) {
                    return rcode;
                }
                try {
                    JSONArray list = new JSONArray(listStr);
                    for (int i = 0, size = list.length(); i < size; ++i) {
                        // Null entries are skipped rather than cast; any other failure in the
                        // loop, such as a non-object entry, lands in the inner catch, which keeps
                        // the tickets already added and leaves the code at 0.
                        if (list.get(i) == null || list.get(i).toString().equals("null")) {
                            continue;
                        }
                        JSONObject item = (JSONObject) list.get(i);
                        GiftTicket ticket = new GiftTicket();
                        // Example: {"utId":7,"remainCount":3} adds a ticket with utId 7 and
                        // remainCount 3, while {"ticketId":9} on its own adds nothing.
                        if (item.has("utId")) {
                            ticket.utId = item.getLong("utId");
                            if (item.has("ticketId")) {
                                ticket.ticketId = item.getLong("ticketId");
                            }
                            if (item.has("remainCount")) {
                                ticket.remainCount = item.getInt("remainCount");
                            }
                            gifts.add(ticket);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            rcode = -1;
        }
        return rcode;
    }

    public void reset() {
        json = null;
        if (gifts != null) {
            gifts.clear();
        }
        gifts = null;
    }
}
