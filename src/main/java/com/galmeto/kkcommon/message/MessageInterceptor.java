/*
 * Returning true from intercept ends IncomingMessageThread's handling of that message.
 */
package com.galmeto.kkcommon.message;

import org.json.JSONObject;

/**
 * 消息拦截器，可以拦截处理掉消息分发，使其不再交给SocketListener2处理
 */
public interface MessageInterceptor {
    boolean intercept(int messageType, JSONObject jsonMessage);
}
