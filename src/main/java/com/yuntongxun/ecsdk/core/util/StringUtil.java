/*
 * Static helpers for strings and processes. They check a string for null or empty, map null to the
 * empty string, and scan the running app processes for a name that starts with a prefix.
 */
package com.yuntongxun.ecsdk.core.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * 是否有进程名以 prefix 开头的进程在运行
     */
    public static boolean isProcessRunning(Context context, String prefix) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // getRunningAppProcesses can return null, and that case counts as no match. An empty
        // prefix matches any process whose name is non-null, since startsWith("") is true.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName != null && info.processName.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
