/*
 * Turns a flat gift-hit message into two UserProfile objects plus gift details, taking sender data
 * from keys prefixed with s and receiver data from keys prefixed with d, read through the
 * BaseParser getters. Level, prop list, medals and the receiver's valid id arrive as JSON strings
 * that are parsed in turn. Gift fields are read last and exposed through the getters.
 */
package com.galmeto.kkcommon.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.json.parser.LevelParser;
import com.galmeto.kkcommon.json.parser.ResponseParser;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftHitParser extends BaseParser {

    private static final String LOG_TAG = GiftHitParser.class.getSimpleName();

    private UserProfile sender;
    private UserProfile receiver;
    private int giftId;
    private String giftName;
    private String unit;
    public int hitTimes;
    private int giftCount;

    private long time;
    private int roomId;

    public GiftHitParser(JSONObject json) {
        super(json);
    }

    public UserProfile getSender() {
        return sender;
    }

    public UserProfile getReceiver() {
        return receiver;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getUnit() {
        return unit;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getHitTimes() {
        return hitTimes;
    }

    public int getRoomId() {
        return roomId;
    }

    public void parse() {
        // ====== 送礼用户 ======
        int sUserId = getInt("sUserId");
        String sNickname = getString("sNickname");
        // Only the value 1 marks the sender as mysterious; any other value gives false.
        boolean sIsMys = getInt("sIsMys") == 1;
        int sGender = getInt("sGender");
        int sPlatform = getInt("sPlatform");
        int sIdentity = getInt("sIdentity");
        String sPortrait = getString("sPortrait");
        int sRichLevel = getInt("sRichLevel");
        String sPropList = getString("sPropList");
        int sIsRoomAdmin = getInt("sIsRoomAdmin");
        int sActorLevel = getInt("sActorLevel");
        int sStarLevel = getInt("sStarLevel");

        sender = new UserProfile();
        // The id is read as an int and widened to long, so a sender id must fit in int range to
        // survive this step.
        sender.setUserId((long) sUserId);
        sender.setNickName(sNickname);
        sender.setMys(sIsMys);
        sender.setGender(sGender);
        sender.luckId = sPlatform;
        sender.roomIdentity = sIdentity;
        sender.setRoomAdmin(sIsRoomAdmin);
        sender.actorLevel = sActorLevel;
        sender.setStarLevel(sStarLevel);

        String sBLevel = getString("sBLevel");
        // sBLevel is a JSON string handed to LevelParser; the level info stays unset when the
        // string is empty.
        if (!TextUtils.isEmpty(sBLevel)) {
            LevelParser parser = new LevelParser();
            parser.parse(sBLevel);
            sender.setLevelInfo(parser.getLevelInfo());
        }

        // 用户领取的勋章信息
        ArrayList<UserMedal> list = ResponseParser.parseUserMedals(getString("sUserMedal"));
        String sUserMedalList = getString("sUserMedalList");
        // Medals come from two keys. sUserMedal is parsed first and sUserMedalList is appended to
        // it, or used alone when the first parse returns null; setUserMedals is skipped only when
        // both give null.
        if (list == null) {
            list = ResponseParser.parseUserMedals(sUserMedalList);
        } else {
            list.addAll(ResponseParser.parseUserMedals(sUserMedalList));
        }
        if (list != null) {
            sender.setUserMedals(list);
        }

        // The portrait path is placed between the fixed image-host prefix and a !60 suffix, so
        // path p becomes prefix, then p, then !60.
        if (sPortrait != null) {
            sender.setPortrait("http://images.example/pic" + sPortrait + "!60");
        }
        sender.setRichLevel(sRichLevel);

        // sPropList is a JSON array in string form, and the single value CommonUtil.findLastValue
        // returns becomes the sender's prop list. A malformed array only prints a stack trace, and
        // an empty value logs an error.
        if (!TextUtils.isEmpty(sPropList)) {
            JSONArray privList = null;
            try {
                privList = new JSONArray(sPropList);
                sender.setPropList(CommonUtil.findLastValue(privList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.error(LOG_TAG, "no propList value");
        }

        // ======= 接受礼物用户 ========
        int dUserId = getInt("dUserId");
        String dNickname = getString("dNickname");
        boolean dIsMys = getInt("dIsMys") == 1;
        String dPropList = getString("dPropList");
        String dPortrait = getString("dPortrait");
        int dGender = getInt("dGender");
        int dRichLevel = getInt("dRichLevel");
        int dActorLevel = getInt("dActorLevel");
        int dStarLevel = getInt("dStarLevel");

        // The receiver is filled like the sender, but no platform, identity or room admin values
        // are read for it.
        receiver = new UserProfile();
        receiver.setUserId((long) dUserId);
        receiver.setNickName(dNickname);
        receiver.setMys(dIsMys);
        receiver.setGender(dGender);
        receiver.setRichLevel(dRichLevel);
        receiver.actorLevel = dActorLevel;
        receiver.setStarLevel(dStarLevel);
        // 获得用户头像
        if (dPortrait != null) {
            receiver.setPortrait("http://images.example/pic" + dPortrait + "!60");
        }
        String dBLevel = getString("dBLevel");
        if (!TextUtils.isEmpty(dBLevel)) {
            LevelParser parser = new LevelParser();
            parser.parse(dBLevel);
            receiver.setLevelInfo(parser.getLevelInfo());
        }

        if (!TextUtils.isEmpty(dPropList)) {
            JSONArray privList = null;
            try {
                privList = new JSONArray(dPropList);
                receiver.setPropList(CommonUtil.findLastValue(privList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.error(LOG_TAG, "no propList value");
        }

        // 接受礼物用户领取的勋章
        ArrayList<UserMedal> recvList = ResponseParser.parseUserMedals(getString("dUserMedal"));
        String dUserMedalList = getString("dUserMedalList");
        if (recvList == null) {
            recvList = ResponseParser.parseUserMedals(dUserMedalList);
        } else {
            recvList.addAll(ResponseParser.parseUserMedals(dUserMedalList));
        }
        if (recvList != null) {
            receiver.setUserMedals(recvList);
        }

        // dValidId is a nested JSON string whose keys are read with getInt, getString and getLong,
        // which throw on a missing key. The empty catch keeps whatever was assigned before the
        // throw, so without isLight the receiver gets validId, idType and braceletType but none of
        // the later values.
        try {
            if (json.has("dValidId")) {
                String dValidId = getString("dValidId");
                if (!TextUtils.isEmpty(dValidId)) {
                    JSONObject obj = new JSONObject(dValidId);
                    receiver.validId = obj.getInt("id");
                    receiver.idType = obj.getInt("idType");
                    receiver.braceletType = obj.getInt("newIdType");
                    receiver.light = obj.getInt("isLight");
                    receiver.braceletIcon = obj.getString("backIcon");
                    receiver.braceletIconType = obj.getInt("iconType");
                    //靓号到期时间
                    receiver.validIdEndTime = obj.getLong("endTime");
                    //靓号状态
                    receiver.validIdState = obj.getInt("idState");
                    receiver.idBuyValid = obj.getInt("isEnable");
                }
            }
        } catch (Exception e) {
        }

        // Gift details sit at the top level of the same json; hitTimes lands in the public field
        // that getHitTimes also returns.
        this.roomId = getInt("roomId");
        this.giftId = getInt("giftId");
        this.giftName = getString("giftName");
        this.unit = getString("unit");
        this.giftCount = getInt("giftCount");
        this.hitTimes = getInt("hitTimes");
        this.time = getLong("time");
    }
}
