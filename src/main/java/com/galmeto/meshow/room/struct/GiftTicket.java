/*
 * Plain holder for a gift ticket the user owns and its remaining uses.
 */
package com.galmeto.meshow.room.struct;

/**
 * 用户持有的礼物券
 */
public class GiftTicket {

    public long utId;
    public long ticketId;
    public int remainCount;
}
