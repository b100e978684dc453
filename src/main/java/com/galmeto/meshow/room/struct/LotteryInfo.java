package com.galmeto.meshow.room.struct;

/**
 * 房间抽奖信息
 */
public class LotteryInfo {
}
