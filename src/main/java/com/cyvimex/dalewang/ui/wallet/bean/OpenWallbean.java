/*
 * Has only setters, so its values leave only through serialisation, where each field name becomes
 * the JSON key. SignUtil skips the sign key, so a body can carry its sign while being signed.
 */
package com.cyvimex.dalewang.ui.wallet.bean;

/**
 * 开通、绑定、查询云钱包的请求体（Gson 转成 json 后签名）
 */
public class OpenWallbean {
    private String channelcode;
    private String phone;
    private String paypwd;
    private String username;
    private String sign;

    public void setChannelcode(String channelcode) {
        this.channelcode = channelcode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPaypwd(String paypwd) {
        this.paypwd = paypwd;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
