/*
 * Reads three ticket counts from a response and turns each positive count into an ItemInfo in
 * tickets, always in the order lucky, gold, silver. parse fills the counts and the list only when
 * TagCode is 0. It returns that code, or -1 when the code is missing or any exception occurs.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.struct.ItemInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class IdTicketParser extends JsonParser {

    private final String tag = "IdTicketParser";
    /**
     * These counts keep the response values even when they are zero or negative; only positive
     * counts produce list entries.
     */
    public int luckyTicketCount;
    public int goldTicketCount;
    public int silverTicketCount;
    public ArrayList<ItemInfo> tickets;

    public IdTicketParser() {
        tickets = new ArrayList<ItemInfo>();
    }

    @Override
    public int parse(String jsonString) {
        int rcode = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String code = json.getString("TagCode");

                if (code != null) {
                    rcode = Integer.parseInt(code);
                }
                if (rcode == 0) {
                    luckyTicketCount = getInt("luckyTicketCount");
                    goldTicketCount = getInt("goldTicketCount");
                    silverTicketCount = getInt("silverTicketCount");
                    // position records slot 1, 2 or 3 and width carries the count; for example
                    // lucky 0, gold 3 and silver 5 add two items, at positions 2 and 3 with widths
                    // 3 and 5.
                    if (luckyTicketCount > 0) {
                        ItemInfo info = new ItemInfo(6);
                        info.position = 1;
                        info.width = luckyTicketCount;
                        tickets.add(info);
                    }
                    if (goldTicketCount > 0) {
                        ItemInfo info = new ItemInfo(7);
                        info.position = 2;
                        info.width = goldTicketCount;
                        tickets.add(info);
                    }
                    if (silverTicketCount > 0) {
                        ItemInfo info = new ItemInfo(7);
                        info.position = 3;
                        info.width = silverTicketCount;
                        tickets.add(info);
                    }
                    if (tickets != null) {
                        Logger.verbose(tag, "get props size=>" + tickets.size());
                    } else {
                        Logger.error(tag, "something is wrong and propList null");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            rcode = -1;
        }
        return rcode;
    }

    public void reset() {
        json = null;
    }
}
