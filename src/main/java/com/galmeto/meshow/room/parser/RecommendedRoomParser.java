/*
 * Parses a combined response carrying recommended rooms and an embedded login result. With TagCode
 * 0 it reads the optional udpd and the room list nested under getRecommendedListResult, reads
 * canInvite, and then hands loginResult to a LoginParser. If that login succeeds, its user detail
 * and token are copied here and into AppSettings, together with areaChanged. It returns the outer
 * TagCode, or -1 when it is missing; clear nulls rooms and userInfo, so the instance is not meant
 * for reuse afterwards.
 */
package com.galmeto.meshow.room.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.ResponseParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.struct.UserDetailInfo;
import com.galmeto.meshow.AppSettings;

import java.util.ArrayList;

import org.json.JSONObject;

public class RecommendedRoomParser extends JsonParser {
    /**
     * Starts as an empty UserDetailInfo and is replaced only when the embedded login succeeds.
     */
    public UserDetailInfo userInfo;
    public int canInvite;
    public ArrayList<RoomNode> rooms;
    public String token;
    public String udpd;
    private final String udpdKey;
    private final String recommendedListKey;
    private final String roomListKey;
    private final String loginResultKey;
    private final String userIdKey;
    private final String tokenKey;
    private final String nicknameKey;
    private final String genderKey;
    private final String portraitKey;
    private final String cityKey;
    private final String actorLevelKey;
    private final String richLevelKey;
    private final String moneyKey;
    private final String fansCountKey;
    private final String followCountKey;
    private final String richMaxKey;
    private final String actorMaxKey;
    private final String phoneNumKey;
    private final String noPwdKey;
    private final String defPwdKey;
    private final String areaKey;
    private final String couponCountKey;

    public RecommendedRoomParser() {
        udpdKey = "udpd";
        recommendedListKey = "getRecommendedListResult";
        roomListKey = "roomList";
        loginResultKey = "loginResult";
        userIdKey = "userId";
        tokenKey = "token";
        nicknameKey = "nickname";
        genderKey = "gender";
        portraitKey = "portrait_path_128";
        cityKey = "city";
        actorLevelKey = "actorLevel";
        richLevelKey = "richLevel";
        moneyKey = "money";
        fansCountKey = "fansCount";
        followCountKey = "followCount";
        richMaxKey = "richMax";
        actorMaxKey = "actorMax";
        phoneNumKey = "phoneNum";
        noPwdKey = "noPwd";
        defPwdKey = "defPwd";
        areaKey = "area";
        couponCountKey = "couponCount";
        userInfo = new UserDetailInfo();
        rooms = new ArrayList<>();
    }

    public void clear() {
        rooms.clear();
        token = null;
        userInfo = null;
        rooms = null;
        json = null;
    }

    @Override
    public int parse(String jsonStr) {
        int rc = -1;
        try {
            json = new JSONObject(jsonStr);

            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                if (tagCode != null) {
                    rc = Integer.parseInt(tagCode);
                }
                if (rc == 0) {
                    if (json.has(udpdKey)) {
                        udpd = json.getString(udpdKey);
                    }

                    String recommendedList = this.getString(recommendedListKey);
                    if (!TextUtils.isEmpty(recommendedList)) {
                        // The recommended list is itself JSON text, so it is re-parsed before
                        // roomList is taken from it.
                        JSONObject js = new JSONObject(recommendedList);
                        if (js.has(roomListKey)) {
                            String roomStr = js.getString(roomListKey);
                            if (roomStr != null) {
                                // No path prefix is passed here, unlike NewRoomParser.
                                rooms.addAll(ResponseParser.parseRoomList(roomStr, null));
                            }
                        }
                    }
                    canInvite = this.getInt("canInvite");

                    String loginResult = this.getString(loginResultKey);
                    if (loginResult != null) {
                        LoginParser loginParser = new LoginParser();
                        // The nested result code is separate; a failed embedded login leaves the
                        // outer rc at 0.
                        if (loginParser.parse(loginResult) == 0) {
                            // Values are taken before release below, which nulls
                            // loginParser.userInfo and token.
                            userInfo = loginParser.userInfo.userDetail;
                            AppSettings.getInstance().setUserInfo(loginParser.userInfo.userDetail);
                            AppSettings.getInstance().setToken(loginParser.token);
                            token = loginParser.token;
                            areaChanged = loginParser.areaChanged;

                        }
                        // Runs on both login outcomes.
                        loginParser.release();
                    }
                }
            }

        } catch (Exception e) {
            // rc is not reset, so an exception after TagCode 0 still returns 0 with fields partly
            // filled.
            e.printStackTrace();
        }
        return rc;
    }

    public boolean areaChanged;

}
