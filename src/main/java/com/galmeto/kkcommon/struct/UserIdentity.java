/*
 * Public fields for a user's identity level, portrait, car and prop with their remaining days,
 * showMoney and title.
 */
package com.galmeto.kkcommon.struct;

/**
 * 用户身份及其座驾、道具
 */
public class UserIdentity {
    public int identity;
    public String portrait;
    public int carId;
    public String carName;
    public int carLastDay;
    public int showMoney;
    public int propId;
    public int propLastDay;
    public String title;
}
