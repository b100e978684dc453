/*
 * Builds request URLs: most methods start from baseParams(), add a FuncTag and request fields,
 * serialize the JSON object, URL-encode the whole text and append it to a base URL from
 * ServerConfig, BaseUrl or ServerUrl. Send-message and login requests also carry an "sv" value
 * made by EncodeString.EncodeMD5 from a "key:value" string of the same fields and the cached
 * version code. Share and crash-upload URLs are plain query strings instead. Every value is read
 * from CommonSetting and AppSettings at call time, so each URL reflects the settings at that
 * moment.
 */
package com.galmeto.kkcommon.http;

import android.text.TextUtils;

import com.galmeto.engine.utils.EncodeString;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.config.ServerConfig;
import com.galmeto.kkcommon.server.BaseUrl;
import com.galmeto.kkcommon.server.ServerErrorCodes;
import com.galmeto.kkcommon.server.ServerUrl;
import com.galmeto.kkcommon.util.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class UrlBuilder {

    /**
     * Fields every JSON request shares. The account name must parse as an int: a
     * NumberFormatException is not caught here and reaches the caller of any builder that uses
     * this.
     */
    private static JSONObject baseParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("platform", 2);
            params.put("a", AppSettings.environment);
            params.put("c", Integer.valueOf(CommonSetting.getInstance().getAccountName()));
            params.put("v", CommonUtil.getCachedVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Returns null for null or empty input, which JSON text never is since the smallest object is
     * "{}"; for example {"a":1} becomes %7B%22a%22%3A1%7D.
     */
    private static String encodeUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                return URLEncoder.encode(url, "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * userId is added only when positive, so a user id of zero or below leaves the key out.
     */
    public static String getRoomUrl(long roomId) {
        JSONObject json = baseParams();
        try {
            json.put("FuncTag", 60001002);
            json.put("roomId", roomId);
            if (CommonSetting.getInstance().getUserIdLong() > 0) {
                json.put("userId", CommonSetting.getInstance().getUserIdLong());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = encodeUrl(json.toString());
        return ServerConfig.getInstance().getDefaultServerUrl() + params;
    }

    /**
     * roomId is appended straight after the alternate URL, so that URL must end where the id
     * belongs; softVersion carries AppSettings.appId and appId carries AppSettings.environment.
     * Any exception yields an empty string.
     */
    public static String getRoomShareUrl(long roomId) {
        String ret = "";
        try {
            ret = new StringBuilder(ServerConfig.getInstance().getAlternateUrl()).append(String.valueOf(roomId))
                    .append("&userId=").append(String.valueOf(CommonSetting.getInstance().getUserIdLong())).append("&platform=")
                    .append(String.valueOf(2)).append("&softVersion=").append(String.valueOf(AppSettings.appId))
                    .append("&appId=").append(AppSettings.environment).toString();
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Follow and unfollow both send the token; the target goes under followedIds here and under
     * canceledId in getUnfollowUrl.
     */
    public static String getFollowUrl(long followedId) {
        JSONObject json = baseParams();
        try {
            json.put("FuncTag", 10003001);
            json.put("userId", CommonSetting.getInstance().getUserIdLong());
            json.put("token", CommonSetting.getInstance().getToken());
            json.put("followedIds", followedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = encodeUrl(json.toString());
        return ServerConfig.getInstance().getDefaultServerUrl() + params;
    }

    public static String getUnfollowUrl(long canceledId) {
        JSONObject json = baseParams();
        try {
            json.put("FuncTag", 10003002);
            json.put("userId", CommonSetting.getInstance().getUserIdLong());
            json.put("token", CommonSetting.getInstance().getToken());
            json.put("canceledId", canceledId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = encodeUrl(json.toString());
        return ServerConfig.getInstance().getDefaultServerUrl() + params;
    }

    /**
     * Plain query string with only the user id, not the JSON form; the host is fixed here rather
     * than taken from ServerConfig.
     */
    public static String getCrashUploadUrl() {
        String params = new StringBuilder().append("userId").append("=").append(CommonSetting.getInstance().getUserIdLong())
                .toString();
        return "http://api.sample-live.example:8080/app/uploadCrash.action?" + params;
    }

    /**
     * pictureType is sent as given, together with the user id and token.
     */
    public static String getPictureUploadUrl(int pictureType) {
        JSONObject json = baseParams();
        try {
            json.put("FuncTag", 10004001);
            json.put("userId", CommonSetting.getInstance().getUserIdLong());
            json.put("token", CommonSetting.getInstance().getToken());
            json.put("pictureType", pictureType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = encodeUrl(json.toString());
        return ServerConfig.getInstance().getDefaultServerUrl() + params;
    }

    public static String getSendMessageUrl(long roomId, String content) {
        StringBuilder sBuilder = new StringBuilder();
        // The signing string lists the same fields as the JSON in case-insensitive alphabetical
        // key order, each written as key, colon and value with no separator between pairs, and
        // ends with an empty "v:". sv is computed from these values, so it matches the JSON only
        // while both carry the same values; sendId holds the message content.
        sBuilder.append("a:").append(AppSettings.environment).append("c:").append(Integer.valueOf(CommonSetting.getInstance().getAccountName()))
                .append("FuncTag:").append(ServerErrorCodes.timeoutErrorCode).append("platform:").append(2)
                .append("roomId:").append(roomId).append("sendId:").append(content).append("token:")
                .append(CommonSetting.getInstance().getToken()).append("userId:").append(CommonSetting.getInstance().getUserIdLong())
                .append("v:").append("");
        // The cached version code goes in as the second EncodeMD5 argument rather than as the "v:"
        // value.
        String sv = EncodeString.EncodeMD5(sBuilder.toString(), "" + CommonUtil.getCachedVersionCode());
        JSONObject json = baseParams();
        try {
            json.put("FuncTag", ServerErrorCodes.timeoutErrorCode);
            json.put("roomId", roomId);
            json.put("sendId", content);
            json.put("token", CommonSetting.getInstance().getToken());
            json.put("userId", CommonSetting.getInstance().getUserIdLong());
            json.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = encodeUrl(json.toString());
        return ServerConfig.getInstance().getDefaultServerUrl() + params;
    }

    /**
     * FuncTag values come from ServerErrorCodes constants as they stand; entering sends the token
     * and user id along with the room id.
     */
    public static String getEnterRoomUrl(long roomId) {
        JSONObject json = baseParams();
        try {
            json.put("FuncTag", ServerErrorCodes.errorCodeA);
            json.put("token", CommonSetting.getInstance().getToken());
            json.put("userId", CommonSetting.getInstance().getUserIdLong());
            json.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = encodeUrl(json.toString());
        return ServerConfig.getInstance().getDefaultServerUrl() + params;
    }

    /**
     * Unlike entering, leaving sends no token or user id, only the room id on top of the base
     * fields.
     */
    public static String getLeaveRoomUrl(long roomId) {
        JSONObject json = baseParams();
        try {
            json.put("FuncTag", ServerErrorCodes.errorCodeB);
            json.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = encodeUrl(json.toString());
        return ServerConfig.getInstance().getDefaultServerUrl() + params;
    }

    /**
     * giftCount goes under count, actorId under actorCoffers and sendType under sendSpeak; amount
     * is the caller's total, not derived from the count here.
     */
    public static String getGiftUrl(long roomId, int totalAmount, long giftId, int giftCount, long actorId, int sendType) {
        JSONObject json = baseParams();
        try {
            json.put("FuncTag", ServerErrorCodes.errorCodeC);
            json.put("token", CommonSetting.getInstance().getToken());
            json.put("userId", CommonSetting.getInstance().getUserIdLong());
            json.put("roomId", roomId);
            json.put("amount", totalAmount);
            json.put("count", giftCount);
            json.put("actorCoffers", actorId);
            json.put("sendSpeak", sendType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = encodeUrl(json.toString());
        return ServerConfig.getInstance().getDefaultServerUrl() + params;
    }

    /**
     * endNum is sent as "count", and the base URL comes from BaseUrl.HTTP_SERVER rather than
     * ServerConfig; getRoomMembersUrl below follows the same pattern with another FuncTag.
     */
    public static String getRoomHistoryUrl(long roomId, int startNum, int endNum) {
        JSONObject json = baseParams();
        try {
            json.put("FuncTag", 80010009);
            json.put("roomId", roomId);
            json.put("userId", CommonSetting.getInstance().getUserIdLong());
            json.put("start", startNum);
            json.put("count", endNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = encodeUrl(json.toString());
        return BaseUrl.HTTP_SERVER.getUrl() + params;
    }

    /**
     * Room status needs only the room id beyond the base fields.
     */
    public static String getRoomStatusUrl(long roomId) {
        JSONObject json = baseParams();
        try {
            json.put("FuncTag", 50001018);
            json.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = encodeUrl(json.toString());
        return ServerConfig.getInstance().getDefaultServerUrl() + params;
    }

    public static String getRoomMembersUrl(long roomId, int startNum, int endNum) {
        JSONObject json = baseParams();
        try {
            json.put("FuncTag", 80010010);
            json.put("roomId", roomId);
            json.put("userId", CommonSetting.getInstance().getUserIdLong());
            json.put("start", startNum);
            json.put("count", endNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = encodeUrl(json.toString());
        return BaseUrl.HTTP_SERVER.getUrl() + params;
    }

    /**
     * channel repeats the numeric account name that baseParams() already sends as "c".
     */
    public static String getChannelUrl() {
        JSONObject json = baseParams();
        try {
            json.put("FuncTag", 10007006);
            json.put("userId", CommonSetting.getInstance().getUserIdLong());
            try {
                json.put("channel", Integer.valueOf(CommonSetting.getInstance().getAccountName()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = encodeUrl(json.toString());
        return ServerConfig.getInstance().getDefaultServerUrl() + params;
    }

    /**
     * userTag picks the form: 1, 2, 20 and 23 send FuncTag 40000002 with loginType and optional
     * unionid and uuid; -2, -3 and -4 send FuncTag 40000021 with the up string; any other tag, or
     * a null up, returns an empty string.
     */
    public static String getLoginUrl(int userTag, String up, String uuid, String unionId) {
        String params = "", sv = null;
        JSONObject json = null;
        switch (userTag) {
            case 1:
            case 2:
            case 20:
            case 23:
                json = baseParams();
                try {
                    if (CommonSetting.getInstance().getWeiboShare() != null) {
                        json.put("deviceUId", CommonSetting.getInstance().getWeiboShare());
                    }
                    json.put("FuncTag", 40000002);
                    json.put("loginType", userTag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The signing string follows the JSON keys in case-insensitive alphabetical order,
                // adding deviceUId only when the JSON has it.
                StringBuilder sBuilder = new StringBuilder();
                sBuilder.append("a:").append(AppSettings.environment).append("c:").append(CommonSetting.getInstance().getAccountName());
                if (CommonSetting.getInstance().getWeiboShare() != null)
                    sBuilder.append("deviceUId:").append(CommonSetting.getInstance().getWeiboShare());

                sBuilder.append("FuncTag:").append(40000002).append("loginType:").append(userTag).append("platform:")
                        .append(2);
                if (!TextUtils.isEmpty(unionId)) {
                    try {
                        // The URL-encoded id, prefixed with "unionid=", is passed through
                        // EncodeUserNameAndPassword, and the same text goes into both the signing
                        // string and the JSON; if this step throws, the field is simply left out.
                        String encoded = "unionid=" + URLEncoder.encode(unionId, "UTF-8");
                        encoded = EncodeString.EncodeUserNameAndPassword(encoded);
                        sBuilder.append("unionid:").append(encoded);
                        json.put("unionid", encoded);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // sv is computed only here, so with no uuid it stays null and JSONObject.put with
                // a null value drops the key; for example an empty uuid with a unionid sends the
                // request with no "sv".
                if (!TextUtils.isEmpty(uuid)) {
                    try {
                        String encoded = "uuid=" + URLEncoder.encode(uuid, "UTF-8");
                        encoded = EncodeString.EncodeUserNameAndPassword(encoded);
                        sBuilder.append("uuid:").append(encoded).append("v:");
                        sv = EncodeString.EncodeMD5(sBuilder.toString(), "" + CommonUtil.getCachedVersionCode());
                        json.put("uuid", encoded);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Unlike the unionid step, a failure here aborts the whole URL and returns
                        // null.
                        return null;
                    }
                }
                try {
                    json.put("sv", sv);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params = encodeUrl(json.toString());
                return ServerConfig.getInstance().getDefaultServerUrl() + params;
            case -4:
            case -3:
            case -2:
                if (up == null)
                    break;

                // Same signing layout as above, with up in place of loginType, unionid and uuid;
                // sv is computed on every pass through this path.
                StringBuilder sBuilder1 = new StringBuilder();
                sBuilder1.append("a:").append(AppSettings.environment).append("c:").append(CommonSetting.getInstance().getAccountName());

                if (CommonSetting.getInstance().getWeiboShare() != null)
                    sBuilder1.append("deviceUId:").append(CommonSetting.getInstance().getWeiboShare());

                sBuilder1.append("FuncTag:").append(40000021).append("platform:").append(2).append("up:")
                        .append(up).append("v:");
                sv = EncodeString.EncodeMD5(sBuilder1.toString(), "" + CommonUtil.getCachedVersionCode());
                json = baseParams();
                try {
                    if (CommonSetting.getInstance().getWeiboShare() != null) {
                        json.put("deviceUId", CommonSetting.getInstance().getWeiboShare());
                    }
                    json.put("FuncTag", 40000021);
                    json.put("up", up);
                    json.put("sv", sv);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params = encodeUrl(json.toString());
                return ServerConfig.getInstance().getDefaultServerUrl() + params;
        }
        return params;
    }

    /**
     * Version check uses ServerUrl.HTTP_SERVER as its base, as getConfigUrl does, and sends
     * version fixed at 2.
     */
    public static String getVersionCheckUrl() {
        JSONObject json = baseParams();
        try {
            json.put("FuncTag", 10011001);
            json.put("version", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = encodeUrl(json.toString());
        return ServerUrl.HTTP_SERVER.getUrl() + params;
    }

    /**
     * Config needs only its FuncTag beyond the base fields.
     */
    public static String getConfigUrl() {
        JSONObject json = baseParams();
        try {
            json.put("FuncTag", 50001017);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = encodeUrl(json.toString());
        return ServerUrl.HTTP_SERVER.getUrl() + params;
    }
}
