package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECNotifyOptions;

/**
 * 通知栏提醒设置
 */
public class NotifySetup {

    private static ECNotifyOptions options;

    /**
     * 未设置时使用默认设置
     */
    public static synchronized void init() {
        // Keeps options set earlier by setOptions, and only fills in defaults when none exist.
        if (options == null) {
            options = new ECNotifyOptions();
        }
    }

    /**
     * Accepts null, and a later init() then replaces it with defaults.
     */
    public static synchronized void setOptions(ECNotifyOptions notifyOptions) {
        options = notifyOptions;
    }
}
