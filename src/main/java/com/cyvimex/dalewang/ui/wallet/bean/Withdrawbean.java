/*
 * Read-only response holder. The balance arrives as a string, so parse it before doing arithmetic.
 */
package com.cyvimex.dalewang.ui.wallet.bean;

/**
 * 提现申请返回：账户余额、提现成功提示
 */
public class Withdrawbean {
    private String accountbalance;
    private String withdrawsuccessnote;

    public String getAccountbalance() {
        return accountbalance;
    }

    public String getWithdrawsuccessnote() {
        return withdrawsuccessnote;
    }
}
