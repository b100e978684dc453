/*
 * Reads a live-room hit message from the JSON held by BaseParser into fields, including the nested
 * userInfo and gift objects. parseRoomInfo must be called to fill the fields; until then each one
 * keeps its default value. Callers read the results through the getters or the public fields.
 * Afterwards clear drops the two strings, as IncomingMessageThread does after dispatching tag
 * 20020132.
 */
package com.galmeto.kkcommon.message;

import com.galmeto.kkcommon.json.parser.ResponseParser;
import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.kkcommon.struct.UserMedal;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**LIVEROOM HIT MESSAGE
 * 直播间中奖消息
 */
public class HitMessage extends BaseParser{

	public ArrayList<UserMedal> userMedals;
	public int actorTag;
	public int actorLevel;

    int roomSource;
    int screenType;
    private long roomId;
    private long time;
    private String nickname;
    private int richLevel;
    private String giftName;
    private int winType;
    private long totalMoney;
    public int giftId;
    private int userId;
    private boolean isMys;
    public String hitId;
    public int hitTimes;
    private int valueType;
    
    public HitMessage(JSONObject json) {
        super(json);
        
    }

    /**
     * Any exception, such as a malformed gift string, is printed and stops parsing at that point,
     * so the fields after the failure keep their defaults. Missing keys give 0 or empty values
     * through the opt calls. roomSource and screenType are the exceptions: they stay unchanged
     * when absent.
     */
    public void parseRoomInfo() {
        try {
            if (json.has("roomSource")) {
                roomSource = json.getInt("roomSource");
            }
            if (json.has("screenType")) {
                screenType = json.getInt("screenType");
            }
            roomId = json.optLong("roomId");
            time = json.optLong("time");
            // userInfo arrives as a string. When it is missing, optString gives an empty string,
            // parseUserInfo cannot parse it and only prints the error, and parsing here continues.
            String userInfoStr = json.optString("userInfo");
            parseUserInfo(userInfoStr);
            
            if (json.has("gift")) {
            	String gift = json.optString("gift");
            	JSONObject giftObj = new JSONObject(gift);
            	giftName = giftObj.optString("giftName");
            	giftId = giftObj.optInt("giftId");
			}
            
            winType = json.optInt("winType");
            valueType = json.optInt("valueType", 0);
            totalMoney = json.optLong("totalMoney");
            
            hitId = json.optString("hitId");
            hitTimes = json.optInt("hitTimes", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        nickname = null;
        giftName = null;
    }

    private void parseUserInfo(String userInfo) {
        try {
            JSONObject userInfoJSON = new JSONObject(userInfo);
            if (userInfoJSON.has("nickname")) {
                nickname = userInfoJSON.getString("nickname");
            }
            if (userInfoJSON.has("richLevel")) {
                richLevel = userInfoJSON.getInt("richLevel");    
            }
			actorTag = userInfoJSON.optInt("actorTag");
			actorLevel = userInfoJSON.optInt("actorLevel");

			// This catch is separate so that a bad medal list leaves userMedals unset while userId
			// and isMys are still read.
			try {
				if(userInfoJSON.has("userMedalList")){
					userMedals = ResponseParser.parseMedalList(userInfoJSON.getString("userMedalList"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
            if (userInfoJSON.has("userId")) {
            	userId = userInfoJSON.getInt("userId");
            }

            if (userInfoJSON.has("isMys")) {
                // Only the value 1 counts as true; any other integer gives false.
                isMys = userInfoJSON.getInt("isMys") == 1? true : false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }

    public long getTotalMoney() {
		return totalMoney;
	}
    
    public String getNickname() {
        return nickname;
    }
    
    public int getRichLevel() {
        return richLevel;
    }
    
    public String getGiftName() {
    	return giftName;
    }
    
    public int getWinType() {
    	return winType;
    }

	public int getUserId() {
		return userId;
	}

    public boolean isMys() {
        return isMys;
    }
}
