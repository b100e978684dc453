/*
 * Declares the room-screen actions a room fragment can trigger, on top of RoomListener's methods;
 * RoomActionImpl forwards them to the hosting room.
 */
package com.galmeto.kkcommon.room;

/**
 * 房间界面上的操作
 */
public interface RoomActionListener extends RoomListener {
    void onVideoShow();

    void onVideoHide();

    void closeRoom();

    void refreshRoom();

    void reconnectRoom();

    void openGift(int giftId, String giftName);

    boolean isFullScreen();

    void enterFullScreen();

    void showShare();

    void goLogin();
}
