package com.yuntongxun.ecsdk.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 任务调度器，任务在主线程执行
 */
public class Scheduler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /**
     * Matches by Runnable reference and drops every pending post of that same instance.
     */
    public void remove(Runnable task) {
        handler.removeCallbacks(task);
    }
}
