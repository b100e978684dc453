/*
 * Parses a medal list response: when TagCode reads 0, it keeps roomId and hands the medalList text
 * to ResponseParser.parseMedalListByIcon, whose result getMedals returns.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.ResponseParser;
import com.galmeto.kkcommon.struct.UserMedal;

import java.util.ArrayList;

import org.json.JSONObject;

public class MedalListParser extends JsonParser {
    
    private final String medalListKey = "medalList";
    private final String roomIdKey = "roomId";
    
    /**
     * Both keep their last values when a response lacks them or carries a nonzero code; medals
     * stays null until a parse with code 0 reaches the list.
     */
    private long roomId = 0l;
    private ArrayList<UserMedal> medals;

    @Override
    public int parse(String jsonString) {
        int rcode = -1;
        
        try {
            json = new JSONObject(jsonString);
            
            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                
                if (tagCode != null) {
                    rcode = Integer.parseInt(tagCode);
                }
                
                if (rcode == 0) {
                    if (json.has(roomIdKey)) {
                        roomId = json.getLong(roomIdKey);
                    }
                    
                    if (json.has(medalListKey)) {
                        String medalListJson = json.getString(medalListKey);
                        if (medalListJson != null) {
                            medals = ResponseParser.parseMedalListByIcon(medalListJson);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is only printed, and rcode keeps the value it had reached, so a
            // non-numeric TagCode returns -1 while a failure after the code was read still returns
            // 0.
            e.printStackTrace();
        }
        
        
        return rcode;
    }

    public ArrayList<UserMedal> getMedals() {
        return medals;
    }

}
