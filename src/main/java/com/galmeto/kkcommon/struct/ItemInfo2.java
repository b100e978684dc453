/*
 * Plain holder for an item's type, count, state, size, time, title and content.
 */
package com.galmeto.kkcommon.struct;

public class ItemInfo2
{
    public int type;
    public int count;
    public int state;
    public int width;
    public int height;
    public long time;
    public String title;
    public String content;
}
