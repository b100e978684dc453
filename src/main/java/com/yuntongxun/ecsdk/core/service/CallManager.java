package com.yuntongxun.ecsdk.core.service;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * 通话管理
 */
public class CallManager implements DeviceInfo {

    private static final String TAG = Logger.getTag(CallManager.class);

    public void release() {
        Logger.debug(TAG, "release");
    }
}
