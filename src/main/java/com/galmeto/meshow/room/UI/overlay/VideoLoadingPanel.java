/*
 * Shows and stops a looping APNG loading animation on the video area, fetching it from assets on
 * the first start and reusing the cached drawable afterwards. loadingRequested records whether
 * loading is still wanted, which decides if a finished load is passed on. Hiding the panel
 * remembers that state in wasHidden so showing it again resumes loading; refresh and onStop clear
 * the request before calling the base methods.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.view.View;
import android.widget.ImageView;

import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.util.apng.ApngDrawable;
import com.galmeto.kkcommon.util.apng.ApngLoader;
import com.galmeto.kkcommon.util.apng.listener.ApngImageLoadingListener;
import com.galmeto.meshow.room.R;

public class VideoLoadingPanel extends BasePanel implements RoomPanelListener.ShowHideListener {
    ImageView loadingView;
    private ApngDrawable loadingAnimation;
    private boolean loadingRequested;
    boolean wasHidden = false;


    public VideoLoadingPanel(View root) {
        loadingView = (ImageView) root.findViewById(R.id.video_loading);
    }
    @Override
    public void onDestroy3() {

    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomAlbumInfo) {

    }

    public void startLoading() {
        // Nothing happens while the cached animation is running; otherwise it is loaded the first
        // time and restarted afterwards.
        if ((loadingAnimation == null || !loadingAnimation.isRunning())) {
            loadingRequested = true;
            if (loadingAnimation == null) {
                ApngLoader.getInstance().load("assets://kktv/res/kk_video_loading.png",
                        loadingView,
                        new ApngLoader.LoadOptions(9999, true, false),
                        new ApngImageLoadingListener() {
                            @Override
                            public void onLoadComplete(ApngDrawable drawable) {
                                // A load that finishes after stopLoading, onHide, refresh or
                                // onStop is not forwarded, but the drawable is cached either way
                                // for the next start.
                                if (loadingRequested) {
                                    super.onLoadComplete(drawable);
                                }
                                loadingAnimation = drawable;
                            }
                        });
            } else {
                loadingView.setVisibility(View.VISIBLE);
                loadingAnimation.start();
            }
        }
    }

    /**
     * Clears the request even before the drawable exists, which keeps a load still running from
     * being forwarded.
     */
    public void stopLoading() {
        loadingRequested = false;
        if (loadingAnimation != null) {
            loadingView.setVisibility(View.GONE);
            loadingAnimation.stop();
        }
    }

    @Override
    public void onHide() {
        // Stores whether loading was wanted before clearing it, so onShow knows whether to
        // restart.
        wasHidden = loadingRequested;
        loadingRequested = false;
        stopLoading();
    }

    @Override
    public void onShow() {
        if (wasHidden) {
            wasHidden = false;
            startLoading();
        }
    }

    @Override
    public void refresh() {
        loadingRequested = false;
        wasHidden = false;
        super.refresh();
    }

    @Override
    public void onStop() {
        loadingRequested = false;
        super.onStop();
    }
}
