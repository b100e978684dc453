package com.galmeto.analytics;

/**
 * 用于定义发送事件的模式.
 * <li>{@link #immediately},
 * 不启动定时上报任务
 * <li>{@link #constantly},
 * 启动定时任务，定期批量上报本地缓存的消息
 */
public enum UploadMode {
    immediately, constantly
}
