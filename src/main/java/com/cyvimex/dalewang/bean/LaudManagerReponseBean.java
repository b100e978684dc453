/*
 * Serializable result holding a status string and an int errcode, which stays 0 when never filled.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class LaudManagerReponseBean implements Serializable {
    private int errcode;
    private String status;

    public int getErrcode() {
        return errcode;
    }

    public String getStatus() {
        return status;
    }
}
