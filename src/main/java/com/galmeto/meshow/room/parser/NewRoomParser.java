/*
 * Parses a room-list response: with TagCode 0 it reads pathPrefix, passes roomList and that prefix
 * to ResponseParser.parseRoomList, appends the result to rooms and reads roomTotal. It returns the
 * TagCode, or -1 on a missing key or any exception. After release, rooms is null, so a later parse
 * ends in the catch and returns -1.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.ResponseParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewRoomParser extends JsonParser {
    private final String pathPrefixKey;
    private final String roomListKey;
    private final String roomTotalKey;
    private final String tag = "NewRoomParser";

    public NewRoomParser() {
        roomListKey = "roomList";
        roomTotalKey = "roomTotal";
        pathPrefixKey = "pathPrefix";
        rooms = new ArrayList<>();
    }

    public ArrayList<RoomNode> rooms;
    public int totalCount;
    private String pathPrefix;

    @Override
    public int parse(String jsonStr) {
        int rc = -1;
        Logger.info(tag, "jsonStr->" + jsonStr);
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                if (tagCode != null) {
                    rc = Integer.parseInt(tagCode);
                }
                if (rc == 0) {
                    // Read before the list because parseRoomList takes it as the base for paths.
                    pathPrefix = this.getString(pathPrefixKey);
                    String roomStr = this.getString(roomListKey);
                    if (roomStr != null) {
                        // Appends, so results from earlier parses stay unless the caller clears
                        // rooms.
                        rooms.addAll(ResponseParser.parseRoomList(roomStr, pathPrefix));
                    }
                    totalCount = this.getInt(roomTotalKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            rc = -1;
        }
        return rc;
    }

    public void release() {
        json = null;
        if (null != rooms) {
            rooms.clear();
        }
        rooms = null;
    }

}
