/*
 * Hosts an emoticon tab panel in the adapter view's emoticon layout and passes its clicks to the
 * supplied callback. The callback is also told when the shared emoticon list is empty. Room info,
 * activity results, the pause/resume hooks and refreshLater drive the panel's reset, VIP refresh
 * and visibility. refreshLater posts its reset through mainHandler instead of running it inline.
 * downloadMissing fetches only files not yet on disk.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.download.DownloadManager;
import com.galmeto.kkcommon.download.DownloadTask;
import com.galmeto.kkcommon.struct.ProfileFields;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

import java.io.File;
import java.util.ArrayList;

public class EmoticonOverlay extends BasePanel {

	
	private EmojiPanel.EmoticonCallback callback;
    private Context context;
    private EmoTabPanel emoPanel;

    private LinearLayout emoLayout;

    public EmoticonOverlay(Context c, View adapterView, EmojiPanel.EmoticonCallback call) {
        this.context = c;
        // The view or the layout may be missing. Then emoPanel stays null and the null-checked
        // methods do nothing.
        if (adapterView != null) {
            emoLayout = (LinearLayout) adapterView.findViewById(R.id.muc_emo_layout);
            if (emoLayout != null) {
                emoPanel = new EmoTabPanel(context, emoLayout);
                // A null callback leaves the panel with no click listener and also silences
                // onEmpty in onRoomInfo.
                if (call != null) {
                	callback = call;
                    emoPanel.setEmoClickListener(callback);
                }
            }
        }
    }

    public void selectTab(int i) {
        if (emoPanel != null) {
            emoPanel.setHeight(i);
        }
    }



	@Override
	public void onDestroy3() {
		if(emoPanel != null) {
			emoPanel.stopScroll();
		}
	}

	@Override
	public void onRoomInfo(RoomAlbumInfo info) {
		// A null list and an empty list count the same. The panel is reset in both cases.
		if(CommonSetting.getInstance().getEmoticonList() == null
                || CommonSetting.getInstance().getEmoticonList().size() == 0) {
			if (callback != null) {
				callback.onEmpty();
			}
		}
		emoPanel.resetAll();
	}
	
    public void onShow() {
        if (emoPanel != null) {
            emoPanel.refreshVip();
        }
    }
	
	@Override
	public void onKeyboardShown(int windowHeight) {
		
	}
	
	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK together with request code 1, 2 or 4 refreshes the VIP state. Any other
		// result is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
				case 2:
				case 4:
					emoPanel.refreshVip();
					break;
			}
		}
	}

	public void onPause4() {
		if (emoPanel != null) {
			emoPanel.showPanel();
		}
	}
	public void onResume4() {
		if (emoPanel != null) {
			emoPanel.hidePanel();
		}
	}
	
	public void refreshLater() {
		if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                	if (emoPanel != null) {
            			emoPanel.resetAll();
            		}
                }
            });

		}
	}
	
	public void downloadMissing(ArrayList<ProfileFields> items) {
		// Null or empty input returns at once. Inside the loop, null entries are skipped, and an
		// entry whose file path already exists is not downloaded again.
		if (items == null || items.size() == 0) {
			return;
		}
		for(int i = 0; i < items.size(); i++) {
			if(items.get(i) == null) {
				continue;
			}
			String downloadPath = items.get(i).getDownloadUrl();
			String filePath =  items.get(i).getFilePath();
			if(new File(filePath).exists()) {
				continue;
			} 
			downloadFile(downloadPath, filePath);
		}
	}
	
	private void downloadFile(String downloadPath, String filePath) {
		// The listener ignores start, completion and error, so this method never learns the
		// outcome. A file that is still absent is tried again by the next downloadMissing call.
		DownloadTask task = new DownloadTask(downloadPath, filePath, new DownloadTask.DownloadListener2() {
			@Override
			public void onComplete(String path) {
			}
			@Override
			public void onStart() {
			}
			@Override
			public void onError(int error) {
			}
		});
        DownloadManager.getInstance().startDownload(task);
        
	}

	/**
	 * Created while the overlay is constructed, so it posts to the looper of the constructing
	 * thread.
	 */
	private Handler mainHandler = new Handler();
	
}
