/*
 * Unchecked exception whose int code is fixed by the chosen constructor: 1 without arguments, 0
 * with a byte.
 */
package com.yuntongxun.ecsdk.core.account;

/**
 * 数据存储异常定义。
 */
public final class StorageException extends RuntimeException {

    /**
     * Final, so each instance keeps the code its constructor assigned.
     */
    private final int code;

    /**
     * 帐号存储初始化失败异常。
     */
    public StorageException() {
        this.code = 0x01;
    }

    /**
     * 未设置当前登录帐号异常。
     */
    public StorageException(byte marker) {
        this.code = 0;
    }

}
