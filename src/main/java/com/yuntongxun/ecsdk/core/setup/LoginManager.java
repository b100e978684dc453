package com.yuntongxun.ecsdk.core.setup;

import android.content.SharedPreferences;

import com.yuntongxun.ecsdk.booter.BooterUtil;
import com.yuntongxun.ecsdk.core.callback.PushCore;
import com.yuntongxun.ecsdk.core.util.StringUtil;
import com.yuntongxun.ecsdk.exception.ECClientException;

/**
 * 当前登录信息，登录成功后保存，用于自动登录
 */
public class LoginManager {

    private static final String PREFS_NAME = "ecsdk_login";

    private static LoginManager current;

    private final YuntxAuthParameters params;

    private LoginManager(YuntxAuthParameters params) {
        this.params = params;
    }

    /**
     * 校验鉴权参数并设为当前登录信息
     */
    public static LoginManager fromParameters(YuntxAuthParameters params) throws ECClientException {
        if (params == null || StringUtil.isNullOrEmpty(params.userId)) {
            throw new ECClientException("userId is empty");
        }
        if (StringUtil.isNullOrEmpty(params.appKey)) {
            throw new ECClientException("appKey is empty");
        }
        if (params.authType == YuntxAuthParameters.AuthType.PASSWORD) {
            if (StringUtil.isNullOrEmpty(params.authToken)) {
                throw new ECClientException("password is empty");
            }
        } else if (StringUtil.isNullOrEmpty(params.token)) {
            throw new ECClientException("appToken is empty");
        }
        current = new LoginManager(params);
        return current;
    }

    /**
     * 读取保存的登录信息，没有保存或已注销时返回 null
     */
    public static LoginManager restore() throws ECClientException {
        SharedPreferences prefs = getPrefs();
        if (BooterUtil.isLogout(PushCore.getContext()) || !prefs.contains("userId")) {
            return null;
        }
        YuntxAuthParameters params = new YuntxAuthParameters();
        params.userId = prefs.getString("userId", "");
        params.appKey = prefs.getString("appKey", "");
        params.token = prefs.getString("token", "");
        params.authToken = prefs.getString("authToken", "");
        params.authType = YuntxAuthParameters.AuthType.valueOf(
                prefs.getString("authType", YuntxAuthParameters.AuthType.NORMAL.name()));
        params.connectMode = prefs.getInt("connectMode", 1);
        params.sandbox = prefs.getBoolean("sandbox", false);
        return fromParameters(params);
    }

    /**
     * 保存当前登录信息
     */
    public static void saveLoginInfo() {
        if (current == null) {
            return;
        }
        YuntxAuthParameters p = current.params;
        getPrefs().edit()
                .putString("userId", p.userId)
                .putString("appKey", p.appKey)
                .putString("token", StringUtil.nullToEmpty(p.token))
                .putString("authToken", StringUtil.nullToEmpty(p.authToken))
                .putString("authType", p.authType.name())
                .putInt("connectMode", p.connectMode)
                .putBoolean("sandbox", p.sandbox)
                .commit();
        BooterUtil.markLogout(PushCore.getContext(), false);
    }

    public static void release() {
        current = null;
    }

    public static String getUserId() {
        return current == null ? "" : current.params.userId;
    }

    public static String getToken() {
        return current == null ? "" : StringUtil.nullToEmpty(current.params.token);
    }

    public static String getAppKey() {
        return current == null ? "" : current.params.appKey;
    }

    public static String getAuthToken() {
        return current == null ? "" : StringUtil.nullToEmpty(current.params.authToken);
    }

    public static YuntxAuthParameters.AuthType getAuthType() {
        return current == null ? YuntxAuthParameters.AuthType.NORMAL : current.params.authType;
    }

    public static int getConnectMode() {
        return current == null ? 1 : current.params.connectMode;
    }

    public static boolean isSandboxAccount() {
        return current != null && current.params.sandbox;
    }

    /**
     * 非调试模式连接正式环境
     */
    public static boolean isProduction() {
        return !PushCore.debugMode;
    }

    public static void setSessionToken(String sessionToken) {
        getPrefs().edit().putString("sessionToken", StringUtil.nullToEmpty(sessionToken)).commit();
    }

    /**
     * 保存负载均衡服务器地址
     */
    public static void setLvsAddress(String ip, int port) {
        getPrefs().edit().putString("lvsIp", StringUtil.nullToEmpty(ip)).putInt("lvsPort", port).commit();
    }

    private static SharedPreferences getPrefs() {
        return PushCore.getContext().getSharedPreferences(PREFS_NAME, BooterUtil.getPrefsMode());
    }

    @Override
    public String toString() {
        return "LoginManager{userId=" + params.userId + ", appKey=" + params.appKey
                + ", authType=" + params.authType + ", connectMode=" + params.connectMode + "}";
    }
}
