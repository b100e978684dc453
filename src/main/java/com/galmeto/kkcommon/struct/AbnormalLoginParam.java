/*
 * Carries the account, password, login type and phone-verification details for the abnormal-login
 * flow as public mutable fields; toString hides the password and verification code so the object
 * can be logged without printing them.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/**
 * 异常登录辅助类
 */

public class AbnormalLoginParam implements Serializable {
    public String account;
    public String password;
    public int loginType;
    public boolean isManual;

    public String phoneNum;
    public long userId;
    public String verifyCode;

    @Override
    public String toString() {
        // A null password or code prints as null, and any other value, including an empty string,
        // prints as three asterisks.
        return "abnormalLoginParam{" +
                "account='" + account + '\'' +
                ", pwd='" + (password == null ? null : "***") + '\'' +
                ", loginType=" + loginType +
                ", isManual=" + isManual +
                ", phoneNum='" + phoneNum + '\'' +
                ", userId=" + userId +
                ", verifyCode='" + (verifyCode == null ? null : "***") + '\'' +
                '}';
    }
}
