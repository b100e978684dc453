package com.yuntongxun.ecsdk.core.log;

import com.yuntongxun.ecsdk.core.account.AccountStorage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK 日志文件
 */
public class LogWriter {

    private static PrintWriter writer;

    /**
     * 打开日志文件，已打开时不重复打开
     */
    public static synchronized void prepare() {
        if (writer != null) {
            return;
        }
        try {
            File file = new File(AccountStorage.ensureRootDir(), "ECSDK_log.txt");
            writer = new PrintWriter(new FileWriter(file, true), true);
        } catch (IOException e) {
            writer = null;
        }
    }

    static synchronized void write(String tag, String msg) {
        if (writer != null) {
            String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.println(time + " " + tag + ": " + msg);
        }
    }
}
