package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class FiveImgInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
