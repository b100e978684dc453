/*
 * Shows a two-button menu for a red packet at an anchor view. "Open" dismisses the menu and hands
 * the packet to the callback with seat 0, and "cancel" only dismisses it. The dismiss listener
 * reports onPopupClosed(1) to the callback whenever the menu closes.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.struct.RedPacketItem;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

/**
 * 红包的操作菜单，选中后在座位上打开红包
 */
public class MenuPopup extends PopLayout {
    private final View anchorView;

    public MenuPopup(Context context, View anchorView, final RedPacketItem item, final EmojiPanel.PopupCallback callback) {
        super(LayoutInflater.from(context).inflate(R.layout.kk_room_redpacket_menu, null));
        this.anchorView = anchorView;
        setAnimationStyle(R.style.AnimationRightFade);
        getContentView().findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onSeatSelected(0, item);
                }
            }
        });
        getContentView().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.onPopupClosed(1);
                }
            }
        });
    }

    /**
     * Shows the menu at the anchor only when it is not already showing, so repeated calls do
     * nothing.
     */
    public void show() {
        if (!isShowing()) {
            showAt(anchorView);
        }
    }

    /**
     * Restores the fade animation, and update applies it to a window that is already showing.
     */
    public void onResume3() {
        setAnimationStyle(R.style.AnimationRightFade);
        update();
    }

    /**
     * Style 0 clears the animation while paused; onResume3 puts it back.
     */
    public void onPause3() {
        setAnimationStyle(0);
        update();
    }
}
