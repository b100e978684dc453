/*
 * Forwards RoomControl callbacks to the fragment's host room, casting room.getRoom() to BaseKKRoom
 * on each call. Entering chooses orientation and active fragment from the fragment type flags,
 * load callbacks pause or destroy the room view and run a deferred connect, and show, hide and
 * back drive video playback. Only onMessage and isClosed tolerate a missing room; the other
 * callbacks expect the fragment to be attached to a BaseKKRoom.
 */
package com.galmeto.kkcommon.room.control;

import com.galmeto.kkcommon.FlagHelpers;
import com.galmeto.kkcommon.room.BaseKKRoom;
import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.room.RoomControl;
import com.galmeto.kkcommon.util.PageStatReporter;

public class RoomControlImpl implements RoomControl {
    BaseRoomFragment room;

    public RoomControlImpl(BaseRoomFragment room) {
        this.room = room;
    }


    @Override
    public void onEnterRoom() {
        // With flag two set, the room goes portrait with the primary fragment; otherwise it goes
        // landscape with the secondary fragment and also records a page statistic.
        if (FlagHelpers.FlagChecker.hasFlagTwo(room.getFragmentType())) {
            ((BaseKKRoom) room.getRoom()).setPortraitMode();
            ((BaseKKRoom) room.getRoom()).switchToPrimaryFragment();
        } else {
            ((BaseKKRoom) room.getRoom()).setLandscapeMode();
            ((BaseKKRoom) room.getRoom()).switchToSecondaryFragment();
            PageStatReporter.insertNormalPage((BaseKKRoom) room.getRoom(), "300", "221");
        }
    }

    @Override
    public void onSwitchRoom() {
        ((BaseKKRoom) room.getRoom()).finishRoom();
    }

    @Override
    public void onResumeRoom() {
        // The socket is toggled on resume only when the fragment reports debug mode.
        if (room.isDebug())
            ((BaseKKRoom) room.getRoom()).toggleSocket();
    }

    @Override
    public void onMessage(String text) {
        // Null text or a detached room drops the message silently instead of throwing; the checks
        // run in order so no null is dereferenced.
        if (text == null || room == null || (BaseKKRoom) room.getRoom() == null) return;
        ((BaseKKRoom) room.getRoom()).sendSocketMessage(text);
    }

    @Override
    public boolean isClosed() {
        // A missing fragment or host, or a host activity that is finishing, all count as closed.
        return room == null || (BaseKKRoom) room.getRoom() == null || ((BaseKKRoom) room.getRoom()).isFinishing();
    }

    @Override
    public void onEvent(int what, String data) {
        ((BaseKKRoom) room.getRoom()).getRoomView().onRoomMessage(what, data);
    }

    @Override
    public void onStartLoad() {
        ((BaseKKRoom) room.getRoom()).getRoomView().onRoomPause();
    }

    @Override
    public void onStopLoad() {
        ((BaseKKRoom) room.getRoom()).getRoomView().onRoomDestroy();
    }

    @Override
    public void onLoadDone() {
        ((BaseKKRoom) room.getRoom()).runPendingConnect();
    }

    @Override
    public void onShow() {
        ((BaseKKRoom) room.getRoom()).showVideo();
    }

    @Override
    public void onHide() {
        ((BaseKKRoom) room.getRoom()).stopVideo();
    }

    @Override
    public void onBack() {
        ((BaseKKRoom) room.getRoom()).hideVideo();
    }
}
