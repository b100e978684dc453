/*
 * Shows a turn button when the reported video size is closer to 16:9 than to 4:3 and the room type
 * is 1, 2 or 7. The button is placed relative to the video height, and clicks go to the supplied
 * callback. visibleForScale records that the size allowed the button, and keyboardShown keeps
 * showTurn from revealing it while the keyboard is up. Without a btn_turn view, enabled is false
 * and every method does nothing.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

public class TurnButtonOverlay extends BasePanel implements RoomPanelListener.ShowHideListener {

	
	private View turnButton;
	private int roomType;
    private boolean enabled;
    private boolean visibleForScale;
    private boolean keyboardShown;
    public TurnButtonOverlay(View adapterView, int roomType,
			final EmojiPanel.TurnCallback callback) {
		turnButton = adapterView.findViewById(R.id.btn_turn);
		this.roomType = roomType;
        if (turnButton == null) {
            enabled = false;
        } else {
            enabled = true;
        }
		if (isEnabled()) {
			turnButton.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.onTurn();
					}
				}
			});
			
			// Stays hidden until onActivityResultCode decides the video shape allows it.
			turnButton.setVisibility(View.GONE);
		}

	}
	
	@Override
	public void onRoomInfo(RoomAlbumInfo info) {
		if (isEnabled()) {
			
		}
	}

	@Override
	public void onDestroy3() {
		if (isEnabled()) {
			
		}
	}
	
	@Override
	public void onHide() {
		if (isEnabled()) {
			
		}
	}

	@Override
	public void onShow() {
		if (isEnabled()) {
			
		}
	}
	private boolean isEnabled() {
		return enabled;
	}
	
	@Override
	public void onActivityResultCode(int width, int height) {
	    if (isEnabled()) {
            // The ratio is height / width. For example, 608 / 1080 ≈ 0.563 is nearer 0.5625 than
            // 0.75, so 16:9 wins. Ties also go to 16:9, because 0.75 is kept only when its
            // distance is strictly smaller.
            float ratio = (float) height / width;
            float scale = 0.75F;
            float dvalue4_3 = Math.abs(scale - ratio);
            float dvalue16_9 = Math.abs(0.5625F - ratio);
            if(!(dvalue4_3 < dvalue16_9)) {
                scale = 0.5625F;
            }
            Logger.info("rroe", "scale = " + scale);
            if (scale == 0.5625F && (this.roomType == 1
                    || this.roomType == 2
                    || roomType == 7)) {
                turnButton.setVisibility(View.VISIBLE);
                //5dp
                int margin5 = CommonUtil.dpToPx(5.0F);
                //34dp
                int margin34 = CommonUtil.dpToPx(34.0F);
                //83dp
                int margin83 = CommonUtil.dpToPx(83.0F);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) turnButton
                        .getLayoutParams();
                // The margin is the video height plus 83 − 34 − 5 = 44 dp. At density 2 with a
                // height of 608 px, that gives 608 + 88 = 696 px.
                layoutParams.topMargin = height + margin83 - margin34 - margin5;
                turnButton.setLayoutParams(layoutParams);
                visibleForScale = true;
            } else {
                visibleForScale = false;
                turnButton.setVisibility(View.GONE);
            }
        }
	}
    public void hideTurn() {
        if (isEnabled() && visibleForScale) {
            turnButton.setVisibility(View.GONE);
        }
    }
    public void showTurn() {
        // Skipped while the keyboard is up. onKeyboardHidden brings the button back once the
        // keyboard closes.
        if (isEnabled() && visibleForScale && !keyboardShown) {
            turnButton.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onKeyboardShown(int windowHeight) {
        keyboardShown = true;
        // Only a button that is currently on screen is hidden. onKeyboardHidden restores it only
        // when the video size allowed it.
        if (isEnabled() && visibleForScale && turnButton.isShown()) {
            turnButton.setVisibility(View.GONE);
        }
    }
    @Override
    public void onKeyboardHidden() {
        keyboardShown = false;
        if (isEnabled() && visibleForScale && !turnButton.isShown()) {
            turnButton.setVisibility(View.VISIBLE);
        }
    }
}
