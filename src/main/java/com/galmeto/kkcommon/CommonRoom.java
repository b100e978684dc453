/*
 * Abstract base for room activities, where subclasses report the room's type, mode, id, album info
 * and status.
 */
package com.galmeto.kkcommon;

import com.galmeto.kkcommon.activity.BaseFragmentActivity;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;

public abstract class CommonRoom<T> extends BaseFragmentActivity {

    public abstract int getRoomType();

    public abstract int getRoomMode();

    public abstract long getRoomId();

    public abstract RoomAlbumInfo getRoomInfo();

    public abstract int getRoomStatus();
}
