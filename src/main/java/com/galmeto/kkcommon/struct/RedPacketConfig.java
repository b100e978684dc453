/*
 * Public fields with the limits for sending a red packet: amount bounds, counts, timing, required
 * rich level and the list of offered amounts.
 */
package com.galmeto.kkcommon.struct;

import java.util.List;

/**
 * 发红包的限制配置
 */
public class RedPacketConfig {
    public long amount;
    public int minCount;
    public int maxCount;
    public long maxMoney;
    public long validTime;
    public long timelag;
    public int minRichLevel;
    public long maxCoffers;
    public List<Integer> amountList;
}
