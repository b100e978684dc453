/*
 * Serializable result holding an avatar string and an errcode, kept here as a string.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class ModifyAvatarResponseBean implements Serializable {
    private String avatar;
    private String errcode;

    public String getAvatar() {
        return avatar;
    }

    public String getErrcode() {
        return errcode;
    }
}
