/*
 * Catches exceptions that no thread handles. init installs the shared instance as the process
 * default handler and keeps the previous one. On a crash it writes the thread name and full stack
 * trace into a JSON event and hands it to KKAgent when that is initialised. It then passes the
 * exception on to the previous handler.
 */
package com.galmeto.analytics.crash;

import android.content.Context;

import com.galmeto.analytics.EventConst;
import com.galmeto.analytics.KKAgent;
import com.galmeto.analytics.utils.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未捕获异常处理：把崩溃信息作为事件存下来，再交给系统默认的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The check stops a second init from storing this instance as its own predecessor, which
        // would make uncaughtException call itself endlessly.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            JSONObject json = new JSONObject();
            json.put(EventConst.EVENT_TYPE, EventConst.EVENT_CRASH_REPORT);
            JSONObject data = new JSONObject();
            data.put("thread", thread.getName());
            data.put("stack", writer.toString());
            json.put(EventConst.DATA, data);
            // If KKAgent is not initialised, the report is dropped and only the forwarding below
            // happens.
            if (KKAgent.isInit()) {
                KKAgent.onEvent(EventConst.EVENT_CRASH_REPORT, json);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        // Forwarding comes after recording; with no previous handler, nothing runs past this
        // point.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
