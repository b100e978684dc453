/*
 * Parses a user-info JSON string into a UserDetailInfo and returns the TagCode as the result code.
 * When built with self true, it saves the user into AppSettings as the current user. DetailParser
 * reads the same userDetail field, so it sees each parse and release.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.struct.UserDetailInfo;
import com.galmeto.meshow.AppSettings;

import org.json.JSONObject;

/**
 * 用户信息的解析，self为true时是当前登录用户的信息，解析后保存
 */
public class LoginData extends JsonParser {

    private final String userIdKey = "userId";
    private final String nicknameKey = "nickname";
    private final String genderKey = "gender";
    private final String portraitKey = "portrait_path_128";
    private final String cityKey = "city";
    private final String actorLevelKey = "actorLevel";
    private final String richLevelKey = "richLevel";
    private final String fansCountKey = "fansCount";
    private final String followCountKey = "followCount";

    private final boolean self;
    public UserDetailInfo userDetail;
    public DetailParser detailParser = new DetailParser();

    public LoginData(boolean self) {
        this.self = self;
    }

    @Override
    public int parse(String jsonStr) {
        // -1 is returned when TagCode is absent or the string is not valid JSON; a failure after
        // TagCode is read still returns that code.
        int rc = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                // TagCode is read as a string and then parsed, so a non-numeric value throws and
                // rc stays -1.
                rc = Integer.parseInt(json.getString("TagCode"));
            }
            // User fields are read whatever rc is, so a nonzero TagCode still produces a
            // UserDetailInfo.
            userDetail = new UserDetailInfo();
            userDetail.setUserId(getLong(userIdKey));
            userDetail.setUserName(getString(nicknameKey));
            userDetail.setSex(getIntOrDefault(genderKey, 1));
            userDetail.setPortrait(getString(portraitKey));
            userDetail.setState(getInt(cityKey));
            userDetail.setActorLevel(getInt(actorLevelKey));
            userDetail.setRichLevel(getInt(richLevelKey));
            userDetail.setFansCount(getInt(fansCountKey));
            userDetail.setFollowCount(getInt(followCountKey));
            // The user is saved only when self is true. An exception in any read above skips this
            // step and leaves AppSettings unchanged.
            if (self) {
                AppSettings.getInstance().setUserInfo(userDetail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rc;
    }

    public void release() {
        // After release, DetailParser.getUserDetail returns null.
        userDetail = null;
        json = null;
    }

    public class DetailParser {

        public UserDetailInfo getUserDetail() {
            return userDetail;
        }
    }
}
