/*
 * Parses a login response and spreads the result over this object and the app-wide settings. When
 * TagCode is 0, it fills token, counters, client id and a LoginData built from the same text, and
 * pushes phone, user name, password flags, register time, area, medals and coupon count into
 * AppSettings and CommonSetting. Any other code keeps only userId and phoneNum. parse returns the
 * TagCode as an int, or -1 when the key is missing; a caller reads the public fields and then
 * calls release.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.ResponseParser;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.AppSettings;

import org.json.JSONObject;

public class LoginParser extends JsonParser {
    /**
     * JSON key names are fixed once in the constructor and read only by parse.
     */
    private final String tokenKey;
    private final String riCountKey;
    private final String riGiftTotalKey;
    private final String phoneNumKey;
    private final String noPwdKey;
    private final String areaKey;
    private final String defPwdKey;
    private final String roomModeKey;
    private final String registerTimeKey;
    private final String userMedalKey;
    private final String userMedalListKey;
    private final String couponCountKey;
    private final String gtClientIdKey;

    public LoginParser() {
        tokenKey = "token";
        riCountKey = "RICount";
        riGiftTotalKey = "RIGiftTotal";
        phoneNumKey = "phoneNum";
        noPwdKey = "noPwd";
        areaKey = "area";
        defPwdKey = "defPwd";
        roomModeKey = "roomMode";
        registerTimeKey = "registerTime";
        userMedalKey = "userMedal";
        userMedalListKey = "userMedalList";
        couponCountKey = "couponCount";
        gtClientIdKey = "gtClientId";
    }


    /**
     * Public results of parse. The success path sets riCount, riGiftTotal, token, gtClientId,
     * userInfo and possibly areaChanged; the failure path sets userId and phoneNum.
     */
    public int riCount;
    public int riGiftTotal;
    public LoginData userInfo;
    public long userId;
    public String phoneNum;
    public String token;
    public boolean areaChanged;
    /**
     * Lets the nested LoginData release itself before the reference is dropped; the null check
     * matters because userInfo is set only after a TagCode of 0.
     */
    public void release() {
        token = null;
        if (userInfo != null) {
            userInfo.release();
        }
        userInfo = null;
        json = null;
    }

    public String gtClientId;

    @Override
    public int parse(String jsonStr) {
        Logger.debug("LoginParser", "===051818 parsing login result");
        // Stays -1 when TagCode is absent, so such a response counts as a failure.
        int rc = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                if (tagCode != null) {
                    // TagCode arrives as text, e.g. "0" gives 0; a non-numeric value throws, is
                    // caught below and leaves rc at -1.
                    rc = Integer.parseInt(tagCode);
                }
                if (0 == rc) {
                    token = this.getString(tokenKey);
                    riCount = this.getInt(riCountKey);
                    riGiftTotal = this.getInt(riGiftTotalKey);
                    gtClientId = this.getString(gtClientIdKey);
                    // LoginData parses the whole response string again, not a sub-object of it.
                    userInfo = new LoginData(true);
                    userInfo.parse(jsonStr);
                    AppSettings.getInstance().setPhoneNum(this.getString(phoneNumKey));
                    AppSettings.getInstance().setUserName(this.getString("username"));
                    // noPwd set to true means the account has no password, so the flag is inverted
                    // before it is stored.
                    AppSettings.getInstance().setHasPassword(!this.getBoolean(noPwdKey));
                    AppSettings.getInstance().setDefaultPassword(this.getInt(defPwdKey) == 1);
                    AppSettings.getInstance().setRegisterTime(json.optLong(registerTimeKey));
                    if (json.has(areaKey)) {
                        int area = this.getInt(areaKey);
                        // The server area wins only if the user has not picked one and it differs,
                        // e.g. stored 3, response 5, not selected gives area 5 and areaChanged
                        // true; nothing here resets areaChanged to false.
                        if (!AppSettings.getInstance().isAreaSelected() && area != AppSettings.getInstance().getAreaId()) {
                            AppSettings.getInstance().setAreaId(area);
                            areaChanged = true;
                        }
                    }
                    if (json.has(userMedalKey)) {
                        String medal = json.getString(userMedalKey);
                        if (medal != null) {
                            ResponseParser.parseMedalList(medal);
                        }
                    }
                    CommonSetting.getInstance().setCouponCount(this.getInt(couponCountKey));
                } else {
                    userId = this.getIntOrDefault("userId", 0);
                    phoneNum = this.getString(phoneNumKey);
                }
            }

        } catch (Exception e) {
            // rc is not reset here, so an exception after TagCode 0 was read still returns 0, with
            // fields only partly filled.
            e.printStackTrace();
        }
        return rc;
    }


}
