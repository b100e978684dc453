/*
 * Parses the pkInfo section of a response into the public TimeRangeInfo. Server fields are mapped
 * onto its generic slots, and each team object becomes a ChannelInfo carrying a list of FriendItem
 * for that team's fans. Nested values arrive as JSON text and are re-parsed at each level. Each
 * level has its own catch, so a bad team object leaves only that side unset.
 */
package com.galmeto.kkcommon.parser;

import java.util.ArrayList;

import com.galmeto.kkcommon.struct.ChannelInfo;
import com.galmeto.kkcommon.struct.FriendItem;
import com.galmeto.kkcommon.struct.TimeRangeInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PkInfoParser extends BaseParser {
    private final String tag = PkInfoParser.class.getSimpleName();

    /**
     * Created with the parser, so it holds default values when pkInfo is missing or unparsable.
     */
    public TimeRangeInfo pkInfo = new TimeRangeInfo();

    public PkInfoParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        String pkInfoObject = this.getString("pkInfo");
        if (pkInfoObject != null) {
            try {
                JSONObject obj = new JSONObject(pkInfoObject);
                if (obj != null) {
                    // The mapping is by slot, not by name: pkId goes to startTime, pkDuration to
                    // endTime, keepDuration to duration, keepLeftTime to remain, pkLeftTime to
                    // total, and pathPrefix to label.
                    pkInfo.startTime = obj.optInt("pkId");
                    pkInfo.endTime = obj.optLong("pkDuration");
                    pkInfo.duration = obj.optLong("keepDuration");
                    pkInfo.remain = obj.optLong("keepLeftTime");
                    pkInfo.total = obj.optLong("pkLeftTime");
                    pkInfo.label = obj.optString("pathPrefix");
                    // optString returns an empty string for a missing key. Parsing that throws and
                    // is caught here, so first keeps its default.
                    String leftTeamInfo = obj.optString("leftTeamInfo");
                    if (leftTeamInfo != null) {
                        try {
                            JSONObject leftObj = new JSONObject(leftTeamInfo);
                            if (leftObj != null) {
                                pkInfo.first = parseTeamInfo(leftObj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String rightTeamInfo = obj.optString("rightTeamInfo");
                    if (rightTeamInfo != null) {
                        try {
                            JSONObject leftObj = new JSONObject(rightTeamInfo);
                            if (leftObj != null) {
                                pkInfo.second = parseTeamInfo(leftObj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void afterParse() {
    }

    /**
     * Maps team fields onto ChannelInfo slots: giftId goes to startTime, pkTotal to endTime,
     * actorLevel to type and gender to count. A missing fansList fails to parse, so items stays at
     * its default.
     */
    private ChannelInfo parseTeamInfo(JSONObject object) {
        ChannelInfo info = new ChannelInfo();
        if (object != null) {
            info.id = object.optLong("userId");
            info.name = object.optString("nickname");
            info.icon = object.optString("portrait");
            info.startTime = object.optLong("giftId");
            info.endTime = object.optLong("pkTotal");
            info.type = object.optInt("actorLevel");
            info.count = object.optInt("gender");
            String list = object.optString("fansList");
            if (list != null) {
                try {
                    JSONArray listObj = new JSONArray(list);
                    info.items = parseFansList(listObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }

    /**
     * Always returns a list, empty for a null or empty array. A non-object element throws, is
     * caught and skipped, and the remaining elements are still read.
     */
    private ArrayList<FriendItem> parseFansList(JSONArray object) {
        ArrayList<FriendItem> list = new ArrayList<FriendItem>();
        if (object != null && object.length() > 0) {
            for (int i = 0; i < object.length(); i++) {
                try {
                    JSONObject o = object.getJSONObject(i);
                    if (o != null) {
                        FriendItem item = new FriendItem();
                        item.id = o.optLong("userId");
                        item.name = o.optString("nickname");
                        item.avatar = o.optString("portrait");
                        item.level = o.optInt("richLevel");
                        item.time = o.optLong("contribution");
                        item.status = o.optInt("gender");
                        list.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}
