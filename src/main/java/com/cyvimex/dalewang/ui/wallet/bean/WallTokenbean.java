/*
 * Read-only holder filled by deserialisation. Its field names match the response keys, and
 * expires_in is kept as a string.
 */
package com.cyvimex.dalewang.ui.wallet.bean;

/**
 * 云钱包 oauth/token 返回的令牌
 */
public class WallTokenbean {
    private String access_token;
    private String token_type;
    private String expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getExpires_in() {
        return expires_in;
    }
}
