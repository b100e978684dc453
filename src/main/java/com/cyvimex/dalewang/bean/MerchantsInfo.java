/*
 * Serializable record of five strings and a tel array, with getters only. getTel returns the
 * stored array itself, so writing into it changes this object.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class MerchantsInfo implements Serializable {
    private String address;
    private String category;
    private String loc;
    private String name;
    private String sauth;
    private String[] tel;

    public String getAddress() {
        return address;
    }

    public String getCategory() {
        return category;
    }

    public String getLoc() {
        return loc;
    }

    public String getName() {
        return name;
    }

    public String getSauth() {
        return sauth;
    }

    public String[] getTel() {
        return tel;
    }
}
