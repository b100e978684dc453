/*
 * Serializable record with seven string fields. code, data, id, name and requiredlogin have
 * setters and can be changed in place, while flag and icon have getters only. Every value,
 * requiredlogin included, is a string, so any comparison or parsing is left to callers.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class Mods implements Serializable {
    private String code;
    private String data;
    private String flag;
    private String icon;
    private String id;
    private String name;
    private String requiredlogin;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFlag() {
        return flag;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRequiredlogin() {
        return requiredlogin;
    }

    public void setRequiredlogin(String requiredlogin) {
        this.requiredlogin = requiredlogin;
    }
}
