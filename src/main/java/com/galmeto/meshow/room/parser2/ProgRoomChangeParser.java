/*
 * Copies room-switch details from a JSON message into public fields: the up and down actor ids,
 * the carousel room id, screen type, room source and room name.
 */
package com.galmeto.meshow.room.parser2;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间切换信息
 */
public class ProgRoomChangeParser extends BaseParser {

    private final String tagName = "ProgRoomChangeParser";

    public long upActorId;
    public long downActorId;
    public long carouselRoomId;
    public int screenType;
    public int roomSource;
    public String roomName;

    public ProgRoomChangeParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        upActorId = json.optLong("upActorId");
        downActorId = json.optLong("downActorId");
        // The key read here is carouseRoomId exactly as written; a missing key gives 0.
        carouselRoomId = json.optLong("carouseRoomId");
        screenType = json.optInt("screenType");
        roomSource = json.optInt("roomSource");
        try {
            // Unlike the opt reads above, getString throws when roomName is missing, which leaves
            // roomName null while the other fields are already set.
            roomName = json.getString("roomName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
