/*
 * Runs a callback on the main looper after a delay. The callback is run again at the same interval
 * each time it returns true. startTimer removes any pending tick before posting, so at most one
 * schedule is queued at a time.
 */
package com.yuntongxun.ecsdk.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 定时器，到时回调返回 true 时按同样间隔继续
 */
public class TimerHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CallBack callBack;
    private long interval;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Returning false ends the chain because nothing is posted again. interval is read on
            // every tick, so a later startTimer also changes the period of the repeats.
            if (callBack.onTimerExpired()) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public TimerHandler(CallBack callBack) {
        this.callBack = callBack;
    }

    public void startTimer(long delayMillis) {
        stopTimer();
        this.interval = delayMillis;
        handler.postDelayed(tick, delayMillis);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }

    public interface CallBack {
        boolean onTimerExpired();
    }
}
