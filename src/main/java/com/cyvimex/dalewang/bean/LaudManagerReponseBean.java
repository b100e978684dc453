package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class LaudManagerReponseBean implements Serializable {
    private String errcode;
    private String status;

    public String getErrcode() {
        return errcode;
    }

    public String getStatus() {
        return status;
    }
}
