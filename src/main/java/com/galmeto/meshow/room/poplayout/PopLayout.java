/*
 * A PopupWindow that covers an anchor view, with a transparent background and taking focus, which
 * closes on an outside touch. showAt first sizes the window to the anchor through bindAnchor. It
 * then places the window at the anchor's coordinates in its window and calls onShow, so subclasses
 * can override both hooks.
 */
package com.galmeto.meshow.room.poplayout;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 房间里盖在锚点视图上的弹出层，大小与锚点一致
 */
public class PopLayout extends PopupWindow {

    public PopLayout(View contentView) {
        // MATCH_PARENT is only the starting size; bindAnchor replaces it once the anchor has been
        // laid out.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    /**
     * 弹出前按锚点调整大小，子类可据此调整自己的布局
     */
    public void bindAnchor(View anchor) {
        // An anchor that has not been measured reports 0, so the window keeps its previous size
        // instead of shrinking to nothing.
        if (anchor.getWidth() > 0 && anchor.getHeight() > 0) {
            setWidth(anchor.getWidth());
            setHeight(anchor.getHeight());
        }
    }

    /**
     * 已弹出，panelView为锚点
     */
    public void onShow(View panelView) {
    }

    public void showAt(View anchor) {
        bindAnchor(anchor);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1]);
        onShow(anchor);
    }
}
