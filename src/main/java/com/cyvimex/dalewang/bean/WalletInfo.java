/*
 * Serializable record of six strings in which only balance has a setter, so it alone can be
 * updated in place. balance and drawlimit are strings, so arithmetic on them needs parsing first.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class WalletInfo implements Serializable {
    private String alipay;
    private String balance;
    private String drawlimit;
    private String phone;
    private String wepurse;
    private String withdrawnote;

    public String getAlipay() {
        return alipay;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDrawlimit() {
        return drawlimit;
    }

    public String getPhone() {
        return phone;
    }

    public String getWepurse() {
        return wepurse;
    }

    public String getWithdrawnote() {
        return withdrawnote;
    }
}
