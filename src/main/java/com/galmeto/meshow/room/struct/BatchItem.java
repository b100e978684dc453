package com.galmeto.meshow.room.struct;

/**
 * 一批数据中的一项
 */
public interface BatchItem {
}
