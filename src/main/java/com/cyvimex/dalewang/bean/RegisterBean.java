/*
 * Serializable result holding a single uid string, read through its getter.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class RegisterBean implements Serializable {
    private String uid;

    public String getUid() {
        return uid;
    }
}
