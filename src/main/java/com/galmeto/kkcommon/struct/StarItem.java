package com.galmeto.kkcommon.struct;

/**
 * 星光榜的一项
 */
public class StarItem {
}
