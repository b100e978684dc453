/*
 * Immutable pair set in the constructor. imgid is an int id for the icon, not a path or URL.
 */
package com.cyvimex.dalewang.ui.wallet.bean;

/**
 * 钱包首页的功能项：名称、图标
 */
public class Walletbean {
    private String name;
    private int imgid;

    public Walletbean(String name, int imgid) {
        this.name = name;
        this.imgid = imgid;
    }

    public String getName() {
        return name;
    }

    public int getImgid() {
        return imgid;
    }
}
