package com.yuntongxun.ecsdk;

/**
 * 用户在线状态类型，发布时取值为 ordinal() + 1
 */
public enum ECPresenceType {
    /** 在线 */
    ONLINE,
    /** 忙碌 */
    BUSY,
    /** 离开 */
    AWAY
}
