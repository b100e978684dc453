/*
 * Manages one PopupWindow at a time, built from a PopupContent and shown against a fixed anchor
 * view. show must be called first: it dismisses any showing window, creates a focusable window
 * sized by the content, and wires touch and dismiss handling. One of the show variants then
 * displays it and reports a page-show stat. On dismiss the caller's listener runs, then release
 * frees the content, reports a click stat and clears both listeners, so listeners must be set
 * again for each new popup.
 */
package com.galmeto.kkcommon.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.PageStatReporter;

public class PopupController {

    protected View anchor;

    protected PopupContent content;

    protected PopupWindow window;
    /**
     * Used only as the log tag.
     */
    private final String tag = "RoomPoper";
    protected PopupWindow.OnDismissListener dismissListener;

    protected TouchListener touchListener;

    private String statTag;
    private String statId;
    private Context context;

    public PopupController(View anchor) {
        this.anchor = anchor;
    }

    public View getAnchor() {
        return anchor;
    }

    /**
     * Only builds and configures the window; nothing appears until showNow or a gravity variant is
     * called.
     */
    public void show(PopupContent content) {
        if (isShowing())
            dismiss();

        this.content = content;
        // The final true makes the window focusable from construction.
        window = new PopupWindow(content.getView(),
                content.getWidth(), content.getHeight(), true);

        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.verbose(tag, "mPopupWindow onTouch x=" + event.getX() + ",y=" + event.getY()
                        + "  " + event.getAction());
                boolean res = false;
                // With no content or touch listener, events pass through unhandled.
                if (PopupController.this.content == null || touchListener == null)
                    return res;

                // MotionEvent action codes 0 to 4 are down, up, move, cancel and outside; anything
                // above 4 is not forwarded.
                if (event.getAction() > 4)
                    return res;

                // Example: a touch at y=20 in content with vertical offset 300 reaches the
                // listener as 320, while x is passed unchanged.
                float y = PopupController.this.content.getOffsetY() + event.getY();
                res = touchListener.onTouch2(event.getAction(), event.getX(), y);
                Logger.info(tag, "res = " + res + ",y==" + PopupController.this.content.getOffsetY());
                return res;
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null)
                    dismissListener.onDismiss();

                // release runs after the caller's listener, so that listener can still read the
                // content through getContent.
                release();
            }
        });

        window.setAnimationStyle(content.getAnimationStyle());

        window.setBackgroundDrawable(content.getBackground());
        window.setTouchable(true);
        window.setOutsideTouchable(false);
        window.setFocusable(true);
    }

    /**
     * An empty tag keeps any earlier statTag, while id and context are always overwritten, even
     * with null.
     */
    public void setStatInfo(String tag, String id, Context context) {
        if (!android.text.TextUtils.isEmpty(tag)) {
            this.statTag = tag;
        }
        this.statId = id;
        this.context = context;
    }

    /**
     * Without a stat id nothing is reported.
     */
    protected void reportShow() {
        if (!android.text.TextUtils.isEmpty(statId)) {
            PageStatReporter.insertNormalPage(context, statId, "99");
        }
    }

    protected void reportClick() {
        if (!android.text.TextUtils.isEmpty(statId)) {
            PageStatReporter.insertPageWithState(context, PageStatReporter.resolvePageName(statId),
                    statTag, false, false);
        }
    }

    public PopupContent getContent() {
        return content;
    }

    public PopupWindow getWindow() {
        return window;
    }

    public PopupWindow getPopupWindow() {
        return window;
    }

    public PopupContent getPopLayout() {
        return content;
    }

    /**
     * Does nothing unless show has built the window and its content has not been released since;
     * the anchor serves as the parent view for showAtLocation.
     */
    public void showNow() {
        if (anchor != null && content != null && window != null) {
            window.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    content.getOffsetX(), content.getOffsetY());

            reportShow();
        }
    }

    /**
     * Uses the content's x offset but a fixed y of 0, unlike showWithGravityOffset.
     */
    public void showWithGravity(int gravity) {
        if (anchor != null && content != null && window != null) {
            window.showAtLocation(anchor, gravity,
                    content.getOffsetX(), 0);

            reportShow();
        }
    }

    public void showWithGravityOffset(int gravity) {
        if (anchor != null && content != null && window != null) {
            window.showAtLocation(anchor, gravity,
                    content.getOffsetX(), content.getOffsetY());

            reportShow();
        }
    }

    /**
     * Reached from the window's dismiss listener and also callable directly.
     */
    public void release() {
        if (window != null) {
            // Content is nulled after use, so a second release neither releases it nor reports a
            // click again.
            if (content != null) {
                content.release();
                reportClick();
                content = null;
            }
        }
        // Listeners are cleared even when there was no window or content.
        dismissListener = null;
        touchListener = null;
    }

    /**
     * Goes through the dismiss listener set in show, which in turn calls release.
     */
    public void dismiss() {
        if (window != null)
            window.dismiss();
    }

    public void setDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Alias of setDismissListener.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        setDismissListener(listener);
    }

    public boolean isShowing() {
        if (window != null) {
            return window.isShowing();
        }
        return false;
    }

    /**
     * Has no effect before show, and each show builds a new window, so call it after show.
     */
    public void setInputMode(int mode) {
        if (window != null)
            window.setSoftInputMode(mode);
    }

    public interface TouchListener {
        /**
         * Receives touch events intercepted by the popup; y is shifted by the content's vertical offset.
         */
        boolean onTouch2(int action, float x, float y);
    }
}
