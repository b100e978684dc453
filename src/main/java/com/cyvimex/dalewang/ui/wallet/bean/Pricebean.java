/*
 * The name and amount are fixed at construction. The selected flag is the only field that can
 * change, through setIscheck, and ischeck() reads it.
 */
package com.cyvimex.dalewang.ui.wallet.bean;

/**
 * 充值金额选项：是否选中、显示名称、金额
 */
public class Pricebean {
    private boolean ischeck;
    private String name;
    private String vlue;

    public Pricebean(boolean ischeck, String name, String vlue) {
        this.ischeck = ischeck;
        this.name = name;
        this.vlue = vlue;
    }

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getName() {
        return name;
    }

    public String getVlue() {
        return vlue;
    }
}
