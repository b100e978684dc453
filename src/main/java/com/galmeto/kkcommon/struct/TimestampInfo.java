/*
 * Serializable holder for an id, a start and end time, and a name.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class TimestampInfo implements Serializable
{
    public long id;
    public long startTime;
    public long endTime;
    public String name;
}
