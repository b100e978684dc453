/*
 * Keeps the analytics settings as process-wide static fields that other classes read and change
 * through static getters and setters. Nothing is saved, so every value returns to these defaults
 * when the process starts again, and the upload timing values are fixed constants.
 */
package com.galmeto.analytics;

import android.content.Context;

public class AnalyticsConfig {

    public static int DB_VERSION = 1;
    // 上报的时间间隔
    protected static final int UPLOAD_INTERVAL = 5*60*1000;
    // 延迟上报时间
    protected static final int UPLOAD_DELAY = 5*1000;

    /**
     * Public and writable directly as well as through setServerUrl; it stays empty until one of
     * them is called.
     */
    public static String SERVER_URL = "";

    //上报模式
    public static UploadMode mUploadMode = UploadMode.immediately;

    // debug开关
    private static boolean debug = false;
    // App版本号
    private static String appVersion = "";
    // 引擎版本号
    private static String engineVersion = "";

    /**
     * 返回统计SDK的Version信息.
     * @return SDKVersion
     */
    public static String getSDKVersion(Context context) {
        // The context argument is ignored; the version is a fixed literal.
        return "1.0.1";
    }

    public static UploadMode getUploadMode() {
        return mUploadMode;
    }

    public static void setUploadMode(UploadMode uploadMode) {
        mUploadMode = uploadMode;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        AnalyticsConfig.debug = debug;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setAppVersion(String appVersion) {
        AnalyticsConfig.appVersion = appVersion;
    }

    public static String getEngineVersion() {
        return engineVersion;
    }

    public static void setEngineVersion(String engineVersion) {
        AnalyticsConfig.engineVersion = engineVersion;
    }

    public static void setServerUrl(String serverUrl) {
        SERVER_URL = serverUrl;
    }

    public static String getServerUrl() {
        return SERVER_URL;
    }
}
