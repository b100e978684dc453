/*
 * Flat red packet record with public fields for each key it may be filled from. Several hold the
 * same kind of value under different names, such as nickname, nickName and userName, the portrait
 * sizes, amount and getAmount, and the TimestampInfo lists records, list and rankItems. Nothing
 * here copies one into another, so readers have to use the one the source filled.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

/**
 * 红包
 */
public class RedPacketItem {
    public int msgTag;
    public String sendId;
    public String packetId;
    public long userId;
    public String nickname;
    public String nickName;
    public String userName;
    public int gender;
    public String portrait;
    public String portraitPath;
    public String avatarUrl;
    public String portraitOriginal;
    public String portrait1280;
    public String portrait256;
    public String portrait128;
    public String portrait48;
    public int isRoomAdmin;
    public int level;
    public long amount;
    public long getAmount;
    public long money;
    public long totalMoney;
    public int count;
    public int totalCount;
    public int state;
    public int status;
    public long dtime;
    public long sendTime;
    public ArrayList<TimestampInfo> records;
    public ArrayList<TimestampInfo> list;
    public ArrayList<TimestampInfo> rankItems;
}
