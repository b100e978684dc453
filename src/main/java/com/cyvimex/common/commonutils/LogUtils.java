/*
 * Thin wrappers over android.util.Log. The one-argument forms log under the fixed tag LogUtils.
 */
package com.cyvimex.common.commonutils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void logd(String message) {
        Log.d(TAG, message);
    }

    public static void logd(String tag, String message) {
        Log.d(tag, message);
    }

    public static void loge(String message) {
        Log.e(TAG, message);
    }
}
