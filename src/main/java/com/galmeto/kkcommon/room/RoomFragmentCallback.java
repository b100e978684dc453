/*
 * Callbacks a room uses to drive the fragments inside it, covering lifecycle, room state and
 * message events, back presses, video levels and layout. BaseRoomFragment implements only some of
 * them and leaves the rest to its subclasses.
 */
package com.galmeto.kkcommon.room;

import android.content.Intent;
import android.widget.RelativeLayout;

/**
 * 控制房间内Fragment的接口
 */
public interface RoomFragmentCallback {
    void onRoomShow();

    void onRoomHide();

    void onRoomStateChanged(int roomStatus, boolean active, long oldRoomId);

    void onOtherRoom(long oldRoomId, int roomStatus, int state);

    void onRoomMessage(int type, String message);

    void onRoomRefresh();

    void onRoomDestroy();

    void onRoomInfoInited();

    void onRoomResume();

    void onRoomSuspend();

    void onRoomFinish();

    void onRoomPause();

    void onRoomReady();

    void onRoomTimeout();

    void onRoomSettingsChanged();

    void handleIntent(Intent i, boolean restartCall);

    /**
     * BaseRoomFragment's version builds new params and does not read the one passed in.
     */
    RelativeLayout.LayoutParams buildLayoutParams(RelativeLayout.LayoutParams params);

    void setRoomMode(int type);

    boolean onBackPressed2(boolean paramBoolean);

    int getVideoLevel();

    int getVideoDecodeLevel();

    void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent);
}
