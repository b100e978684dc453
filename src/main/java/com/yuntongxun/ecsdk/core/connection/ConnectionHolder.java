package com.yuntongxun.ecsdk.core.connection;

import com.yuntongxun.ecsdk.core.jni.ConnectResult;

/**
 * 当前连接的鉴权结果
 */
public class ConnectionHolder {

    private static ConnectionHolder instance;

    private ConnectResult result;

    public static synchronized ConnectionHolder getInstance() {
        if (instance == null) {
            instance = new ConnectionHolder();
        }
        return instance;
    }

    /**
     * 重新连接前清除上次的结果
     */
    public synchronized void reset() {
        result = null;
    }

    synchronized void setResult(ConnectResult result) {
        this.result = result;
    }
}
