/*
 * Wraps an action result as a text error code and data of unknown type, which callers must inspect
 * and cast.
 */
package com.cyvimex.dalewang.ui.bbs.bean;

/**
 * 收藏、点赞、删除、评论的返回
 */
public class CollectBean {
    private String errcode;
    private Object data;

    public String getErrcode() {
        return errcode;
    }

    public Object getData() {
        return data;
    }
}
