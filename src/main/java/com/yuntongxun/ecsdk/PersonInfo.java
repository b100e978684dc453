/*
 * Immutable user id and nickname pair, serialized by CcpCodec.sendPersonInfo into a request;
 * toString prints both values as they are, null included.
 */
package com.yuntongxun.ecsdk;

/**
 * 联系人个人信息
 */
public class PersonInfo {

    private String userId;
    private String nickName;

    public PersonInfo(String userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    @Override
    public String toString() {
        return "PersonInfo{userId=" + userId + ", nickName=" + nickName + "}";
    }
}
