package com.cyvimex.common.basebean;

import java.io.Serializable;

/**
 * 服务器返回的数据外壳: errcode 为 "0" 时成功, data 为数据, 否则 errmsg 为错误信息
 */
public class BaseRespose<T> implements Serializable {
    public String errcode;
    public String errmsg;
    public T data;

    public boolean success() {
        return "0".equals(errcode);
    }

    public String getErrmsg() {
        return errmsg;
    }
}
