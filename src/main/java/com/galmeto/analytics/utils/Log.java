/*
 * Debug-gated wrappers over android.util.Log: nothing is printed unless AnalyticsConfig.isDebug()
 * is true.
 */
package com.galmeto.analytics.utils;

import com.galmeto.analytics.AnalyticsConfig;

/**
 * 统计SDK的日志，只在debug开关打开时输出
 */
public class Log {

    public static void v(String tag, String msg) {
        if (AnalyticsConfig.isDebug()) {
            // String.valueOf turns a null message into the text "null".
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (AnalyticsConfig.isDebug()) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (AnalyticsConfig.isDebug()) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }
}
