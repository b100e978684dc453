package com.galmeto.kkcommon.room;

/**
 * 房间Fragment的presenter
 */
public interface RoomListener extends RoomView {
}
