/*
 * Read-only response holder. payType is a string, so compare it with "1" or "2", not with ints.
 */
package com.cyvimex.dalewang.ui.wallet.bean;

/**
 * 预下单（api/dev/precharge）返回：支付方式（1 支付宝，2 微信）、支付签名串
 */
public class WalletOrderInfo {
    private String payType;
    private String signstr;

    public String getPayType() {
        return payType;
    }

    public String getSignstr() {
        return signstr;
    }
}
