/*
 * Serializable pair of id and area_name strings, both with getters and setters, so either can be
 * replaced after creation.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class ShopinfoArea implements Serializable {
    private String area_name;
    private String id;

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
