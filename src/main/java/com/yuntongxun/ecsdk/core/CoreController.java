/*
 * Installs the CcpCallback into CcpCodec on construction and offers static wrappers that pass
 * account binding and foreground or background changes to NativeInterface, logging each native
 * result. NetworkMode lists the two server environments.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringUtil;

/**
 * 底层核心控制，注册底层回调
 */
public class CoreController {

    private static final String TAG = Logger.getTag(CoreController.class);

    /**
     * 服务器环境
     */
    public enum NetworkMode {
        /** 正式环境 */
        PRODUCE,
        /** 沙盒环境 */
        SANDBOX
    }

    public CoreController(CcpCodec.CcpCallback callback) {
        CcpCodec.setCallback(callback);
    }

    /**
     * 绑定第三方账号
     */
    public static void bindAccount(String account, String source) {
        // Null account or source pass through nullToEmpty before reaching the native call; the
        // result string is only logged.
        String res = NativeInterface.bindAccount(StringUtil.nullToEmpty(account), StringUtil.nullToEmpty(source));
        Logger.debug(TAG, "[bindAccount] result %s", res);
    }

    /**
     * 应用切换前后台
     */
    public static void setBackgroundMode(boolean isBackgroundMode) {
        int ret = NativeInterface.setBackgroundMode(isBackgroundMode);
        Logger.debug(TAG, "[setBackgroundMode] %b ret %d", isBackgroundMode, ret);
    }
}
