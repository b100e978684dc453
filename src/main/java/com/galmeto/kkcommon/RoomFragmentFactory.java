/*
 * Builds room fragments from a room's status and type in two variants, and release lets an
 * implementer free what it holds.
 */
package com.galmeto.kkcommon;

import com.galmeto.kkcommon.room.BaseRoomFragment;

public interface RoomFragmentFactory {

    BaseRoomFragment newHoriFragment(int roomStatus, int roomType);

    BaseRoomFragment newVertFragment(int roomStatus, int roomType);

    void release();
}
