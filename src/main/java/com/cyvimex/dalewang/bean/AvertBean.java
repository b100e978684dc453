/*
 * Web ad record filled through setters. ad_id is an int, while the other six fields are strings.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

/**
 * 网页里的广告（webAd）
 */
public class AvertBean implements Serializable {
    private int ad_id;
    private String ad_name;
    private String image;
    private String source;
    private String title;
    private String typedata;
    private String typename;

    /**
     * ad_id stays 0 until this setter is called.
     */
    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypedata(String typedata) {
        this.typedata = typedata;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}
