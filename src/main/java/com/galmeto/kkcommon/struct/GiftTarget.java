/*
 * Plain holder for a gift recipient's user id, nickname and type, set in the constructor and
 * public to change afterwards.
 */
package com.galmeto.kkcommon.struct;

/**
 * 送礼对象
 */
public class GiftTarget {
    public long userId;
    public String nickname;
    public int type;

    public GiftTarget(long userId, String nickname, int type) {
        this.userId = userId;
        this.nickname = nickname;
        this.type = type;
    }
}
