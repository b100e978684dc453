package com.yuntongxun.ecsdk.core.setup;

/**
 * 登录鉴权参数
 */
public class YuntxAuthParameters {

    /**
     * 鉴权方式
     */
    public enum AuthType {
        /** 应用 appKey + appToken 鉴权 */
        NORMAL(1),
        /** 账号密码鉴权 */
        PASSWORD(3);

        private final int value;

        /**
         * getAuthTypeValue returns this number (1 or 3), not ordinal(), which would give 0 and 1.
         */
        AuthType(int value) {
            this.value = value;
        }

        public int getAuthTypeValue() {
            return value;
        }
    }

    /** 登录账号 */
    public String userId;
    /** 应用 appKey */
    public String appKey;
    /** 应用 appToken */
    public String token;
    /** 密码鉴权时的密码 */
    public String authToken;
    /**
     * Defaults to appKey/token auth, while PASSWORD pairs with authToken.
     */
    public AuthType authType = AuthType.NORMAL;
    /** 登录模式：1 自动登录，2 强制登录 */
    public int connectMode = 1;
    /** 是否沙盒账号 */
    public boolean sandbox;
}
