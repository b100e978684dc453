/*
 * Serializable record of one room session: room, anchor, start and end times, status and type.
 */
package com.galmeto.meshow.room.struct;

import java.io.Serializable;

public class RoomStatistic implements Serializable {
    public long roomId;
    public long startTime;
    public long endTime;
    public long anchorId;
    public int status;
    public int type;
}
