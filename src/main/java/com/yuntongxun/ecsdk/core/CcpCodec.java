/*
 * Static bridge between Java and the native layer: sendRequest and sendPersonInfo pass strings
 * down through NativeInterface, while onAuthEvent and onRequestResult are called back with
 * results. Auth events go to the single static CcpCallback installed by the CoreController
 * constructor; request results go to the listener CallbackRegistry holds for that serial number.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.account.CallbackRegistry;
import com.yuntongxun.ecsdk.core.jni.ConnectResult;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java 层与底层之间的请求编码与回调分发
 */
public final class CcpCodec {

    private static final String TAG = Logger.getTag(CcpCodec.class);

    private static final CcpCodec instance = new CcpCodec();

    /**
     * Static, so constructing another CoreController replaces the callback for every caller.
     */
    private static CcpCallback callback;

    private CcpCodec() {
    }

    static void setCallback(CcpCallback c) {
        callback = c;
    }

    /**
     * 发送请求
     * @return 底层返回结果，见 {@link CcpResult}
     */
    public static String sendRequest(String message) {
        return NativeInterface.sendRequest(StringUtil.nullToEmpty(message));
    }

    /**
     * 发送个人信息查询请求
     */
    public static String sendPersonInfo(PersonInfo info) {
        try {
            // info must not be null; null id or nickname fields go through nullToEmpty before
            // being put.
            JSONObject o = new JSONObject();
            o.put("userId", StringUtil.nullToEmpty(info.getUserId()));
            o.put("nickName", StringUtil.nullToEmpty(info.getNickName()));
            return sendRequest(o.toString());
        } catch (JSONException e) {
            // Returns a JSON object with code -1, which CcpResult.parse reads as a failure.
            return CcpResult.errorString(CcpResult.UNKNOWN_ERROR);
        }
    }

    /**
     * 底层鉴权结果回调
     * @param status 200 为鉴权成功
     * @param reason 鉴权结果内容
     */
    public static void onAuthEvent(int status, String reason) {
        Logger.debug(TAG, "[onAuthEvent] status %d", status);
        if (callback != null) {
            // With no callback set the event is only logged.
            callback.onAuthEvent(status, reason, instance);
        }
    }

    /**
     * 底层请求结果回调，通知请求时登记的监听
     */
    public static void onRequestResult(int serialNumber, int code) {
        CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallback(serialNumber);
        // Unknown serial numbers or entries without a listener are ignored.
        if (entry != null && entry.listener != null) {
            entry.listener.onResult(code);
        }
    }

    public interface CcpCallback {
        ConnectResult onAuthEvent(int status, String reason, CcpCodec codec);
    }
}
