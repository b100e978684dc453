/*
 * Plain holder for one gift: name, id, image URLs, and type, price, status, level, time and count
 * values.
 */
package com.galmeto.kkcommon.struct;

public class GiftInfo
{
    public String name;
    public long id;
    public String thumb;
    public String url;
    public int type;
    public int price;
    public int status;
    public int level;
    public long time;
    public int count;
}
