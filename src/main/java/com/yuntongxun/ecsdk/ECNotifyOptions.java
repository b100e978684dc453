package com.yuntongxun.ecsdk;

/**
 * 新消息通知栏提醒设置
 */
public class ECNotifyOptions {
}
