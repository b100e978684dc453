// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent), which no registry serves. There is no push
// channel in this build: nothing arrives by itself and turning push on fails; the app's handlers are kept, and
// a message handed to them (getMessageHandler / getNotificationClickHandler) reaches the app's code.
package com.umeng.message;

import android.content.Context;

import com.taobao.accs.ACCSManager;

public class PushAgent {
    private static PushAgent instance;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private boolean debugMode;

    private PushAgent(Context context) {
        ACCSManager.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /** 设备在推送通道的注册号；没有通道，从未注册，为空串 */
    public String getRegistrationId() {
        return "";
    }

    public void enable(IUmengCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", "push channel is not available in this build");
        }
    }

    /** 没有推送通道，关闭总是成立 */
    public void disable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
