/*
 * Unchecked; the message reads like "Player must implement or call start", and the Class form uses
 * the simple name.
 */
package com.galmeto.kkcommon.exception;

/**
 * 必须的方法没有实现或没有调用
 */
public class VideoLevelException extends RuntimeException {

    public VideoLevelException(String method, String owner) {
        super(owner + " must implement or call " + method);
    }

    public VideoLevelException(String method, Class<?> owner) {
        this(method, owner.getSimpleName());
    }
}
