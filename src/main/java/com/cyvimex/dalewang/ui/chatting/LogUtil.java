/*
 * Thin wrappers over android.util.Log, with a one-argument debug call that uses the shared app
 * tag.
 */
package com.cyvimex.dalewang.ui.chatting;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    public static final String TAG = "dalewang";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
