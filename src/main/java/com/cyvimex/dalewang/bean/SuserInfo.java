/*
 * Serializable record with the fields of MerchantsInfo plus baidu_loc, each with a setter, so it
 * can be built and edited in code. loc and baidu_loc are separate strings, and nothing here keeps
 * them in step. setTel stores the given array and getTel returns that same array, so the caller
 * and this object share it.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class SuserInfo implements Serializable {
    private String address;
    private String baidu_loc;
    private String category;
    private String loc;
    private String name;
    private String sauth;
    private String[] tel;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBaidu_loc() {
        return baidu_loc;
    }

    public void setBaidu_loc(String baidu_loc) {
        this.baidu_loc = baidu_loc;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSauth() {
        return sauth;
    }

    public void setSauth(String sauth) {
        this.sauth = sauth;
    }

    public String[] getTel() {
        return tel;
    }

    public void setTel(String[] tel) {
        this.tel = tel;
    }
}
