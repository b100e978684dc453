package com.galmeto.kkcommon.struct;

/**
 * 阳光信息
 */
public class SunshineInfo {
}
