package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class AvertBean implements Serializable {
    private int ad_id;
    private String ad_name;
    private String image;
    private String source;
    private String title;
    private String typedata;
    private String typename;

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypedata() {
        return typedata;
    }

    public void setTypedata(String typedata) {
        this.typedata = typedata;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}
