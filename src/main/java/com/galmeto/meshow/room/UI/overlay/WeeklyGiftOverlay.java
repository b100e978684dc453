/*
 * Keeps a star strip in step with room info and, on request, shows a ranking page in a popup
 * anchored to the root view. The page is created once and reused, while each showPopup builds a
 * fresh popup whose dismissal is forwarded to the listener. The strip is hidden while the keyboard
 * is up and restored afterwards.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.popup.PopupController;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.rank.StarRankPage;
import com.galmeto.meshow.room.widget.WeeklyGiftStartView;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

public class WeeklyGiftOverlay extends BasePanel {
    private View anchorView;
    WeeklyGiftStartView starView;
    private PopupController popup;
    private StarRankPage giftPanel;
    private Context context;
    private RoomAlbumInfo roomInfo;
    private EmojiPanel.ActionListener dismissListener;

    private boolean starEnabled = true;
    private boolean fullScreen = false;

    public WeeklyGiftOverlay(View root, Context context,
                             EmojiPanel.ActionListener listener, boolean starEnabled) {
        anchorView = root;
        this.context = context;
        dismissListener = listener;
        // fullScreen is fixed here from the constructor flag; a later setStarEnabled call only
        // changes whether onRoomInfo updates the stars.
        fullScreen = !starEnabled;

        starView = (WeeklyGiftStartView) root.findViewById(R.id.gift_star_view);
        setStarEnabled(starEnabled);
    }

    public WeeklyGiftOverlay(View root, Context context, EmojiPanel.ActionListener listener) {
        this(root, context, listener, true);
    }

    public void setStarEnabled(boolean enabled) {
        starEnabled = enabled;
    }

    /**
     * Visibility from before the keyboard appeared, restored as-is when it hides, so a strip that
     * was already hidden stays hidden.
     */
    private int savedVisibility;
    @Override
    public void onKeyboardShown(int height) {
        super.onKeyboardShown(height);
        savedVisibility = starView.getVisibility();
        starView.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardHidden() {
        super.onKeyboardHidden();
        starView.setVisibility(savedVisibility);
    }

    @Override
    public void onDestroy3() {
        if (starView != null) {
            starView.clearStars();
        }
        if (giftPanel != null) {
            giftPanel.release();
            giftPanel = null;
        }
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomInfo) {
        this.roomInfo = roomInfo;
        if (starEnabled) {
            starView.updateStars(roomInfo.getRoomName(), roomInfo.albumPhotos);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (starView != null) {
            starView.clearStars();
        }
        if (giftPanel != null) {
            giftPanel.release2();
        }
    }

    /**
     * Needs onRoomInfo to have run first, since roomInfo is dereferenced. The page's action
     * dismisses whichever popup is current, as popup is reassigned on each call. The animation
     * style is set after show(giftPanel) and before showNow.
     */
    public void showPopup() {
        if (giftPanel == null) {
            giftPanel = new StarRankPage(context, roomInfo, fullScreen);
            giftPanel.setListener(new EmojiPanel.ActionListener() {
                @Override
                public void onAction() {
                    popup.dismiss();
                }
            });
        }
        giftPanel.setRoomId(roomInfo.getRoomId());

        popup = new PopupController(anchorView);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onAction();
                }
            }
        });
        popup.show(giftPanel);
        popup.getPopupWindow().setAnimationStyle(R.style.AnimationRightFade);
        popup.showNow();
    }
}
