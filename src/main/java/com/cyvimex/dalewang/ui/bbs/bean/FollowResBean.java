/*
 * Wraps a follow or unfollow result as a numeric error code and message; errcode stays 0 if it is
 * never set.
 */
package com.cyvimex.dalewang.ui.bbs.bean;

/**
 * 关注、取消关注版块的返回
 */
public class FollowResBean {
    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
