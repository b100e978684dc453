package com.galmeto.meshow.room.struct;

/**
 * 房间统计信息
 */
public class StatisticInfo {
}
