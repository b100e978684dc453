/*
 * Timer callback created by CallbackRegistry.scheduleTimeout for one request serial number. On
 * expiry it removes that serial's timer and its pending callback entry from the registry, unless
 * cancelDelayed has already removed the timer.
 */
package com.yuntongxun.ecsdk.core.account;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.TimerHandler;

/**
 * Timeout handler
 *
 */
final class TimeoutHandler implements TimerHandler.CallBack {

    final int serialNumber;

    TimeoutHandler(int serialNumb) {

        this.serialNumber = serialNumb;
    }

    /**
     * The indexOfKey check makes this a no-op after cancelDelayed. getCallback here polls for up
     * to 3.3 seconds on the timer's thread when no entry was ever stored.
     */
    @Override
    public final boolean onTimerExpired() {
        if (null != CallbackRegistry.getInstance().delayedHandlers && CallbackRegistry.getInstance().delayedHandlers.indexOfKey(serialNumber) >= 0) {
        	CallbackRegistry.getInstance().delayedHandlers.delete(serialNumber);
            Logger.debug(CallbackRegistry.logTag, "del time serialNum %d , keys count %d", serialNumber , CallbackRegistry.getInstance().delayedHandlers.size());
            CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallback(serialNumber);
            if (null != entry) {
                Logger.debug(CallbackRegistry.logTag, "[handleMessage] remove msg key :" +serialNumber);
            }
        }
        return false;
    }
}
