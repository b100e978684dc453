package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

/**
 * SDK 连接状态回调
 */
public interface ServiceCallback {

    void onConnected() throws RemoteException;

    void onDisconnected() throws RemoteException;

    void onError(int errorCode, String reason) throws RemoteException;
}
