/*
 * Example: level 10 is below 16 but not below 8, so it gets the ordinary effect.
 */
package com.galmeto.kkcommon.config;

public class RoomConfig {
    /** 进房特效的财富等级门槛：低于[0]无特效，低于[1]低级，低于[2]普通，其余高级 */
    public static int[] userInLevelThresholds = new int[]{1, 8, 16};
}
