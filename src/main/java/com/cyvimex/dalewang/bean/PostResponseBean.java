/*
 * Serializable result carrying only errmsg; PostActivity shows an empty one as success.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class PostResponseBean implements Serializable {
    private String errmsg;

    public String getErrmsg() {
        return errmsg;
    }
}
