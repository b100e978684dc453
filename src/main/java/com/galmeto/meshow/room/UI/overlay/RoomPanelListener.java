/*
 * Declares the hooks a room overlay panel receives in addition to keyboard events: activity
 * results, new room info, back presses, visibility and refresh requests, and teardown through
 * onStop and onDestroy3. The nested interfaces are smaller callbacks a panel may also implement,
 * such as resume and pause or show and hide.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Intent;

import com.galmeto.kkcommon.activity.BaseActivity.KeyboardListener;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.UserBaseInfo;

public interface RoomPanelListener extends KeyboardListener {


    void onActivityResultCode(int requestCode, int resultCode);

    void onActivityResult2(int requestCode, int resultCode, Intent data);

    void onRoomInfo(RoomAlbumInfo roomInfo);

    /**
     * Returns true when the panel consumed the back press, as GamePanel does when it closes a
     * visible game.
     */
    boolean onBackPressed3(boolean isSystemHot);

    void setPanelVisible(boolean show);

    int getPanelState();

    void refresh();


    void onDestroy3();

    void onStop();

    interface Refresher {
        void refresh2();
    }

    interface MessageListener {
        void onMessage(UserBaseInfo info);
    }

    interface LifecycleListener {
        void onResume3();

        void onPause3();
    }

    /**
     * Show and hide callback.
     */
    interface ShowHideListener {

        void onHide();

        void onShow();
    }

    interface StateListener {
        void onStateChanged(boolean isShow,long anchorId);
        void onReset();
        void onRefresh();

    }

}
