package com.yuntongxun.ecsdk.core.connection;

import com.yuntongxun.ecsdk.core.jni.ConnectResult;

/**
 * 连接事件
 */
public class ConnectionEvents {

    /**
     * 连接成功，保存鉴权结果
     */
    public static void notifyConnected(ConnectResult result) {
        ConnectionHolder.getInstance().setResult(result);
    }
}
