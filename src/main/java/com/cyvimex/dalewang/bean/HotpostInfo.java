/*
 * Serializable record of content, id, img and username strings, filled from outside the class
 * since it declares getters only.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class HotpostInfo implements Serializable {
    private String content;
    private String id;
    private String img;
    private String username;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUsername() {
        return username;
    }
}
