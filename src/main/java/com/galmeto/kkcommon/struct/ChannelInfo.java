/*
 * Plain holder for one channel entry: identity, display fields, a start and end time, and a list
 * of FriendItem members.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

public class ChannelInfo
{
    public long id;
    public String name;
    public String icon;
    public int count;
    public long startTime;
    public long endTime;
    public int type;
    public ArrayList<FriendItem> items;
    /** 送礼消息的序号，与 GiftWinMessage.sequenceNumber 对照 */
    public long sequenceNumber;
}
