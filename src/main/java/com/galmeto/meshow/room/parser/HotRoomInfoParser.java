/*
 * Parses a room ranking response: when TagCode reads 0, it copies six numeric keys into the
 * roomInfo object. It returns that code, or -1 when TagCode is missing, the text is not valid JSON
 * or the code is not a number.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.struct.RoomStatistic;

import org.json.JSONObject;

public class HotRoomInfoParser extends JsonParser {
    private final String tag = "HotRoomInfoParser";
    private final String roomIdKey = "roomId";
    private final String scoreKey = "score";
    private final String positionKey = "position";
    private final String preRoomIdKey = "preRoomId";
    private final String preScoreKey = "preScore";
    private final String prePositionKey = "prePosition";
    public String text = "";
    
    public RoomStatistic roomInfo;
    public HotRoomInfoParser(){
        roomInfo = new RoomStatistic();
    }

    @Override
    public int parse(String jsonString) {
        int rcode = -1;
        Logger.info(tag, "jsonStr->" + jsonString);
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String code = json.getString("TagCode");         
                if (code != null){
                    rcode = Integer.parseInt(code);
                }
                
                // Fields are written only for code 0, so any other code leaves roomInfo as it was
                // from before.
                if(rcode == 0 && roomInfo != null) {
                    // optLong and optInt give 0 for a missing or non-numeric key, so
                    // {"TagCode":"0","roomId":12} sets roomId to 12 and the other five fields to
                    // 0.
                    roomInfo.roomId = json.optLong(roomIdKey);
                    roomInfo.anchorId = json.optLong(scoreKey);
                    roomInfo.type = json.optInt(positionKey);
                    roomInfo.startTime = json.optLong(preRoomIdKey);
                    roomInfo.endTime = json.optLong(preScoreKey);
                    roomInfo.status = json.optInt(prePositionKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            rcode = -1;
        }
        return rcode;
    }

}
