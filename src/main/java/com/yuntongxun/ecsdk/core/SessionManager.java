/*
 * Customer service implementation that holds no state; release only writes a debug log line.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.service.ICustomerService;

/**
 * 客服会话管理
 */
public class SessionManager implements ICustomerService {

    private static final String TAG = Logger.getTag(SessionManager.class);

    public void release() {
        Logger.debug(TAG, "session manager release");
    }
}
