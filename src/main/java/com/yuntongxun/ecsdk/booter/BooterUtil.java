/*
 * Stores the SDK logout flag in one preferences file; every access goes through getPrefs with the
 * multi-process mode.
 */
package com.yuntongxun.ecsdk.booter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 启动相关的本地状态
 */
public class BooterUtil {

    private static final String PREFS_NAME = "ecsdk_booter";
    private static final String KEY_LOGOUT = "is_logout";

    /**
     * SDK 运行在应用进程与推送进程中，配置需跨进程读取
     */
    @SuppressWarnings("deprecation")
    public static int getPrefsMode() {
        return Context.MODE_MULTI_PROCESS;
    }

    /**
     * 标记账号是否已注销
     */
    public static void markLogout(Context context, boolean logout) {
        // commit writes synchronously, so the flag is on disk before this returns.
        getPrefs(context).edit().putBoolean(KEY_LOGOUT, logout).commit();
    }

    /**
     * 账号是否处于注销状态，从未登录过时也视为注销
     */
    public static boolean isLogout(Context context) {
        return getPrefs(context).getBoolean(KEY_LOGOUT, true);
    }

    private static SharedPreferences getPrefs(Context context) {
        // Reopened on each call, which lets multi-process mode pick up writes from the other
        // process.
        return context.getSharedPreferences(PREFS_NAME, getPrefsMode());
    }
}
