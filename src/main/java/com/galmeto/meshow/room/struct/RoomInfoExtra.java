/*
 * Extends RoomAlbumInfo with a start time, an end time and level2.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.RoomAlbumInfo;

public class RoomInfoExtra extends RoomAlbumInfo {

    public long startTime;
    public long endTime;
    public int level2;
}
