package com.galmeto.kkcommon.struct;

/**
 * PK 信息，时间单位为秒
 */
public class PkInfo {
    public long battleId;
    public long duration;
    public long leftTime;
    /** PK结束后的结果展示时间 */
    public long resultTime;
    /** 惩罚时间 */
    public long punishTime;
    public String rankInfo;
    public PkPlayer leftPlayer;
    public PkPlayer rightPlayer;
}
