package com.yuntongxun.ecsdk.core.service;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * 消息配置管理
 */
public class ConfigManager implements IChatService {

    private static final String TAG = Logger.getTag(ConfigManager.class);

    public void onConnected() {
        Logger.debug(TAG, "config manager on connected");
    }

    public void release() {
        Logger.debug(TAG, "release");
    }
}
