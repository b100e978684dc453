/*
 * Serializable result with devicelist, errmsg and new_id strings; devicelist is one string, not a
 * list.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class WfxpraiseInfo implements Serializable {
    private String devicelist;
    private String errmsg;
    private String new_id;

    public String getDevicelist() {
        return devicelist;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getNew_id() {
        return new_id;
    }
}
