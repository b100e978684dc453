package com.yuntongxun.ecsdk;

/**
 * SDK 设备状态定义
 */
public class ECDevice {

    /**
     * 设备连接状态
     */
    public enum ECDeviceState {
        /** 在线 */
        ONLINE,
        /** 离线 */
        OFFLINE
    }

    /**
     * 注销时的通知模式
     */
    public enum NotifyMode {
        /** 注销后仍接收通知 */
        IN_NOTIFY,
        /** 注销后不再接收通知 */
        NOT_NOTIFY
    }
}
