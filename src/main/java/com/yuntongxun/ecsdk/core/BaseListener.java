package com.yuntongxun.ecsdk.core;

/**
 * SDK 请求回调基类，请求完成后由底层通知结果
 */
public interface BaseListener {

    /**
     * 请求结果
     * @param code 200 为成功，其余为错误码
     */
    void onResult(int code);
}
