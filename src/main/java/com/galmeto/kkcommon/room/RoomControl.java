/*
 * Callbacks through which a room fragment drives its host activity: entering, switching and
 * resuming, loading progress, visibility, back and free-form events.
 */
package com.galmeto.kkcommon.room;

/**
 * 房间Fragment控制所在房间Activity的接口
 */
public interface RoomControl {
    void onEnterRoom();

    void onSwitchRoom();

    void onResumeRoom();

    void onMessage(String text);

    boolean isClosed();

    void onEvent(int what, String data);

    void onStartLoad();

    void onStopLoad();

    void onLoadDone();

    void onShow();

    void onHide();

    void onBack();
}
