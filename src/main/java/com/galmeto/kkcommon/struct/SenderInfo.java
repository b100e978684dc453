package com.galmeto.kkcommon.struct;

/**
 * 送出的礼物：名称、图标和标志
 */
public class SenderInfo {
    public String text;
    public String extra;
    public int flags;
}
