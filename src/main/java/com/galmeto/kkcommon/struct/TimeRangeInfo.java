/*
 * Groups a label with two ChannelInfo entries and long values for total, start, end, duration and
 * remain.
 */
package com.galmeto.kkcommon.struct;

public class TimeRangeInfo
{
    public String label;
    public ChannelInfo first;
    public ChannelInfo second;

    public long total;
    public long startTime;
    public long endTime;
    public long duration;
    public long remain;
}
