/*
 * Forwards activity results to the ScreenCapture singleton and hands the saved screenshot link
 * back on the main thread through onResultText. The latest room info from onRoomInfo is kept in
 * pendingInfo, and onDestroy3 drops any link delivery still queued on the handler.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomAlbumInfo;

public class ActivityResultHelper extends BasePanel {

    Context context;
    private final Handler mainHandler;
    private final View hostView;
    private RoomAlbumInfo pendingInfo;

    public ActivityResultHelper(Context context, View hostContainer) {
        this.context = context;
        this.hostView = hostContainer;
        // Bound to the main looper so that onSaved callbacks, whatever thread they arrive on, run
        // onResultText on the UI thread.
        mainHandler = new Handler(context.getMainLooper());
    }

    @Override
    public void onDestroy3() {
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomInfo) {
        pendingInfo = roomInfo;
    }

    public void onResultText(String text) {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);
        // The context must be an Activity here, or the cast throws.
        ScreenCapture.getInstance().onProjectionResult((Activity) context, requestCode, resultCode, data, new ScreenCapture.ScreenshotCallback() {
            @Override
            public void onSaved(final String link) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResultText(link);
                    }
                });
            }
        });
    }
}
