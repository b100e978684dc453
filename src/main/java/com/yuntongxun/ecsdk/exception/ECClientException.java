/*
 * A checked exception that carries only a text message.
 */
package com.yuntongxun.ecsdk.exception;

/**
 * SDK 客户端参数异常
 */
public class ECClientException extends Exception {

    public ECClientException(String message) {
        super(message);
    }
}
