package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.booter.BooterUtil;
import com.yuntongxun.ecsdk.core.callback.PushCore;

/**
 * SDK 登录与模块状态
 */
public class SetupState {

    /**
     * 登录成功后未注销
     */
    public static boolean isLoggedIn() {
        // The context is checked first because BooterUtil.isLogout needs one, and without it the
        // result is false.
        return PushCore.getContext() != null && !BooterUtil.isLogout(PushCore.getContext());
    }

    /**
     * 以账号密码鉴权登录
     */
    public static boolean isSecure() {
        // Compares enum identity, so a null auth type gives false.
        return LoginManager.getAuthType() == YuntxAuthParameters.AuthType.PASSWORD;
    }

    /**
     * SDK 含会议模块
     */
    public static boolean hasMeetingModule() {
        return true;
    }

    /**
     * 会议服务已启用
     */
    public static boolean isMeetingEnabled() {
        return PushCore.getMeetingService() != null;
    }
}
