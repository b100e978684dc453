/*
 * Wraps the room's banner web view in a panel. The constructor builds a RoomBannerWebManager and
 * forwards non-empty link targets to the supplied callback. Room info resets the banners and
 * reloads them only when asked. Lifecycle and keyboard callbacks show, hide, start and stop
 * refresh. After onDestroy3 nulls the manager, every other method does nothing.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.RoomBannerWebManager;
import com.galmeto.meshow.room.TextCallback;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

public class BannerOverlay extends BasePanel implements RoomPanelListener.LifecycleListener {

    private Context context;
    private long roomId;
    /**
     * Set by onKeyboardShown and cleared by onKeyboardHidden and refresh. While it is true,
     * onResume3 and onPause3 leave the banner's visibility alone.
     */
    private boolean keyboardShown = false;
	private boolean autoShow = true;
	private EmojiPanel.BannerCallback linkCallback;
    public BannerOverlay(Context context, View adapterView, 
    		long roomId, EmojiPanel.BannerCallback listener, boolean onClickEnable) {
        this.context = context;
        this.roomId = roomId;
        this.linkCallback = listener;
        webManager = new RoomBannerWebManager(
                this.context, adapterView.findViewById(R.id.kk_room_banner_web_view));
        webManager.setClickEnabled(onClickEnable);
        webManager.setListener(new TextCallback() {
        	
			@Override
			public void accept(String target) {
				// The callback field is read at click time, so links that arrive after onDestroy3
				// has nulled it are dropped.
				if (!TextUtils.isEmpty(target) && linkCallback != null) {
					linkCallback.onLink(target);
				}
			}
		});
    }
    public void setAutoShow(boolean autoShow) {
    	this.autoShow = autoShow;
    }

    private RoomBannerWebManager webManager;

    @Override
    public void onDestroy3() {
        if (webManager != null) {
            webManager.release();
            webManager = null;
        }
        if (linkCallback != null) {
        	linkCallback = null;
        }
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo info) {
    	if (info != null) {
			// The id from the info replaces the constructor's, so loadBanners below uses the
			// newest room.
			this.roomId =  info.getRoomId();
		}
        if (webManager != null) {
            // Reset runs before any load, so a room with banners turned off shows nothing left
            // over from the previous room.
            webManager.reset();
        }
        // Only getShowBanner() == 1 with autoShow true loads. Any other value leaves the banner
        // empty after the reset.
        if (webManager != null && info != null && info.getShowBanner() == 1 && autoShow) {
            webManager.loadBanners(roomId, info.screenType);
        }
    }



    public void onHide() {
        if (webManager != null) {
            webManager.hide();
        }
    }

    public void onShow() {
        if (webManager != null) {
			webManager.show();
        }
    }

    @Override
    public void refresh() {
    	keyboardShown = false;
    }


    @Override
    public void onResume3() {
    	if (webManager != null) {
			if (!keyboardShown) {
				webManager.show();
	        }
			// Refresh restarts on every resume with a 10000 ms period, even while the keyboard
			// keeps the banner hidden. onPause3 stops it.
			webManager.startAutoRefresh(10000L);
		}
    }



    @Override
    public void onPause3() {
    	if (webManager != null) {
			if (!keyboardShown) {
				webManager.hide();
	        }
			webManager.stopRefresh();
		}
    }

    @Override
    public void onStop() {
        if (webManager != null) {
            webManager.reset();
        }
    }

	@Override
	public void onKeyboardHidden() {
		keyboardShown = false;
		if (webManager != null) {
			webManager.show();
        }
	}

	@Override
	public void onKeyboardShown(int windowBottom) {
		keyboardShown = true;
		if (webManager != null) {
			webManager.hide();
        }
	}
}
