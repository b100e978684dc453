/*
 * Unchecked; the two-argument form builds a message such as "Player not initialized, call init
 * first" from the class's simple name.
 */
package com.galmeto.kkcommon.exception;

/**
 * 单例未初始化就被使用
 */
public class NotInitException extends RuntimeException {

    public NotInitException(String message) {
        super(message);
    }

    public NotInitException(String method, Class<?> owner) {
        super(owner.getSimpleName() + " not initialized, call " + method + " first");
    }
}
