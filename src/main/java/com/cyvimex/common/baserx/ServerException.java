package com.cyvimex.common.baserx;

/**
 * 服务器返回的错误 (errcode 不为 "0"), message 为服务器的 errmsg
 */
public class ServerException extends RuntimeException {

    public ServerException(String msg) {
        super(msg);
    }
}
