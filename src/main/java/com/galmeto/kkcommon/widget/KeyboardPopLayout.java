/*
 * Detects the soft keyboard by watching this layout's height change. It compares the window's
 * visible frame with the screen height and reports whether the keyboard is up and how tall it is.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 随软键盘改变大小的布局，按可见区域算出键盘高度并回调
 */
public class KeyboardPopLayout extends FrameLayout {

    public interface OnKeyboardStateListener {
        void onKeyboardStateChanged(boolean show, int keyboardHeight);
    }

    private OnKeyboardStateListener listener;
    private final Rect visibleRect = new Rect();

    public KeyboardPopLayout(Context context) {
        super(context);
    }

    public KeyboardPopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnKeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout pass, which is not a resize, so nothing is reported then.
        if (listener == null || oldh == 0) {
            return;
        }
        getWindowVisibleDisplayFrame(visibleRect);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Example: with a 1920 px screen and a visible bottom of 1100 the height is 820, above
        // 1920 / 4 = 480, so show is true with 820; a bottom of 1800 gives 120, which reports
        // false with height 0.
        int keyboardHeight = screenHeight - visibleRect.bottom;
        // 可见区域少于屏幕的四分之三时认为键盘弹出
        boolean show = keyboardHeight > screenHeight / 4;
        listener.onKeyboardStateChanged(show, show ? keyboardHeight : 0);
    }
}
