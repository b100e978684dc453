package com.yuntongxun.ecsdk.core.log;

import android.util.Log;

/**
 * SDK 日志，输出到 logcat，日志文件准备好后同时写入文件
 */
public class Logger {

    private static final String PREFIX = "ECSDK.";

    public static String getTag(Class<?> clazz) {
        return PREFIX + clazz.getSimpleName();
    }

    public static String getLogTag(Class<?> clazz) {
        return getTag(clazz);
    }

    public static void verbose(String tag, String format, Object... args) {
        print(Log.VERBOSE, tag, format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        debug(tag, format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        print(Log.DEBUG, tag, format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        print(Log.INFO, tag, format(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        print(Log.WARN, tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        error(tag, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        print(Log.ERROR, tag, format(format, args));
    }

    public static void error(String tag, Throwable e, String format, Object... args) {
        print(Log.ERROR, tag, format(format, args) + "\n" + Log.getStackTraceString(e));
    }

    public static void printErrStackTrace(String tag, Throwable e, String format, Object... args) {
        error(tag, e, format, args);
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        return (args == null || args.length == 0) ? format : String.format(format, args);
    }

    private static void print(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
        LogWriter.write(tag, msg);
    }
}
