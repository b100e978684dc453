package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class Mods implements Serializable {
    private String code;
    private String data;
    private String flag;
    private String icon;
    private String name;
    private String requiredlogin;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getFlag() {
        return flag;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getRequiredlogin() {
        return requiredlogin;
    }
}
