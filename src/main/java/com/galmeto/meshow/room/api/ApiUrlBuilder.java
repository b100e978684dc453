/*
 * Builds the request URLs the client sends to its servers, using only static helpers that keep no
 * fields of their own and read the current user, token, channel and device from the AppSettings
 * and CommonSetting singletons at each call. Most methods start from buildBaseParams, add a
 * FuncTag and request fields to a JSONObject, then append the UTF-8 URL-encoded JSON to a
 * ServerUrl base address. Signed requests also concatenate key:value pairs in key order, pass that
 * text with the version code or a verify code to EncodeString, and send the result as sv alongside
 * the same fields. CDN methods instead place their parameters in the URL path as name-value pairs
 * joined by underscores and end the path with /json.js.
 */
package com.galmeto.meshow.room.api;

import android.os.Build;
import android.text.TextUtils;

import com.galmeto.engine.utils.EncodeString;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.config.AppConfig;
import com.galmeto.kkcommon.config.ServerConfig;
import com.galmeto.kkcommon.server.ServerUrl;
import com.galmeto.kkcommon.struct.AbnormalLoginParam;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.struct.ThirdPartyAccount;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.struct.PlayUrlSource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建各接口请求URL的工具类
 */
public final class ApiUrlBuilder {

    /**
     * 构建API请求的公共参数 (基础JSON对象)
     */
    private static JSONObject buildBaseParams() {
        // Every JSON request in this class except getPayChargeUrl starts from this object, so
        // these four keys are present unless a put fails: platform 2, AppConfig.environment under
        // a, the CommonSetting account name parsed to an integer under c, and the cached version
        // code under v. Callers add their own keys afterwards, and a later put with the same key
        // would replace the value set here.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("platform", 2);
            jsonObj.put("a", AppConfig.environment);
            jsonObj.put("c", Integer.valueOf(CommonSetting.getInstance().getAccountName()));
            jsonObj.put("v", CommonUtil.getCachedVersionCode());
        } catch (JSONException e) {
            // A JSONException is only printed, and the object is returned with whatever keys were
            // put before the failure, so callers always get a non-null object.
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * 对内容做UTF-8的URL编码，内容为空或编码失败时返回null
     */
    private static String urlEncode(String content) {
        String strReturn = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                // URLEncoder escapes braces, quotes and colons and turns spaces into '+', which is
                // what lets the whole JSON text be appended straight after a base URL; for example
                // {"a":1} becomes %7B%22a%22%3A1%7D.
                strReturn = URLEncoder.encode(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return strReturn;
    }

    /**
     * 构建cdn地址
     */
    public static String getCdnSlotUrl(long userId, int slotType) {
        StringBuilder params = new StringBuilder();
        try {
            // Each parameter is written as name-value and the pairs are joined with underscores in
            // the fixed order a, c, platform, userId, slotType, count, v. With environment 1,
            // channel "100", version 50, userId 123 and slotType 5 this gives
            // a-1_c-100_platform-2_userId-123_slotType-5_count-10_v-50. Integer.valueOf parses the
            // channel string; if it is not numeric, the NumberFormatException stops the chain
            // after "a-1_c-", and that partial text is still used for the URL below.
            params.append("a").append("-").append(AppConfig.environment).append("_").append("c").append("-").append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_").append("platform").append("-").append(2).append("_").append("userId").append("-").append(userId).append("_").append("slotType").append("-").append(slotType).append("_").append("count").append("-").append(10).append("_").append("v").append("-").append(CommonUtil.getCachedVersionCode());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        StringBuilder url = new StringBuilder();
        // The result is the web base, then /CDN/output/M/3/I/10003013/P/, the parameter text and
        // /json.js. Nothing in this path is URL-encoded, so the parameter values go into the path
        // exactly as appended.
        url.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append("M/3").append("/I/").append(10003013).append("/P/").append(params.toString()).append("/json.js");
        return url.toString();
    }

    /**
     * 构建获取家族榜单请求
     */
    public static String getFamilyRankUrl(int familyId, int rankType, int slotType) {
        // The family id, rank type and slot type are added to the base parameters as integers,
        // with no user id or token.
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10008003);
            jsonObj.put("familyId", familyId);
            jsonObj.put("rankType", rankType);
            jsonObj.put("slotType", slotType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The encoded JSON is appended directly to the HTTP_SERVER base address, the same way most
        // methods below finish.
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * Sends to ServerConfig's default server URL instead of a ServerUrl constant, unlike the other
     * JSON builders here; only userId is added, so the request carries no token.
     */
    public static String getUserInfoUrl(long userId, int platform) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10005025);
            jsonObj.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.getInstance().getDefaultServerUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * 构建修改用户信息请求URL，只提交与本地不同的字段
     *
     * @param userBaseInfo 用户基本信息
     */
    public static String getUpdateUserInfoUrl(UserBaseInfo userBaseInfo) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // userId and token always come from AppSettings rather than from userBaseInfo, so the
            // request identifies the account stored locally, and only the changed profile fields
            // follow.
            jsonObj.put("FuncTag", 10005002);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());

            // A nickname is sent only when it is non-empty and differs from the stored nickname;
            // each double quote is replaced by a backslash and quote before the put, so Tom"s is
            // sent as Tom\"s.
            if (!TextUtils.isEmpty(userBaseInfo.getUserName()) && !TextUtils.equals(userBaseInfo.getUserName(), AppSettings.getInstance().getNickName())) {
                String nickname = userBaseInfo.getUserName().replace("\"", "\\\"");
                Logger.debug("request", "nickname = " + nickname);
                jsonObj.put("nickname", nickname);
            }

            // -1 means the sex was not set, so only a set value that differs from the stored sex
            // is sent as gender; a stored sex of 1 and a new value of 1 sends nothing.
            if ((userBaseInfo.getSex() != -1 && userBaseInfo.getSex() != AppSettings.getInstance().getSex())) {
                jsonObj.put("gender", userBaseInfo.getSex());
            }

            // The state value is sent under city only when it is neither -1 nor 0 and differs from
            // the stored city id; for example a stored city 10 and a state of 10 adds no city key.
            if ((userBaseInfo.getState() != -1 && userBaseInfo.getState() != 0 && userBaseInfo.getState() != AppSettings.getInstance().getCityId())) {
                jsonObj.put("city", userBaseInfo.getState());
            }

            // getCountry2 is compared with the value in the stored user info and sent under the
            // key introduce only when it is non-empty and different.
            if (!TextUtils.isEmpty(userBaseInfo.getCountry2()) && !userBaseInfo.getCountry2().equals(AppSettings.getInstance().getUserInfo().getCountry2())) {
                jsonObj.put("introduce", userBaseInfo.getCountry2());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * 构建购买道具请求URL
     */
    public static String getBuyPropUrl(int propId, int validatedDate, long referrerId) {
        // periodOfValidity carries validatedDate unchanged, and referrerId is added only when
        // positive, so a referrer of 0 or less leaves the key out of the request.
        JSONObject jsonObj = buildBaseParams();

        try {
            jsonObj.put("FuncTag", 10005010);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("propId", propId);
            jsonObj.put("periodOfValidity", validatedDate);
            if (referrerId > 0)
                jsonObj.put("referrerId", referrerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getUserDetailUrl(long userId) {
        // Adds only the given userId and no token, so the id need not be the logged-in user's.
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10005043);
            jsonObj.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getUserTokenUrl() {
        // userId and token are taken from CommonSetting rather than AppSettings, as in
        // getTokenRefreshUrl, but with a different FuncTag.
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10005057);
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
            jsonObj.put("token", CommonSetting.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getSendChatMessageUrl(String roomId, String content, int sendType) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 20000002);
            jsonObj.put("roomId", roomId);
            jsonObj.put("content", content);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
            // href is the web base URL, a slash and the room id, so room "1001" gives the web base
            // followed by "/1001".
            jsonObj.put("href", ServerUrl.HTTP_SERVER_WEB.getUrl() + "/" + roomId);

            jsonObj.put("sendType", sendType);
            // Only sendType 1 adds the fixed ticketId "100001"; every other sendType sends no
            // ticketId key.
            if (sendType == 1) {
                jsonObj.put("ticketId", "100001");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getTicketListUrl(String ticketIds) {
        // ticketIds is a single string sent unchanged under the same key, together with the
        // logged-in user's token and id.
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10006060);
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("ticketIds", ticketIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * 版本检查
     *
     * @param c 版本号
     */
    public static String getVersionCheckUrl(int c, String version, int api) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10007002);
            // The arguments c, version and api go out as versionCode, versionName and sdkVersion;
            // buildBaseParams has already put the cached version code under v as well.
            jsonObj.put("versionCode", c);
            jsonObj.put("versionName", version);
            jsonObj.put("sdkVersion", api);
            // userId is added only when positive, so a logged-out state sends the version check
            // without a userId.
            if (AppSettings.getInstance().getUserId() > 0) {
                jsonObj.put("userId", AppSettings.getInstance().getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * Public entry that passes its arguments unchanged to buildSignedUrl.
     */
    public static String getSignedRequestUrl(String deviceUId,
                                             String deviceToken, long referrerId) {
        return buildSignedUrl(deviceUId, deviceToken, referrerId);
    }

    private static String buildSignedUrl(String deviceUId,
                                         String deviceToken, long referrerId) {
        // The deviceUId argument is used only here, combined with deviceToken by
        // CommonUtil.encryptCredentials; the deviceUId that is signed and sent comes from
        // AppSettings instead. The result e goes into both the signed text and the JSON under up.
        String e = CommonUtil.encryptCredentials(deviceUId, deviceToken);

        // 用于签名的字符串，按参数名排序拼接
        StringBuilder md5Str = new StringBuilder();
        // Pairs are written as key:value with no separators, for example
        // a:1c:100channel:100deviceUId:abcFuncTag:40001001platform:2up:..., and each optional pair
        // is skipped under the same condition as its JSON field. Both c and channel take the
        // AppSettings channel string in the signed text.
        md5Str.append("a:").append(AppConfig.environment).append("c:").append(AppSettings.getInstance().getChannel()).append("channel:").append(AppSettings.getInstance().getChannel());
        // A null deviceUId is left out of the signed text; JSONObject.put below removes a key
        // whose value is null, so the key is then absent from the JSON as well.
        if (AppSettings.getInstance().getDeviceUId() != null) {
            md5Str.append("deviceUId:").append(AppSettings.getInstance().getDeviceUId());
        }
        md5Str.append("FuncTag:40001001");
        md5Str.append("platform:2");
        if (referrerId > 0) {
            md5Str.append("referrerId:").append(referrerId);
        }
        md5Str.append("up:").append(e);

        // The signed text ends with "v:" and the cached version code is passed as a separate
        // second argument to EncodeString.EncodeMD5; its result is sent as sv, the one field that
        // is not itself part of the signed text.
        String sv = EncodeString.EncodeMD5(md5Str.toString() + "v:", "" + CommonUtil.getCachedVersionCode());

        JSONObject jsonObj = buildBaseParams();

        try {
            try {
                // channel is sent as an integer; a non-numeric channel string is caught right here
                // so the remaining fields are still put, and the JSON then simply has no channel
                // key.
                jsonObj.put("channel", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException n) {
                n.printStackTrace();
            }
            jsonObj.put("deviceUId", AppSettings.getInstance().getDeviceUId());


            jsonObj.put("FuncTag", 40001001);
            if (referrerId > 0) {
                jsonObj.put("referrerId", referrerId);
            }
            jsonObj.put("up", e);
            jsonObj.put("sv", sv);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * Public entry that passes every argument unchanged to buildLoginUrl.
     */
    public static String getLoginUrl(String unionId, String userName,
                                     String pwd, int loginType, boolean thirdPlatform) {
        return buildLoginUrl(unionId, userName, pwd, loginType, thirdPlatform);
    }

    public static String getBindPhoneUrl(AbnormalLoginParam param) {
        // When isManual is set, account and password are combined by CommonUtil.encryptCredentials
        // and that result replaces userName; otherwise the account is signed and sent as up as it
        // is and the password is not used.
        String phoneModel = Build.MODEL;
        String userName = param.account;
        String pwd = param.password;
        JSONObject jsonObj = buildBaseParams();
        if (param.isManual) {
            userName = CommonUtil.encryptCredentials(userName, pwd);
        }

        // The signed text covers a, c, deviceUId when non-empty, FuncTag, imei when non-empty,
        // model, phoneNum, platform, up, userId and v with its value, in that order, and ends with
        // "verifyCode:"; the verify code itself is passed to EncodeMD5 as the second argument at
        // the sign step.
        String md5Str = "a:"
                + AppConfig.environment + "c:"
                + AppSettings.getInstance().getChannel();

        if (!TextUtils.isEmpty(AppSettings.getInstance().getDeviceUId())) {
            md5Str += "deviceUId:"
                    + AppSettings.getInstance().getDeviceUId();
        }

        md5Str += "FuncTag:40000022";
        if (!TextUtils.isEmpty(CommonUtil.getImei()))
            md5Str += "imei:" + CommonUtil.getImei();
        md5Str += "model:"
                + phoneModel + "phoneNum:" + param.phoneNum
                + "platform:2"
                + "up:" + userName;
        md5Str += "userId:"
                + param.userId;
        md5Str += "v:" + CommonUtil.getCachedVersionCode()
                + "verifyCode:";
        // userName is null only when the account is null or encryptCredentials returns null; in
        // that case an empty string is returned instead of a URL, although the signed text has
        // already been built.
        if (userName == null) {
            return "";
        } else {
            String sv = EncodeString.EncodeMD5(md5Str, param.verifyCode);
            try {
                // Optional fields use the same emptiness checks as the signed text above, so
                // deviceUId and imei appear in the JSON exactly when they were signed.
                if (!TextUtils.isEmpty(AppSettings.getInstance().getDeviceUId())) {
                    jsonObj.put("deviceUId",
                            AppSettings.getInstance().getDeviceUId());
                }
                jsonObj.put("FuncTag", 40000022);
                if (!TextUtils.isEmpty(CommonUtil.getImei()))
                    jsonObj.put("imei",
                            CommonUtil.getImei());
                jsonObj.put("model",
                        phoneModel);
                jsonObj.put("phoneNum", param.phoneNum);
                jsonObj.put("verifyCode", param.verifyCode);
                jsonObj.put("up", userName);
                jsonObj.put("userId", param.userId);
                jsonObj.put("sv", sv);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return ServerUrl.HTTP_SERVER.getUrl()
                    + urlEncode(jsonObj.toString());
        }
    }

    private static String buildLoginUrl(String unionId, String userName,
                                        String pwd, int loginType,
                                        boolean thirdPlatform) {

        // The switch picks the request by loginType: -4, -3 and -2 build a credential request with
        // FuncTag 40000021, the ten listed positive types build one with FuncTag 40000002, and any
        // other value leaves the switch and returns the bare base URL.
        String phoneModel = Build.MODEL;
        switch (loginType) {
            case -4:
            case -3:
            case -2: {
                // For these types the thirdPlatform flag decides whether userName and pwd are
                // combined by encryptCredentials; without it userName is signed and sent as given
                // and pwd is ignored.
                if (thirdPlatform) {
                    userName = CommonUtil.encryptCredentials(userName, pwd);
                }
                // A null userName, either passed in or returned by encryptCredentials, returns an
                // empty string before any signing or JSON work.
                if (userName == null) {
                    return "";
                }

                // Signed order: a, c, deviceUId if non-empty, FuncTag, imei if non-empty, model,
                // platform, up, then "v:" with the version code passed separately. The JSON below
                // adds deviceUId and imei under the same emptiness checks so the signed and sent
                // keys match.
                String md5Str = "a:"
                        + AppConfig.environment + "c:"
                        + AppSettings.getInstance().getChannel();

                if (!TextUtils.isEmpty(AppSettings.getInstance().getDeviceUId())) {
                    md5Str += "deviceUId:"
                            + AppSettings.getInstance().getDeviceUId();
                }

                md5Str += "FuncTag:40000021";
                if (!TextUtils.isEmpty(CommonUtil.getImei()))
                    md5Str += "imei:" + CommonUtil.getImei();
                md5Str += "model:" + phoneModel
                        + "platform:2"
                        + "up:" + userName;
                String sv = EncodeString.EncodeMD5(
                        md5Str + "v:",
                        "" + CommonUtil.getCachedVersionCode());
                JSONObject jsonObj = buildBaseParams();

                try {
                    if (!TextUtils.isEmpty(AppSettings.getInstance().getDeviceUId())) {
                        jsonObj.put("deviceUId",
                                AppSettings.getInstance().getDeviceUId());
                    }
                    jsonObj.put("FuncTag", 40000021);
                    if (!TextUtils.isEmpty(CommonUtil.getImei()))
                        jsonObj.put("imei",
                                CommonUtil.getImei());
                    jsonObj.put("model", phoneModel);
                    jsonObj.put("up", userName);
                    jsonObj.put("sv", sv);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                return ServerUrl.HTTP_SERVER.getUrl()
                        + urlEncode(jsonObj.toString());
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 20:
            case 23:
            case 38:
            case 40:
            case 41:
            case 44: {

                // deviceUId is tested here only for null, not for emptiness as in the
                // negative-type branch; the signed text uses the same null test, so an empty id is
                // both signed as "deviceUId:" and sent as an empty string.
                JSONObject jsonObj = buildBaseParams();
                try {
                    if (AppSettings.getInstance().getDeviceUId() != null) {
                        jsonObj.put("deviceUId",
                                AppSettings.getInstance().getDeviceUId());
                    }
                    jsonObj.put("FuncTag", 40000002);
                    if (!TextUtils.isEmpty(CommonUtil.getImei())) {
                        jsonObj.put("imei",
                                CommonUtil.getImei());
                    }
                    jsonObj.put("loginType", loginType);
                    jsonObj.put("model", phoneModel);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // Signed order for this branch: a, c, deviceUId, FuncTag, imei, loginType, model,
                // platform, then unionid and uuid appended further down, then "v:". The JSON is
                // filled before the signed text, but the signed text alone fixes this order.
                String md5Str = "a:"
                        + AppConfig.environment + "c:"
                        + AppSettings.getInstance().getChannel();
                if (AppSettings.getInstance().getDeviceUId() != null) {
                    md5Str += "deviceUId:"
                            + AppSettings.getInstance().getDeviceUId();
                }

                md5Str += "FuncTag:40000002";
                if (!TextUtils.isEmpty(CommonUtil.getImei()))
                    md5Str += "imei:" + CommonUtil.getImei();
                md5Str += "loginType:" + loginType
                        + "model:"
                        + phoneModel + "platform:2";

                String param;
                try {
                    // userName is URL-encoded into "uuid=..." before it is passed through
                    // EncodeUserNameAndPassword; an empty userName leaves param null. If UTF-8
                    // encoding throws, the method returns null rather than a URL.
                    param = !TextUtils.isEmpty(userName) ? "uuid=" + URLEncoder.encode(userName, "UTF-8") : null;
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                    return null;
                }
                // unionId is optional: when present, "unionid=" plus its URL-encoded form goes
                // through EncodeUserNameAndPassword, and that one value is appended to the signed
                // text and put in the JSON. If the URL encoding throws, neither side gets unionid,
                // so they still agree.
                if (!TextUtils.isEmpty(unionId)) {
                    try {
                        String unionParam = "unionid=" + URLEncoder.encode(unionId, "UTF-8");
                        md5Str += "unionid:" + EncodeString.EncodeUserNameAndPassword(unionParam);
                        jsonObj.put("unionid", EncodeString.EncodeUserNameAndPassword(unionParam));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                // The encoded uuid is computed once and used for both the signed text and the uuid
                // field, so the two carry the same value.
                String uuid = EncodeString.EncodeUserNameAndPassword(param);
                md5Str += "uuid:" + uuid;
                String sv = EncodeString.EncodeMD5(
                        md5Str + "v:",
                        "" + CommonUtil.getCachedVersionCode());

                // The unencoded unionId and userName are written to the debug log before the final
                // fields are put.
                Logger.debug("getSafeLoginUrl", "======getSafeLoginUrl unionId = "
                        + unionId);
                Logger.debug("getSafeLoginUrl", "======getSafeLoginUrl uid = "
                        + userName);
                try {
                    jsonObj.put("uuid", uuid);
                    jsonObj.put("sv", sv);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                return ServerUrl.HTTP_SERVER.getUrl()
                        + urlEncode(jsonObj.toString());
            }
            default:
                break;
        }
        // Reached only from the default case: a loginType outside both lists returns the
        // HTTP_SERVER base address with no query appended.
        return ServerUrl.HTTP_SERVER.getUrl();
    }

    public static String getPushClientIdUrl(String cid) {

        // cid is sent under gtClientId together with the AppSettings device id and the logged-in
        // user's id and token.
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10005035);
            jsonObj.put("gtClientId", cid);
            jsonObj.put("deviceUId", AppSettings.getInstance().getDeviceUId());
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getSearchUrl(String strContend) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10002008);
            // An empty or null search string omits fuzzyString, leaving only the base parameters
            // and the FuncTag.
            if (!TextUtils.isEmpty(strContend))
                jsonObj.put("fuzzyString", strContend);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getMyInfoUrl() {
        // Sends the logged-in user's id and token with no other fields.
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10005030);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * 获取充值URL
     */
    public static String getPaymentUrl(int payMoney, long referrerId, int couponId, String appId, String params) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10005062);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
            // paymentMode is fixed at 2 and payMoney is sent as passed, without the factor of 100
            // used by getRechargeUrl; appId and params are added only when non-empty, referrerId
            // and couponId only when positive.
            jsonObj.put("paymentMode", 2);
            jsonObj.put("payMoney", payMoney);
            if (!TextUtils.isEmpty(appId)) {
                jsonObj.put("appId", appId);
            }
            if (!TextUtils.isEmpty(params)) {
                jsonObj.put("params", params);
            }
            if (referrerId > 0) {
                jsonObj.put("referrerId", referrerId);
            }
            if (couponId > 0) {
                jsonObj.put("couponId", couponId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Charge requests go to HTTP_CHARGE_API_OLD instead of HTTP_SERVER.
        return ServerUrl.HTTP_CHARGE_API_OLD.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getUserIdUrl() {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 20010013);
            // userId is sent only when the token is non-empty and the id is positive; if either is
            // missing the request carries the FuncTag and base parameters only.
            if (!TextUtils.isEmpty(AppSettings.getInstance().getToken()) && AppSettings.getInstance().getUserId() > 0) {
                jsonObj.put("userId", AppSettings.getInstance().getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * 设备注册
     */
    public static String getDeviceRegisterUrl() {
        // Signed text: a, c, deviceUId when non-empty, FuncTag, platform, then "v:" with the
        // version code as the second argument. The JSON adds deviceUId under the same non-empty
        // check so the signed and sent keys agree.
        String md5Str = "a:"
                + AppConfig.environment + "c:"
                + AppSettings.getInstance().getChannel();
        if (!TextUtils.isEmpty(AppSettings.getInstance().getDeviceUId())) {
            md5Str += "deviceUId:"
                    + AppSettings.getInstance().getDeviceUId();
        }
        md5Str += "FuncTag:40000016"
                + "platform:2";
        String sv = EncodeString.EncodeMD5(md5Str
                + "v:", "" + CommonUtil.getCachedVersionCode());
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 40000016);
            if (!TextUtils.isEmpty(AppSettings.getInstance().getDeviceUId())) {
                jsonObj.put("deviceUId",
                        AppSettings.getInstance().getDeviceUId());
            }
            jsonObj.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * 获取分类频道列表CDN地址
     */
    public static String getCatalogCdnUrl(String cataId, int start, int offset) {
        // A cataId that is null or not an integer is caught by the broad Exception handler and
        // leaves catalogId at 0, which keeps the catalogId segment out of the path below.
        int catalogId = 0;
        try {
            catalogId = Integer.valueOf(cataId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder params = new StringBuilder();
        try {
            // Unlike getCdnSlotUrl, the a segment here is the literal 1 instead of
            // AppConfig.environment; a non-numeric channel still cuts the text off after "c-".
            params.append("a").append("-").append(1).append("_").append("c").append("-").append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_").append("platform").append("-").append(2).append("_").append("start").append("-").append(start).append("_").append("offset").append("-").append(offset).append("_").append("v").append("-").append(CommonUtil.getCachedVersionCode());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // catalogId is appended after v, so cataId "7", start 0 and offset 20 with channel "100"
        // and version 50 give a-1_c-100_platform-2_start-0_offset-20_v-50_catalogId-7.
        if (catalogId > 0) {
            params.append("_").append("catalogId").append("-").append(catalogId);
        }
        StringBuilder url = new StringBuilder();
        url.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append("M/1").append("/I/").append(10002002).append("/P/").append(params.toString()).append("/json.js");
        return url.toString();
    }

    public static String getSafeRegisterUrl(ThirdPartyAccount account) {
        // Returns null for a missing account or uid before any string is built; an empty but
        // non-null uid passes this check and is handled in buildSafeRegisterUrl.
        if (account == null || account.uid == null) {
            return null;
        }
        return buildSafeRegisterUrl(account);
    }

    /**
     * 构建三方登录注册URL
     */
    private static String buildSafeRegisterUrl(ThirdPartyAccount account) {

        // param stays null when uid is empty; if UTF-8 encoding fails the method returns that
        // value, which is null at this point, instead of a URL.
        String param = null;
        try {
            if (!TextUtils.isEmpty(account.uid))
                param = "uuid=" + URLEncoder.encode(account.uid, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return param;
        }

        String sessionId = account.token;
        // The session token is logged only as "***" when present, while unionId and uid are logged
        // as they are.
        Logger.debug("getSafeRegisterUrl", "======getSafeRegisterUrl sessionId = "
                + (TextUtils.isEmpty(sessionId) ? "" : "***"));
        Logger.debug("getSafeRegisterUrl", "======getSafeRegisterUrl unionId = "
                + account.unionId);
        Logger.debug("getSafeRegisterUrl", "======getSafeRegisterUrl uid = "
                + account.uid);

        // The signed text lists a, c, channel, deviceUId, FuncTag, gender, nickname, openPlatform,
        // photo, platform, sessionId, unionid, userId and uuid, skipping each optional pair whose
        // value is empty or, for userId, not positive, and ends with "v:".
        String md5Str = "a:"
                + AppConfig.environment + "c:"
                + AppSettings.getInstance().getChannel();
        // FuncTag and gender share one literal, so for gender 1 the text reads
        // ...FuncTag:40001003gender:1... with no separator, the same as every other pair.
        md5Str += "channel:"
                + AppSettings.getInstance().getChannel() + "deviceUId:"
                + AppSettings.getInstance().getDeviceUId()
                + "FuncTag:40001003gender:"
                + account.gender;

        if (!TextUtils.isEmpty(account.name)) {
            md5Str += "nickname:" + account.name;
        }

        md5Str += "openPlatform:" + account.getOpenPlatform();

        if (!TextUtils.isEmpty(account.profileImageUrl))
            md5Str += "photo:" + account.profileImageUrl;

        md5Str += "platform:2";

        if (!TextUtils.isEmpty(sessionId))
            md5Str += "sessionId:" + sessionId;
        if (!TextUtils.isEmpty(account.unionId)) {
            try {
                // The unionid value is "unionid=" plus the URL-encoded id passed through
                // EncodeUserNameAndPassword; the JSON step further down recomputes it the same
                // way, so both sides receive the same text.
                md5Str += "unionid:" + EncodeString.EncodeUserNameAndPassword("unionid=" + URLEncoder.encode(account.unionId, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (AppSettings.getInstance().getUserId() > 0) {
            md5Str += "userId:" + AppSettings.getInstance().getUserId();
        }

        // The encoded uuid is computed once here and reused for the JSON field, so signed and sent
        // values match.
        String param2 = EncodeString.EncodeUserNameAndPassword(param);
        md5Str += "uuid:" + param2;

        md5Str += "v:";

        Logger.info("TAG", "uuidMD5=" + param2);
        // This path hands the signed text to EncodeMD5ByByte as bytes, not to the String overload
        // used elsewhere; String.getBytes uses the platform default charset, so non-ASCII names
        // are converted by that charset before signing.
        String sv = EncodeString.EncodeMD5ByByte(md5Str.getBytes(),
                "" + CommonUtil.getCachedVersionCode());
        Logger.info("TAG", "sv =" + sv);

        JSONObject jsonObj = buildBaseParams();

        try {
            try {
                // channel is sent as an integer when it parses; a non-numeric channel is caught so
                // the other fields are still put without it.
                jsonObj.put("channel",
                        Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException n) {
                n.printStackTrace();
            }
            jsonObj.put("deviceUId",
                    AppSettings.getInstance().getDeviceUId());
            jsonObj.put("FuncTag", 40001003);
            jsonObj.put("gender", account.gender);

            // Optional fields repeat the emptiness and positive-id checks of the signed text, so
            // each signed optional pair has a matching JSON key.
            if (!TextUtils.isEmpty(sessionId))
                jsonObj.put("sessionId", sessionId);
            if (!TextUtils.isEmpty(account.name)) {
                jsonObj.put("nickname", account.name);
            }
            jsonObj.put("openPlatform",
                    account.getOpenPlatform());
            if (!TextUtils.isEmpty(account.profileImageUrl))
                jsonObj.put("photo",
                        account.profileImageUrl);
            if (!TextUtils.isEmpty(account.unionId)) {
                try {
                    jsonObj.put("unionid", EncodeString.EncodeUserNameAndPassword("unionid=" + URLEncoder.encode(account.unionId, "UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (AppSettings.getInstance().getUserId() > 0) {
                jsonObj.put("userId",
                        AppSettings.getInstance().getUserId());
            }
            jsonObj.put("uuid", param2);
            jsonObj.put("sv", sv);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * 用户信息写服务器请求URL
     */
    public static String getUserProfileUrl(String followedIds, int gender, String nickname) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // gender is always sent; nickname only when non-empty and different from the stored
            // one, with each double quote escaped as backslash and quote; followedIds only when
            // non-null and non-empty.
            jsonObj.put("FuncTag", 10001008);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("gender", gender);
            if (!TextUtils.isEmpty(nickname) && !TextUtils.equals(nickname, AppSettings.getInstance().getNickName()))
                jsonObj.put("nickname", nickname.replace("\"", "\\\""));

            if (followedIds != null && !"".equals(followedIds)) {
                jsonObj.put("followedIds", followedIds);
            }
        } catch (Exception e) {
            // Every exception type is caught, not just JSONException, so a failure part way
            // through still returns a URL with the keys put so far.
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getPagedListUrl(int calledApi, long userId, int pageIndx) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // The caller supplies the FuncTag, so this one builder serves any paged request that
            // takes userId and pageIndex; no token is added.
            jsonObj.put("FuncTag", calledApi);
            jsonObj.put("userId", userId);
            jsonObj.put("pageIndex", pageIndx);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * 获取用户信息请求Url，查询自己时附带token
     */
    public static String getUserInfoByIdUrl(long userId) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10005001);
            // The token is added only when userId equals the logged-in user's id, so a query about
            // another user carries no token.
            if (userId == AppSettings.getInstance().getUserId()) {
                jsonObj.put("token",
                        AppSettings.getInstance().getToken());
            }
            jsonObj.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getLuckyDrawUrl(long luckyId, int idType) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // Sends luckyId and idType with the logged-in user's token and id; the key order of
            // the puts has no effect on the fields sent.
            jsonObj.put("token",
                    AppSettings.getInstance().getToken());
            jsonObj.put("luckyId", luckyId);
            jsonObj.put("idType", idType);
            jsonObj.put("FuncTag", 10005046);
            jsonObj.put("userId",
                    AppSettings.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getUcInfoUrl(long ucId) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // ucId is sent as a long together with the logged-in user's token and id.
            jsonObj.put("token",
                    AppSettings.getInstance().getToken());
            jsonObj.put("ucId", ucId);
            jsonObj.put("FuncTag", 10005033);
            jsonObj.put("userId",
                    AppSettings.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getRankCdnUrl(int rankType, int slotType) {
        StringBuilder params = new StringBuilder();
        try {
            // Produces the same string as getCdnRankUrl for the same arguments: count fixed at 20
            // and interface id 10002004 under M/3. With environment 1, channel "100", version 50,
            // rankType 2 and slotType 1 the parameter text is
            // a-1_c-100_platform-2_rankType-2_slotType-1_count-20_v-50.
            params.append("a").append("-").append(AppConfig.environment).append("_").append("c").append("-").append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_").append("platform").append("-").append(2).append("_").append("rankType").append("-").append(rankType).append("_").append("slotType").append("-").append(slotType).append("_").append("count").append("-").append(20).append("_").append("v").append("-").append(CommonUtil.getCachedVersionCode());
        } catch (NumberFormatException n) {
            n.printStackTrace();
        }
        StringBuilder url = new StringBuilder();
        url.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append("M/3").append("/I/").append(10002004).append("/P/").append(params.toString()).append("/json.js");
        return url.toString();
    }

    /**
     * 获取榜单CDN地址
     */
    public static String getCdnRankUrl(int rankType, int slotType) {
        StringBuilder params = new StringBuilder();
        try {
            // A non-numeric channel stops the text after "c-" here too, and the shortened text is
            // still placed in the path.
            params.append("a").append("-").append(AppConfig.environment).append("_").append("c").append("-").append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_").append("platform").append("-").append(2).append("_").append("rankType").append("-").append(rankType).append("_").append("slotType").append("-").append(slotType).append("_").append("count").append("-").append(20).append("_").append("v").append("-").append(CommonUtil.getCachedVersionCode());
        } catch (NumberFormatException n) {
            n.printStackTrace();
        }
        StringBuilder url = new StringBuilder();
        url.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append("M/3").append("/I/").append(10002004).append("/P/").append(params.toString()).append("/json.js");
        return url.toString();
    }

    /**
     * 获取反馈信息请求Url
     */
    public static String getFeedbackUrl(String content, String qq, int type, DeviceInfo di) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10007001);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
            // Content is added only when non-empty, with each double quote replaced by a backslash
            // and quote before the put.
            if (!TextUtils.isEmpty(content)) {
                content = content.replace("\"", "\\\"");
                jsonObj.put("content", content);
            }
            // note is a brace-wrapped, semicolon-separated text rather than nested JSON: type 3
            // with qq 12345 gives
            // {type:3;qqNum:12345;version:...;deviceType:...;os:...;network:...}, and qqNum is
            // skipped when empty.
            StringBuilder note = new StringBuilder();
            note.append("{type:" + type);
            if (!TextUtils.isEmpty(qq)) {
                note.append(";qqNum:" + qq);
            }
            note.append(";version:" + di.appVersion);
            note.append(";deviceType:" + di.model);
            note.append(";os:" + di.release);
            note.append(";network:" + di.network + "}");
            jsonObj.put("note", note.toString());
        } catch (Exception e) {
            // Catching Exception also covers a null di: the resulting NullPointerException leaves
            // content in the request but no note.
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getUpUrl(String deviceToken) {
        // Public entry that passes deviceToken unchanged to buildUpUrl.
        return buildUpUrl(deviceToken);
    }

    private static String buildUpUrl(String deviceToken) {
        // up is encryptCredentials over the current user id as decimal text and deviceToken, so
        // user 123 passes "123" as the first argument.
        String e = CommonUtil.encryptCredentials("" + AppSettings.getInstance().getUserId(), deviceToken);
        // 用于签名的字符串，按参数名排序拼接
        StringBuilder md5Str = new StringBuilder();

        // Signed order: a, c, FuncTag, platform, token, up, userId, then "v:" with the version
        // code passed separately; the JSON repeats FuncTag, up, token and userId beside sv.
        md5Str.append("a:").append(AppConfig.environment).append("c:").append(AppSettings.getInstance().getChannel()).append("FuncTag:40000012");
        md5Str.append("platform:2");

        md5Str.append("token:").append(AppSettings.getInstance().getToken());
        md5Str.append("up:").append(e);
        md5Str.append("userId:").append(AppSettings.getInstance().getUserId());

        String sv = EncodeString.EncodeMD5(md5Str.toString() + "v:", ""
                + CommonUtil.getCachedVersionCode());
        JSONObject jsonObj = buildBaseParams();

        try {
            jsonObj.put("FuncTag", 40000012);
            jsonObj.put("up", e);
            jsonObj.put("sv", sv);
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getPhotoUpdateUrl(int photoId, String photoUrl) {
        // photoId and photoUrl are sent as given with the logged-in user's id and token.
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10004002);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("photoId", photoId);
            jsonObj.put("photoUrl", photoUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getSignedDpUrl(String userName, String desPwd) {
        // Public entry that passes both arguments unchanged to buildSignedDpUrl.
        return buildSignedDpUrl(userName, desPwd);
    }

    private static String buildSignedDpUrl(String userName, String desPwd) {
        // An empty or null userName is replaced by the stored login account before signing, and
        // that value is both signed and sent as up.
        if (TextUtils.isEmpty(userName))
            userName = AppSettings.getInstance().getLoginAccount();
        // desPwd is prefixed with "dp=" and passed through EncodeUserNameAndPassword; the result
        // is signed and sent under dp.
        String dp = EncodeString.EncodeUserNameAndPassword("dp=" + desPwd);


        // 用于签名的字符串，按参数名排序拼接
        StringBuilder md5Str = new StringBuilder();

        // Signed order: a, c, dp, FuncTag, platform, token, up, userId, then "v:" with the version
        // code as the second argument to EncodeMD5.
        md5Str.append("a:").append(AppConfig.environment).append("c:").append(AppSettings.getInstance().getChannel()).append("dp:").append(dp).append("FuncTag:40000008");
        md5Str.append("platform:2");

        md5Str.append("token:").append(AppSettings.getInstance().getToken());
        md5Str.append("up:").append(userName);
        md5Str.append("userId:").append(AppSettings.getInstance().getUserId());

        String sv = EncodeString.EncodeMD5(md5Str.toString() + "v:", "" + CommonUtil.getCachedVersionCode());

        JSONObject jsonObj = buildBaseParams();

        try {
            jsonObj.put("dp", dp);
            jsonObj.put("FuncTag", 40000008);
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("up", userName);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getDeviceInfoUrl(DeviceInfo mDeviceInfo) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10007003);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            // The token is added only when non-empty, while userId is always sent.
            if (!TextUtils.isEmpty(AppSettings.getInstance().getToken()))
                jsonObj.put("token", AppSettings.getInstance().getToken());
            // imei is included only when CommonUtil.getImei() is non-empty, but the value sent is
            // mDeviceInfo.imei; every other field is copied from mDeviceInfo, with appLabel sent
            // under appName.
            if (!TextUtils.isEmpty(CommonUtil.getImei()))
                jsonObj.put("imei", mDeviceInfo.imei);
            jsonObj.put("ipSource", mDeviceInfo.ipSource);
            jsonObj.put("ipVersion", mDeviceInfo.ipVersion);
            jsonObj.put("model", mDeviceInfo.model);
            jsonObj.put("deviceUId", mDeviceInfo.deviceUId);
            jsonObj.put("release", mDeviceInfo.release);
            jsonObj.put("screenHeight",
                    mDeviceInfo.screenHeight);
            jsonObj.put("screenWidth", mDeviceInfo.screenWidth);
            jsonObj.put("packageName", mDeviceInfo.packageName);
            jsonObj.put("appName", mDeviceInfo.appLabel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getUserStatsUrl(long userId) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // Sends the caller's userId with no token.
            jsonObj.put("FuncTag", 10005019);
            jsonObj.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getUserExtraUrl(long userId) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // Same shape as getUserStatsUrl, differing only in the FuncTag.
            jsonObj.put("FuncTag", 10005052);
            jsonObj.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getTokenUserUrl(long userId) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10005037);
            // Sends the stored token with a caller-supplied userId, which need not match the
            // logged-in user's id.
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getUserAssetUrl() {
        JSONObject jsonObj = buildBaseParams();
        try {
            // Sends the logged-in user's id and token with no other fields.
            jsonObj.put("FuncTag", 10005044);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getUserBalanceUrl() {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10005020);
            // The token is always put, even when empty, but userId only when the token is
            // non-empty and the id is positive.
            jsonObj.put("token", AppSettings.getInstance().getToken());
            if (!TextUtils.isEmpty(AppSettings.getInstance().getToken()) && AppSettings.getInstance().getUserId() > 0) {
                jsonObj.put("userId", AppSettings.getInstance().getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getTaskSignUrl(int taskType) {
        // Public entry that passes taskType unchanged to buildTaskSignUrl.
        return buildTaskSignUrl(taskType);
    }

    private static String buildTaskSignUrl(int taskType) {
        StringBuilder md5Str = new StringBuilder();
        // Signed order: a, c, FuncTag, platform, taskId, token, userId when positive, then "v:"
        // with the version code as the second argument. taskType is sent under taskId, and the
        // JSON adds userId under the same positive check so both sides match.
        md5Str.append("a:").append(AppConfig.environment).append("c:").append(AppSettings.getInstance().getChannel()).append("FuncTag:40000006").append("platform:2");
        md5Str.append("taskId:").append(taskType);
        md5Str.append("token:").append(AppSettings.getInstance().getToken());
        if (AppSettings.getInstance().getUserId() > 0) {
            md5Str.append("userId:").append(AppSettings.getInstance().getUserId());
        }
        String sv = EncodeString.EncodeMD5(md5Str.toString() + "v:", "" + CommonUtil.getCachedVersionCode());
        JSONObject jsonObj = buildBaseParams();

        try {
            jsonObj.put("FuncTag", 40000006);
            jsonObj.put("taskId", taskType);
            jsonObj.put("token", AppSettings.getInstance().getToken());
            if (AppSettings.getInstance().getUserId() > 0) {
                jsonObj.put("userId", AppSettings.getInstance().getUserId());
            }
            jsonObj.put("sv", sv);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getTaskClaimUrl(int taskType) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // Carries the same fields as the signed task request, token, taskId and a positive
            // userId, but has no sv.
            jsonObj.put("FuncTag", 10005021);
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("taskId", taskType);
            if (AppSettings.getInstance().getUserId() > 0) {
                jsonObj.put("userId", AppSettings.getInstance().getUserId());
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getUserCardUrl() {
        JSONObject jsonObj = buildBaseParams();
        try {
            // userId is added only when positive; the token is sent either way.
            jsonObj.put("FuncTag", 50005002);
            jsonObj.put("token", AppSettings.getInstance().getToken());
            if (AppSettings.getInstance().getUserId() > 0) {
                jsonObj.put("userId", AppSettings.getInstance().getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getSignInfoUrl() {
        JSONObject jsonObj = buildBaseParams();
        try {
            // Same pattern as getUserCardUrl: token always, userId only when positive.
            jsonObj.put("FuncTag", 10003015);
            jsonObj.put("token", AppSettings.getInstance().getToken());
            if (AppSettings.getInstance().getUserId() > 0) {
                jsonObj.put("userId", AppSettings.getInstance().getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * 充值，payMoney乘100后提交
     */
    public static String getRechargeUrl(int payMoney, long referrerId, int couponId, String params) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10005026);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
            // paymentMode is fixed at 8 and the request goes to HTTP_CHARGE_API_OLD.
            jsonObj.put("paymentMode", 8);
            // payMoney is multiplied by 100 in int arithmetic before sending, so 6 becomes 600.
            jsonObj.put("payMoney", payMoney * 100);
            if (!TextUtils.isEmpty(params)) {
                jsonObj.put("params", params);
            }
            if (referrerId > 0) {
                jsonObj.put("referrerId", referrerId);
            }
            if (couponId > 0) {
                jsonObj.put("couponId", couponId);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerUrl.HTTP_CHARGE_API_OLD.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getFeedCountUrl(int count) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // count is sent as given with the logged-in user's id and no token.
            jsonObj.put("FuncTag", 10002003);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * 按数据来源返回接口地址或CDN地址
     */
    public static String getTypedListUrl(int typeFlag, int start, int offset, PlayUrlSource.Type2 dataWay2) {
        // Only Type2.API builds the JSON request; any other dataWay2 value, null included, builds
        // the CDN path with the same interface id 55000003.
        boolean isDataWayApi = dataWay2 == PlayUrlSource.Type2.API;

        if (isDataWayApi) {
            JSONObject jsonObj = buildBaseParams();
            try {
                jsonObj.put("FuncTag", 55000003);
                jsonObj.put("type", typeFlag);
                jsonObj.put("start", start);
                jsonObj.put("offset", offset);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
        } else {
            StringBuilder params = new StringBuilder();
            try {
                // CDN order is a, c, start, offset, platform, type, v: typeFlag 4, start 0 and
                // offset 20 with environment 1, channel "100" and version 50 give
                // a-1_c-100_start-0_offset-20_platform-2_type-4_v-50 under
                // /CDN/output/M/1/I/55000003/P/.
                params.append("a").append("-").append(AppConfig.environment).append("_").append("c").append("-").append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_").append("start").append("-").append(start).append("_").append("offset").append("-").append(offset).append("_").append("platform").append("-").append(2).append("_").append("type").append("-").append(typeFlag).append("_").append("v").append("-").append(CommonUtil.getCachedVersionCode());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            StringBuilder url = new StringBuilder();
            url.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append("M/1").append("/I/").append(55000003).append("/P/").append(params.toString()).append("/json.js");
            return url.toString();
        }
    }

    /**
     * 表情包道具价格获取
     */
    public static String getFacePackPriceUrl(long clientPrice, int facepackID) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 20000007);
            // facepackID goes out as facePackId and clientPrice as a long, with the logged-in
            // user's id and token.
            jsonObj.put("facePackId", facepackID);
            jsonObj.put("clientPrice", clientPrice);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getUserDetailInfoUrl() {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10001043);
            // Sends the logged-in user's id and token with no other fields.
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getLoginBindUrl(String nickname, int platform) {
        // param, uuid and unionid start null; platforms 1, 2 and 20 fill uuid from the matching
        // stored id, 20 also fills unionid, and any other platform leaves them null and sends no
        // openPlatform.
        String param = null;
        String uuid = null;
        String unionid = null;

        JSONObject jsonObj = buildBaseParams();
        try {
            if (AppSettings.getInstance().getDeviceUId() != null) {
                jsonObj.put("deviceUId",
                        AppSettings.getInstance().getDeviceUId());
            }
            jsonObj.put("FuncTag", 10001009);
            jsonObj.put("loginType", platform);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("nickname", nickname);
            switch (platform) {
                case 1:
                    uuid = AppSettings.getInstance().getTxUuid();
                    jsonObj.put("uuid", uuid);
                    jsonObj.put("openPlatform", 1);
                    break;

                case 2:
                    uuid = AppSettings.getInstance().getSinaUuid();
                    jsonObj.put("uuid", uuid);
                    jsonObj.put("openPlatform", 2);
                    break;

                case 20:
                    uuid = AppSettings.getInstance().getWechatUuid();
                    unionid = AppSettings.getInstance().getWechatUnionId();
                    jsonObj.put("uuid", uuid);
                    jsonObj.put("openPlatform", 20);
                    jsonObj.put("unionid", unionid);
                    break;

                default:
                    break;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            // The raw uuid put in the switch is replaced further down, because a second put on the
            // same key overwrites it. If UTF-8 encoding fails the method returns param, which is
            // still null here.
            if (!TextUtils.isEmpty(uuid))
                param = "uuid=" + URLEncoder.encode(uuid, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return param;
        }
        // For platform 20 the raw unionid put in the switch is overwritten here with the encoded
        // "unionid=..." form.
        if (!TextUtils.isEmpty(unionid)) {
            try {
                jsonObj.put("unionid", EncodeString.EncodeUserNameAndPassword("unionid=" + URLEncoder.encode(unionid, "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // param now holds the EncodeUserNameAndPassword result of "uuid=" plus the encoded id, and
        // it replaces the raw uuid in the JSON; this request has no sv.
        param = EncodeString.EncodeUserNameAndPassword(param);
        Logger.debug("getSafeLoginUrl", "======getBindAccountAllUrl unionId = "
                + unionid);
        Logger.debug("getSafeLoginUrl", "======getBindAccountAllUrl uid = "
                + uuid);
        try {
            jsonObj.put("uuid", param);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * 获得第三方平台的绑定状态
     */
    public static String getOpenPlatformUrl(int openPlatform) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10001010);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
            // Only 1, 2 and 20 add openPlatform, each with the same value as the argument; any
            // other value sends no openPlatform key.
            switch (openPlatform) {
                case 1:
                    jsonObj.put("openPlatform", 1);
                    break;
                case 2:
                    jsonObj.put("openPlatform", 2);
                    break;
                case 20:
                    jsonObj.put("openPlatform", 20);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getChannelUserUrl() {

        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10007006);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            // A non-numeric channel is caught inside, so userId is still sent and the JSON simply
            // has no channel key.
            try {
                jsonObj.put("channel", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * 获取充值URL
     *
     * @param payMoney 充值金额
     */
    public static String getChargeUrl(int payMoney, long referrerId, int payMode, int couponId) {

        JSONObject jsonObj = buildBaseParams();
        try {
            // FuncTag is sent as a string here, not an integer; payMoney goes out unscaled with
            // the caller's paymentMode, to HTTP_CHARGE_API.
            jsonObj.put("FuncTag", Integer.toString(10005901));
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("paymentMode", payMode);
            jsonObj.put("payMoney", payMoney);
            if (referrerId > 0) {
                jsonObj.put("referrerId", referrerId);
            }
            if (couponId > 0) {
                jsonObj.put("couponId", couponId);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return ServerUrl.HTTP_CHARGE_API.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getUserAuthUrl() {
        JSONObject jsonObj = buildBaseParams();

        try {
            jsonObj.put("FuncTag", 10001025);
            // Sends the logged-in user's id and token with no other fields.
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * 根据orderId查询订单
     *
     * @param maxWaitTime 最大等待时长
     */
    public static String getOrderQueryUrl(String orderId, long maxWaitTime) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // FuncTag is a string and paymentMode is fixed at 9; maxWaitTime is passed through as
            // a long, and the base is HTTP_PAY_ORDER_QUERY.
            jsonObj.put("FuncTag", Integer.toString(10005903));
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("paymentMode", 9);
            jsonObj.put("orderId", orderId);
            jsonObj.put("maxWaitTime", maxWaitTime);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return ServerUrl.HTTP_PAY_ORDER_QUERY.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getOrderCancelUrl(String orderId) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // Sends orderId with the logged-in user's id and token to HTTP_SERVER, not to a charge
            // base.
            jsonObj.put("FuncTag", 10005027);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getFamilyListUrl(int familyId, int start, int offset) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // familyId, start and offset are sent without any user id or token.
            jsonObj.put("FuncTag", 10008004);
            jsonObj.put("familyId", familyId);
            jsonObj.put("start", start);
            jsonObj.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getFamilyMemberUrl(int familyId) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10008005);
            // Sends familyId with the logged-in user's token and id; getFamilyInfoUrl has the same
            // fields with a different FuncTag.
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("familyId", familyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getFamilyInfoUrl(int familyId) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10008007);
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("familyId", familyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * 获取家族勋章URL
     */
    public static String getFamilyMedalUrl(int familyId, int period, long medalId) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // period and medalId are sent with familyId for the logged-in user.
            jsonObj.put("FuncTag", 10008021);
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("familyId", familyId);
            jsonObj.put("period", period);
            jsonObj.put("medalId", medalId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getVerifyPhoneUrl(String phoneNum, String verifyCode) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // Unsigned phone verification: phoneNum and verifyCode go out as given with the user's
            // id and token and no sv.
            jsonObj.put("FuncTag", 10001042);
            jsonObj.put("phoneNum", phoneNum);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("verifyCode", verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getPhoneSignUrl(String phoneNum, String verifyCode) {
        String md5Str = "a:"
                + AppConfig.environment + "c:"
                + AppSettings.getInstance().getChannel();
        // Signed order: a, c, FuncTag, phoneNum, platform, token, userId, v with its value, then
        // "verifyCode:". Here the version code is inside the text and the verify code is the
        // second argument to EncodeMD5, so ...userId:123v:50verifyCode: is signed with a code such
        // as "4321".
        md5Str += "FuncTag:40000019" + "phoneNum:"
                + phoneNum + "platform:2"
                + "token:"
                + AppSettings.getInstance().getToken() + "userId:"
                + AppSettings.getInstance().getUserId() + "v:"
                + CommonUtil.getCachedVersionCode();
        // Concatenating "" + verifyCode turns a null code into the text "null" before it is passed
        // on.
        String sv = EncodeString.EncodeMD5(md5Str + "verifyCode:", "" + verifyCode);
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 40000019);
            jsonObj.put("phoneNum", phoneNum);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("verifyCode", verifyCode);
            jsonObj.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getSmsSignUrl(String phoneNum, int smsType, int allowTime) {
        String md5Str = "a:"
                + AppConfig.environment + "c:"
                + AppSettings.getInstance().getChannel();
        // allowTime is signed and sent under the key ir, between FuncTag and phoneNum. Signed
        // keys: a, c, FuncTag, ir, phoneNum, platform, smsType, userId, then "v:" with the version
        // code passed separately.
        md5Str += "FuncTag:40000020" + "ir:" + allowTime
                + "phoneNum:" + phoneNum + "platform:2"
                + "smsType:" + smsType
                + "userId:" + AppSettings.getInstance().getUserId();

        String sv = EncodeString.EncodeMD5(md5Str + "v:", "" + CommonUtil.getCachedVersionCode());
        JSONObject jsonObj = buildBaseParams();

        try {
            jsonObj.put("FuncTag", 40000020);
            jsonObj.put("ir", allowTime);
            jsonObj.put("phoneNum", phoneNum);
            jsonObj.put("smsType", smsType);
            // userId is put as a string, for example "123", whereas the other methods put it as a
            // number.
            jsonObj.put("userId", "" + AppSettings.getInstance().getUserId());
            jsonObj.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getVerifyCodeCheckUrl(String phone, String verifyCode) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // Unsigned check of a phone number and verify code, sent with the user's id and token.
            jsonObj.put("FuncTag", 10001018);
            jsonObj.put("phoneNum", phone);
            jsonObj.put("verifyCode", verifyCode);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getPhoneCodeSignUrl(String phone, String verifyCode) {
        // No user fields are signed or sent; the signed text is a, c, FuncTag, phoneNum, platform,
        // v with its value, then "verifyCode:", and the verify code is the second argument.
        String md5Str = "a:"
                + AppConfig.environment + "c:"
                + AppSettings.getInstance().getChannel() + "FuncTag:40000010";
        String sv = EncodeString.EncodeMD5(md5Str + "phoneNum:" + phone + "platform:2v:"
                + CommonUtil.getCachedVersionCode() + "verifyCode:", verifyCode);
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 40000010);
            jsonObj.put("phoneNum", phone);
            jsonObj.put("verifyCode", verifyCode);
            jsonObj.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getBindPhoneSignUrl(String phone, String verifyCode) {
        // The user id is read once and picks the variant: a positive id inserts userId between
        // platform and v in the signed text and adds it to the JSON, while 0 or less leaves it out
        // of both. deviceUId and channel are signed in both variants.
        long userId = AppSettings.getInstance().getUserId();
        String md5Str;
        if (userId > 0) {
            md5Str = "a:"
                    + AppConfig.environment + "c:"
                    + AppSettings.getInstance().getChannel()
                    + "channel:" + AppSettings.getInstance().getChannel();
            md5Str += "deviceUId:" + AppSettings.getInstance().getDeviceUId();
            md5Str += "FuncTag:40001011" + "phoneNum:"
                    + phone + "platform:2userId:"
                    + userId + "v:"
                    + CommonUtil.getCachedVersionCode() + "verifyCode:";
        } else {
            md5Str = "a:"
                    + AppConfig.environment + "c:"
                    + AppSettings.getInstance().getChannel()
                    + "channel:" + AppSettings.getInstance().getChannel();
            md5Str += "deviceUId:" + AppSettings.getInstance().getDeviceUId();
            md5Str += "FuncTag:40001011" + "phoneNum:"
                    + phone + "platform:2v:"
                    + CommonUtil.getCachedVersionCode() + "verifyCode:";
        }
        // The full signing text is written to the info log before the verify code is applied.
        Logger.info("TAG", "paramString=" + md5Str);
        String sv = EncodeString.EncodeMD5(md5Str, verifyCode);
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("deviceUId",
                    AppSettings.getInstance().getDeviceUId());
            jsonObj.put("FuncTag", 40001011);
            jsonObj.put("phoneNum", phone);
            try {
                // channel is sent as an integer when it parses; otherwise it is skipped and the
                // remaining fields are still put.
                jsonObj.put("channel",
                        Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            jsonObj.put("verifyCode", verifyCode);
            if (userId > 0)
                jsonObj.put("userId",
                        AppSettings.getInstance().getUserId());
            jsonObj.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getRoomUrl(long roomId) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // Sends only the room id with the base parameters.
            jsonObj.put("FuncTag", 10005066);
            jsonObj.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * 获取分区直播间CDN地址
     */
    public static String getCdnPartUrl(long partId, int start, int offset) {
        StringBuilder params = new StringBuilder();
        try {
            // Order is a, c, partId, start, offset, platform, v: partId 9, start 0 and offset 20
            // with environment 1, channel "100" and version 50 give
            // a-1_c-100_partId-9_start-0_offset-20_platform-2_v-50, placed under M/1 with
            // interface id 10002032.
            params.append("a").append("-").append(AppConfig.environment).append("_").append("c").append("-").append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_").append("partId").append("-").append(partId).append("_").append("start").append("-").append(start).append("_").append("offset").append("-").append(offset).append("_").append("platform").append("-").append(2).append("_").append("v").append("-").append(CommonUtil.getCachedVersionCode());
        } catch (NumberFormatException n) {
            n.printStackTrace();
        }
        StringBuilder url = new StringBuilder();
        url.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append("M/1").append("/I/").append(10002032).append("/P/").append(params.toString()).append("/json.js");
        return url.toString();
    }

    public static String getPageUrl(int pageIndx) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10003012);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("pageIndex", pageIndx);
            // The page size is fixed at 20 per page, and pageIndex is passed through as given.
            jsonObj.put("countPerPage", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * 获取用户个人设置信息，未登录时返回空串
     */
    public static String getUserSettingUrl() {
        if (TextUtils.isEmpty(AppSettings.getInstance().getToken())) {
            return "";
        }
        JSONObject jsonObj = buildBaseParams();
        try {
            // Only reached with a non-empty token; the stored userId is sent as it is.
            jsonObj.put("FuncTag", 50010014);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getActorListUrl(int start, int offset) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // start and offset page through the results, sent with the user's id and token.
            jsonObj.put("FuncTag", 20031010);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("start", start);
            jsonObj.put("offset", offset);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * @param actorId 主播id
     * @param type    获取类型
     */
    public static String getActorTypeUrl(long actorId, int type) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 20031009);
            jsonObj.put("actorId", actorId);
            jsonObj.put("type", type);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getUserIdsUrl(String userIds) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10002033);
            // userIds is a single string passed through unchanged; no token is sent.
            jsonObj.put("userIds", userIds);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getCatalogListUrl(int catalogId, int start, int offset, PlayUrlSource.Type2 dataWay2, boolean liveTab) {
        boolean isDataWayApi = dataWay2 == PlayUrlSource.Type2.API;
        // cityId is read once before the branch so the API and CDN forms use the same value; it is
        // sent only for catalogId 42, and userId only for catalogId 16 when the user is not a
        // visitor.
        int cityId = AppSettings.getInstance().getCityId();
        if (isDataWayApi) {
            JSONObject jsonObj = buildBaseParams();
            try {
                jsonObj.put("FuncTag", 20010302);
                jsonObj.put("cataId", catalogId);
                jsonObj.put("start", start);
                jsonObj.put("offset", offset);
                if (42 == catalogId) {
                    jsonObj.put("cityId", cityId);
                }
                if (16 == catalogId && !AppSettings.getInstance().isVisitor()) {
                    jsonObj.put("userId", AppSettings.getInstance().getUserId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
        } else {
            StringBuilder params = new StringBuilder();
            try {
                // The CDN form hardcodes a-1 and ends each optional segment with an underscore so
                // platform and v follow. catalogId 42, start 0, offset 20, cityId 10, channel
                // "100" and version 50 give
                // a-1_c-100_cataId-42_start-0_offset-20_cityId-10_platform-2_v-50; a non-numeric
                // channel stops the text at a-1_c-.
                params.append("a").append("-").append(1).append("_").append("c").append("-").append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_").append("cataId").append("-").append(catalogId).append("_").append("start").append("-").append(start).append("_").append("offset").append("-").append(offset).append("_");
                if (42 == catalogId) {
                    params.append("cityId").append("-").append(cityId).append("_");
                }
                if (16 == catalogId && !AppSettings.getInstance().isVisitor()) {
                    params.append("userId").append("-").append(AppSettings.getInstance().getUserId()).append("_");
                }
                params.append("platform").append("-").append(2).append("_").append("v").append("-").append(CommonUtil.getCachedVersionCode());
            } catch (NumberFormatException n) {
                n.printStackTrace();
            }
            StringBuilder url = new StringBuilder();
            url.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append("M/1").append("/I/").append(20010302).append("/P/").append(params.toString()).append("/json.js");
            return url.toString();
        }
    }

    public static String getActorApplyUrl() {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 20031001);
            // Sends only the token with the base parameters, with no userId.
            jsonObj.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * 进行守护操作
     */
    public static String getGuardUrl(long actorId, long guardId, int period) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // actorId, guardId and period are sent as given with the logged-in user's id and
            // token.
            jsonObj.put("FuncTag", 20031002);
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("actorId", actorId);
            jsonObj.put("guardId", guardId);
            jsonObj.put("period", period);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getFamilyUserUrl(long userId, int cFamilyId) {
        JSONObject jsonObj = buildBaseParams();

        try {
            jsonObj.put("userId", userId);
            // familyId is added only when cFamilyId is positive; no token is sent.
            if (cFamilyId > 0) {
                jsonObj.put("familyId", cFamilyId);
            }
            jsonObj.put("FuncTag", 20010010);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * @param actorId 主播id
     */
    public static String getActorInfoUrl(long actorId) {
        JSONObject jsonObj = buildBaseParams();

        try {
            jsonObj.put("FuncTag", 20031003);
            // Sends only actorId, with no user id or token.
            jsonObj.put("actorId", actorId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * @param actorId 主播id
     * @param type    获取类型
     */
    public static String getActorStateUrl(long actorId, int type) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 20031004);
            // Like getActorInfoUrl, with the type value added and a different FuncTag.
            jsonObj.put("actorId", actorId);
            jsonObj.put("type", type);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    /**
     * 申请主播页面的url
     */
    public static String getActorApplyPageUrl() {
        StringBuilder url = new StringBuilder();
        // A plain web page address rather than a JSON request: userId and token are appended to
        // the query string without URL encoding.
        url.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/m/applyActor/index.php?userId=").append(AppSettings.getInstance().getUserId()).append("&token=").append(AppSettings.getInstance().getToken());
        return url.toString();
    }

    public static String getRankListUrl(int start, int offset) {
        JSONObject jsonObj = buildBaseParams();

        try {
            jsonObj.put("FuncTag", 55000001);
            // userId is always sent here; getRankAllUrl below has the same shape without it.
            jsonObj.put("userId", AppSettings.getInstance().getUserId());
            jsonObj.put("start", start);
            jsonObj.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getRankAllUrl(int start, int offset) {
        JSONObject jsonObj = buildBaseParams();

        try {
            // Sends only start and offset with the base parameters.
            jsonObj.put("FuncTag", 55000002);
            jsonObj.put("start", start);
            jsonObj.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getUserIdOnlyUrl() {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10005072);
            // userId comes from CommonSetting and no token is sent.
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getRoomVersionUrl(long roomId, long familyId, String version) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // Catches every Exception, so a failure still returns the URL with the keys put so
            // far; only the token is sent, with no userId.
            jsonObj.put("FuncTag", 50001002);
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("roomId", roomId);
            jsonObj.put("familyId", familyId);
            jsonObj.put("version", version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getRoomInfoUrl(long roomId) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10003020);
            // userId from CommonSetting and token from AppSettings are combined in one request.
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
            jsonObj.put("token", AppSettings.getInstance().getToken());
            jsonObj.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getTokenRefreshUrl() {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 10005036);
            // Both userId and token come from CommonSetting, as in getUserTokenUrl, with a
            // different FuncTag.
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
            jsonObj.put("token", CommonSetting.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getRoomDetailUrl(long roomId) {
        JSONObject jsonObj = buildBaseParams();
        try {
            // Sends only the room id with the base parameters.
            jsonObj.put("FuncTag", 50001013);
            jsonObj.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getShareUrl(int sharePlatform, long shareSourceId, int shareType) {
        JSONObject jsonObj = buildBaseParams();
        try {
            jsonObj.put("FuncTag", 20010021);
            jsonObj.put("shareType", shareType);
            jsonObj.put("sharePlatform", sharePlatform);
            jsonObj.put("shareSourceId", shareSourceId);
            // userId is added unless the user is a visitor; the share fields are always sent.
            if (!AppSettings.getInstance().isVisitor()) {
                jsonObj.put("userId", AppSettings.getInstance().getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + urlEncode(jsonObj.toString());
    }

    public static String getPayChargeUrl(int payMoney) {
        // Builds its JSON from scratch instead of buildBaseParams, so it has no v key, while a, c
        // and platform are set by hand from the same sources. payMoney is multiplied by 100 (6
        // becomes 600), paymentMode is 49, FuncTag is a string, and userId and token come from
        // CommonSetting.
        JSONObject jsonObj = new JSONObject();
        try {

            jsonObj.put("a", AppConfig.environment);
            jsonObj.put("c", Integer.valueOf(CommonSetting.getInstance().getAccountName()));
            jsonObj.put("FuncTag", Integer.toString(10005901));
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
            jsonObj.put("token", CommonSetting.getInstance().getToken());
            jsonObj.put("platform", 2);
            jsonObj.put("paymentMode", 49);
            jsonObj.put("payMoney", payMoney * 100);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_CHARGE_API.getUrl() + urlEncode(jsonObj.toString());
    }

}
