/*
 * Parses a room-list response and builds the RoomNode objects itself in parseRooms, copying each
 * key that is present. parse returns the TagCode, or -1 on a missing key or any exception, appends
 * to rooms and reads roomTotal. release nulls rooms, so a later parse fails into the catch.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomListParser extends JsonParser {
    private final String roomListKey;
    private final String roomTotalKey;
    private final String iconKey;
    private final String tag = "RoomParser";

    public RoomListParser() {
        roomListKey = "roomList";
        roomTotalKey = "roomTotal";
        iconKey = "icon";
        rooms = new ArrayList<>();
    }

    public ArrayList<RoomNode> rooms;
    public int totalCount;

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
                    String roomStr = this.getString(roomListKey);
                    if (roomStr != null) {
                        // Appends, so rooms from earlier parses remain.
                        rooms.addAll(parseRooms(roomStr));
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


    /**
     * Has its own catch: a bad element stops the loop and returns the rooms built so far, and
     * parse still returns 0.
     */
    private ArrayList<RoomNode> parseRooms(String jsonStr) {
        ArrayList<RoomNode> roomList = new ArrayList<RoomNode>();
        try {
            JSONArray roomArray = new JSONArray(jsonStr);
            JSONObject roomInfo;
            final int length = roomArray.length();
            for (int i = 0; i < length; i++) {
                roomInfo = (JSONObject) roomArray.get(i);
                RoomNode node = new RoomNode();
                // roomId falls back to userId when it is absent or 0, e.g. {"userId":123} gives
                // roomId 123 and userId 123, while {"roomId":5,"userId":123} keeps roomId 5.
                node.roomId = roomInfo.optLong("roomId", 0);
                if (roomInfo.has("userId")) {
                    if (node.roomId == 0) {
                        node.roomId = roomInfo.getLong("userId");
                    }
                    node.userId = roomInfo.getLong("userId");
                }
                // Each has() check leaves the RoomNode default when a key is missing; a value of
                // the wrong type makes the getter throw, which ends the loop.
                if (roomInfo.has("actorLevel")) {
                    node.actorLevel = roomInfo.getInt("actorLevel");
                }
                if (roomInfo.has("onlineCount")) {
                    node.curMembers = roomInfo.getInt("onlineCount");
                }
                if (roomInfo.has("poster_path_272")) {
                    node.roomThumbSmall = roomInfo.getString("poster_path_272");
                }

                if (roomInfo.has("poster_path_1280")) {
                    node.roomThumbBig = roomInfo.getString("poster_path_1280");
                }

                if (roomInfo.has("max")) {
                    node.maxMembers = roomInfo.getInt("max");
                }

                if (roomInfo.has("playtime")) {
                    node.playTime = roomInfo.getLong("playtime");
                }
                if (roomInfo.has("richLevel")) {
                    node.richLevel = roomInfo.getInt("richLevel");
                }

                if (roomInfo.has("nickname")) {
                    // Nickname becomes the room name with surrounding whitespace trimmed.
                    node.roomName = roomInfo.getString("nickname").trim();
                }
                if (roomInfo.has("gender")) {
                    node.sex = roomInfo.getInt("gender");
                }
                if (roomInfo.has("liveType")) {
                    node.playState = roomInfo.getInt("liveType");
                }
                if (roomInfo.has("isRookie")) {
                    node.isNewBeauty = roomInfo.getInt("isRookie");
                }
                if (roomInfo.has("isWeekly")) {
                    node.isWeekStar = roomInfo.getInt("isWeekly");
                }

                if (roomInfo.has("sideLabelContent")) {
                    // sideLabelContent is stored in roomPassword.
                    node.roomPassword = roomInfo.getString("sideLabelContent");
                }
                if (roomInfo.has("roomMode")) {
                    node.roomMode = roomInfo.getInt("roomMode");
                }
                if (roomInfo.has("icon")) {
                    node.roomIcon = roomInfo.getInt("icon");
                }
                if (roomInfo.has("roomSource")) {
                    node.sourceType = roomInfo.getInt("roomSource");
                }
                // screenType defaults to 1 when absent.
                node.streamType = roomInfo.optInt("screenType", 1);
                roomList.add(node);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return roomList;
    }

    /**
     * Clears and nulls rooms, so the parser cannot collect rooms again after this.
     */
    public void release() {
        json = null;
        if (null != rooms) {
            rooms.clear();
        }
        rooms = null;
    }


}
