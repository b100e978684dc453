package com.galmeto.kkcommon.struct;

/**
 * 星光值的更新
 */
public class StarUpdate {
}
