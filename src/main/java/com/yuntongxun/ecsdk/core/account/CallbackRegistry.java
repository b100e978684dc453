/*
 * Matches asynchronous replies to their listeners by request serial number. putCallback stores a
 * CallbackEntry when a request was accepted, scheduleTimeout starts a 10-second TimerHandler for
 * the same serial, and getCallback or takeCallback retrieve the entry. takeCallback polls briefly,
 * because a reply may arrive before its entry is stored. cancelDelayed stops a pending timer, and
 * when a timer fires, TimeoutHandler drops the timer and the pending entry. Both sparse arrays are
 * held in a lazily created singleton that TimeoutHandler reaches through the package-private
 * getInstance.
 */
package com.yuntongxun.ecsdk.core.account;

import android.util.SparseArray;

import com.yuntongxun.ecsdk.core.BaseListener;
import com.yuntongxun.ecsdk.core.CcpResult;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.TimerHandler;

/**
 * Request invoker and listener register.
 */
public class CallbackRegistry {

    final static String logTag = Logger.getLogTag(CallbackRegistry.class);


    /**
     * Running timeout timers keyed by serial number; entries leave through cancelDelayed,
     * TimeoutHandler or clearCallbacks.
     */
    SparseArray<TimerHandler> delayedHandlers;

    protected final SparseArray<CallbackEntry> pendingCallbacks;

    private static CallbackRegistry instance;

    private CallbackRegistry() {
        // 100 is only the initial capacity; SparseArray grows past it.
        pendingCallbacks = new SparseArray<CallbackEntry>(100);
        delayedHandlers = new SparseArray<TimerHandler>();
    }

    public static final class CallbackEntry {

        /**
         * Callback tag, used for identifier call back or it's related informations.
         */
        public String tag;

        /**
         * Extend paramaters.
         */
        public Object payload;

        /**
         * Callback notifier.
         */
        public BaseListener listener;

        public CallbackEntry(Object param, BaseListener listener) {
            this(null, param, listener);
        }

        public CallbackEntry(String tag, BaseListener listener) {
            this(tag, null, listener);
        }

        public CallbackEntry(String tag, Object param, BaseListener listener) {
            this.tag = tag;
            this.payload = param;
            this.listener = listener;
        }
    }

    /**
     * 根据requestID取监听函数，并删除记录
     * @param serialNumber 请求序列号
     * @return 对应的回调记录，没有时为null
     */
    public static CallbackEntry getCallback(int serialNumber) {
    	// Removes the entry, so a second call for the same serial returns null after the full
    	// retry wait.
    	return takeCallback(serialNumber , true);
    }

    /**
     * 根据requestID取监听函数
     * remove为true时会删除记录。
     * @param serialNumber 请求序列号
     * @param remove 是否删除记录
     * @return 对应的回调记录，没有时为null
     */
    public static CallbackEntry takeCallback(int serialNumber, boolean remove) {
        // When the serial is missing, the loop checks 11 times, for retryCount 0 through 10,
        // sleeping 300 ms each time. That blocks the calling thread for up to 3.3 seconds before
        // returning null; an interrupt is only printed, and the wait continues.
        int retryCount = 0;
        while (retryCount <= 10 && (getInstance().pendingCallbacks.indexOfKey(serialNumber) < 0)) {
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            retryCount++;
            Logger.verbose(logTag,"[getServiceCallback] retry: "+ retryCount);
        }

        CallbackEntry entry = getInstance().pendingCallbacks.get(serialNumber);
        if (null != entry) {
            if(remove){
            	getInstance().pendingCallbacks.delete(serialNumber);
            }
            Logger.verbose(logTag, "[getServiceCallback] serialNumber : %d  , entry.listener: %s , after size :%d"
                    , serialNumber, entry.listener , callbackCount());

        } else {
            Logger.error(logTag,"[getServiceCallback] error:serialNumber :" + serialNumber);
        }
        return entry;
    }

    public static void clearCallbacks() {
        if (null != instance) {
            instance.pendingCallbacks.clear();
            if(null != instance.delayedHandlers) {
                instance.delayedHandlers.clear();
            }
        }
    }

    /**
     * A request that was not accepted returns false and stores nothing, so its reply finds no
     * listener. A second put with the same serial replaces the earlier entry.
     */
    public static boolean putCallback(CcpResult result
            , CallbackEntry callbackEntry) {
        if (result.isSuccess()) {
            getInstance().pendingCallbacks.put(result.getSerialNumber() , callbackEntry);
            Logger.verbose(logTag, "[putServiceCallback] serialNumber :"+result.getSerialNumber() +" , after size :" + callbackCount());
            return true;
        }
        return false;
    }

    /**
     * 删除超时
     */
    public static boolean cancelDelayed(int serialNumber) {
        if (null != getInstance().delayedHandlers && getInstance().delayedHandlers.indexOfKey(serialNumber) >= 0) {
            TimerHandler h =  getInstance().delayedHandlers.get(serialNumber);
            Logger.debug(logTag, "del delay serialNum %d handler %s ", serialNumber , h);
            if(null != h) {
                h.stopTimer();
            }
            getInstance().delayedHandlers.delete(serialNumber);
            return true;
        } else {
            Logger.debug(logTag, "del delay fail serialNum %d", serialNumber);
        }
        return false;
    }

    /**
     * After 10000 ms, TimeoutHandler removes the pending callback unless cancelDelayed runs first.
     */
    public static void scheduleTimeout(int serialNumber) {
        TimerHandler handler = new TimerHandler(new TimeoutHandler(serialNumber));
        getInstance().delayedHandlers.put(serialNumber, handler);
        Logger.debug(logTag, "set time handler serialNum %d , keys count %d"
                , serialNumber, getInstance().delayedHandlers.size());
        handler.startTimer(10000L);
    }

    static CallbackRegistry getInstance() {
        if (null == instance) {
            instance = new CallbackRegistry();
        }

        return instance;
    }

    private static int callbackCount() {
        return getInstance().pendingCallbacks.size();
    }
}
