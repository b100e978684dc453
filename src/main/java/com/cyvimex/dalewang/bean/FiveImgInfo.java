/*
 * Serializable holder of an image's height, url and width, all kept as strings and read only
 * through getters.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class FiveImgInfo implements Serializable {
    private String height;
    private String url;
    private String width;

    public String getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }
}
