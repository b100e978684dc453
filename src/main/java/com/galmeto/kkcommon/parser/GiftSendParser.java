/*
 * Decodes one gift-sending event. It builds sender and receiver RoomMember objects from the "s"-
 * and "d"-prefixed keys, then reads the gift's id, count, price, unit and related values. The
 * category id and icon path are looked up from GiftManager by gift id during parse. The effect
 * path is built later, on the first getDesc call. parse must run before the getters hold data, and
 * release drops the JSON, so call it only after parsing.
 */
package com.galmeto.kkcommon.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.json.parser.LevelParser;
import com.galmeto.kkcommon.json.parser.ResponseParser;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftSendParser extends BaseParser {
    private static final String logTag = GiftSendParser.class.getSimpleName();

    private RoomMember sender;// 送礼者
    private RoomMember receiver;// 收礼者
    private String unit;// 礼品单位
    private String giftName;// 礼品名称
    private int giftId;
    private int roomId;
    private long sendPrice;
    private int giftCount;
    /**
     * The gift's category id as reported by GiftManager at parse time, not a value from the JSON.
     */
    private int giftPriceLevel;
    private int luxury;
    private int giftAppId;
    private String iconUrl;
    /**
     * Not read from JSON; getDesc fills it lazily.
     */
    private String desc;
    public String hitId;
    public int hitTimes;
    public int inVideo;//是否画面内送礼
    public long artistId;

    public GiftSendParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public int getRoomId() {
		return roomId;
	}

	public String getGiftName() {
		return giftName;
	}

    public void parse() {
        final int sUserId = getInt("sUserId");
        final String sNickname = getString("sNickname");
        // The mystery flag is true only for the value 1. A missing key gives -1 and so false.
        final boolean sIsMys = getInt("sIsMys") == 1;
        final int sGender = getInt("sGender");
        final String sPortrait = getString("sPortrait");
        final int sPrestige = getInt("sRichLevel");
        final String sProps = getString("sPropList");
        final int sIsRoomAdmin = getInt("sIsRoomAdmin");
        
		sender = new RoomMember();
        sender.setUserId(sUserId);
        sender.setNickname(sNickname);
        sender.setMysterious(sIsMys);
        sender.setGender(sGender);
        // The raw sIsRoomAdmin number goes to setRoomRank unchanged, and is -1 when missing.
        sender.setRoomRank(sIsRoomAdmin);
        String strLevel = getString("sBLevel");
	    // Level info is set only when sBLevel is a non-empty string. LevelParser does the
	    // decoding.
	    if(!TextUtils.isEmpty(strLevel)){
	      	LevelParser levelParser = new LevelParser();
	      	levelParser.parse(strLevel);
	      	sender.setLevelInfo(levelParser.getLevelInfo());
	    }
	    
	    // This has its own catch, so an unreadable medal list leaves medals unset without stopping
	    // the rest of parse.
	    try {
			if (json.has("sUserMedalList")) {
				String strMedalList = json.getString("sUserMedalList");
				sender.setMedals(ResponseParser.parseMedalList(strMedalList));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        if (sPortrait != null) {
            sender.setAvatarUrl("http://img.example/pic" + sPortrait + "!60");
        }
        sender.setRichLevel(sPrestige);
        // Props receive whatever CommonUtil.findLastValue returns for the parsed array.
        // Unparseable text leaves props unset.
        if(!TextUtils.isEmpty(sProps)){
        	final JSONArray sJsonArray;
        	try {
        		sJsonArray = new JSONArray(sProps);
        		sender.setProps(CommonUtil.findLastValue(sJsonArray));
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
    	}else{
    		Logger.error(logTag, "no propList value");
    	}

        final int dUserId = getInt("dUserId");
        final String dNickname = getString("dNickname");
        final boolean dIsMys = getInt("dIsMys") == 1;
        final String dProps = getString("dPropList");
        
        receiver = new RoomMember();
        receiver.setUserId(dUserId);
        receiver.setNickname(dNickname);
        receiver.setMysterious(dIsMys);
        if(!TextUtils.isEmpty(dProps)){
        	final JSONArray dJsonArray;
        	try {
        		dJsonArray = new JSONArray(dProps);
        		receiver.setProps(CommonUtil.findLastValue(dJsonArray));
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
    	}else{
    		Logger.error(logTag, "no propList value");
    	}
        
        String dPortrait = getString("dPortrait");
        if (!TextUtils.isEmpty(dPortrait)) {
            receiver.setPortraitUrl("http://img.example/pic" + dPortrait + "!128");
        }

        giftId = getInt("giftId");
        giftCount = getInt("giftCount");
        // Read with getInt and widened into the long field, so a missing price is -1.
        sendPrice = getInt("sendPrice");
        unit = getString("unit");
        roomId = getInt("roomId");
        artistId = getLong("artistId");
        giftName = getString("giftName");
        luxury = getInt("luxury");
        giftAppId = getInt("giftAppId");
        hitId = getString("hitId");
        hitTimes = getInt("hitTimes");
        // The key here is lowercase "invideo". isInVideo is true only for the value 1.
        inVideo =  getInt("invideo");
        giftPriceLevel = GiftManager.getInstance().getCategoryIdByGift(giftId);
        iconUrl = GiftManager.getInstance().buildPath(giftId);
    }

    public String getDesc() {
        // The result is cached once it is non-null. If buildEffectPath returns null, the next call
        // tries again.
        if (desc == null) {
            desc = GiftManager.getInstance().buildEffectPath(giftId, luxury);
        }
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public RoomMember getSender() {
        return sender;
    }

    public RoomMember getReceiver() {
        return receiver;
    }

    public String getUnit() {
        return unit;
    }

    public int getGiftId() {
        return giftId;
    }

    public long getSendPrice() {
        return sendPrice;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public int getLuxury() {
        return luxury;
    }

    public boolean isInVideo() {
        return inVideo == 1;
    }

    /**
     * After this the getters return their defaults, so parse must not be run again.
     */
    public void release() {
        json = null;
    }
}
