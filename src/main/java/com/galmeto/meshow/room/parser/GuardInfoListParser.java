/*
 * Turns a guard catalogue response into a list of RoomDetail items, one for each guard that has at
 * least one price option. parse reads TagCode first and only walks guardInfos when the code is 0.
 * Each guard's fields go into RoomDetail setters, and its priceList entries become RoomSeat
 * objects attached as seats. parse never clears guardInfos, so results build up across calls; call
 * reset between responses to start from an empty list.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.meshow.model.RoomDetail;
import com.galmeto.meshow.model.RoomSeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuardInfoListParser extends JsonParser
{
    /**
     * Filled by parse and emptied by reset; callers read it directly after a successful parse.
     */
    public List<RoomDetail> guardInfos;

    public GuardInfoListParser()
    {
        guardInfos = new ArrayList<RoomDetail>();
    }

    @Override
    public int parse(String result)
    {
        // Stays -1 when TagCode is absent, and any exception also ends at -1, including a
        // non-numeric TagCode rejected by Integer.parseInt.
        int ret = -1;

        try
        {
            json = new JSONObject(result);

            if (json.has("TagCode"))
            {
                String TagCode = json.getString("TagCode");

                int tag = -1;
                if (TagCode != null)
                    tag = Integer.parseInt(TagCode);

                ret = tag;

                // A non-zero code is still returned to the caller but leaves guardInfos untouched;
                // for example TagCode "0" returns 0 after parsing, while "5" returns 5 with
                // nothing added.
                if (tag == 0)
                {
                    if (json.has("pathPrefix"))
                    {

                    }

                    if (json.has("guardInfos"))
                    {
                        JSONArray list = json.getJSONArray("guardInfos");
                        for (int i=0; i<list.length(); ++i)
                        {
                            // An element that is not a JSON object throws ClassCastException here,
                            // and the outer catch turns that into -1 while guards already added
                            // stay in the list.
                            JSONObject obj = (JSONObject) list.get(i);
                            if (obj != null)
                            {
                                RoomDetail item = new RoomDetail();
                                item.setRoomId(getInt(obj, "guardId"));
                                item.setRoomName(getString(obj, "guardName"));
                                item.setRoomType(getInt(obj, "guardLevel"));
                                item.setStatus(getInt(obj, "guardCarId"));
                                item.setAddress(""+getString(obj, "guardCarUrl"));
                                if (obj.has("guardIcon"))
                                {
                                    // guardIcon is read as a string and parsed again as a nested
                                    // object holding phone and web entries.
                                    JSONObject icon = new JSONObject(obj.getString("guardIcon"));
                                    if (icon.has("phone"))
                                        item.setRoomCover("" + icon.getString("phone"));
                                    if (icon.has("web"))
                                        item.setRoomNotice("" + icon.getString("web"));
                                }

                                if (obj.has("priceList")) {
                                    ArrayList<RoomSeat> priceList = new ArrayList<RoomSeat>();
                                    JSONArray plist = obj.getJSONArray("priceList");
                                    for (int j=0; j<plist.length(); ++j) {
                                        JSONObject pobj = (JSONObject) plist.get(j);
                                        if (pobj != null) {
                                            RoomSeat block = new RoomSeat();
                                            // Each price entry maps onto RoomSeat fields: period
                                            // as index, extraDays as level, orgPrice as count and
                                            // nowPrice as score.
                                            block.setIndex(getInt(pobj, "period"));
                                            block.setLevel(getInt(pobj, "extraDays"));
                                            block.setCount(getInt(pobj, "orgPrice"));
                                            block.setScore(getInt(pobj, "nowPrice"));
                                            priceList.add(block);
                                        }
                                    }
                                    // A guard without priceList, or with an empty one, is never
                                    // added; for example a guard with two price entries yields one
                                    // item with two seats, while one with "priceList":[] is
                                    // dropped.
                                    if (!priceList.isEmpty()) {
                                        item.setSeats(priceList);
                                        guardInfos.add(item);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ret = -1;
        }

        return ret;
    }

    /**
     * Clears the shared list and the parsed JSON so the next parse starts fresh.
     */
    public void reset() {
        if (guardInfos != null) {
            guardInfos.clear();
        }

        json = null;
    }
}
