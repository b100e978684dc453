/*
 * A TextView that always reports itself as focused and ignores loss of view or window focus, so
 * focus-dependent behaviour such as marquee scrolling keeps running.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A Scrolling TextView that always reports itself as focused.
 */
public class ScrollingTextView extends TextView {

    public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only gaining focus reaches TextView; losing focus is swallowed so its focus-loss
        // handling never runs.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        // Window focus loss is dropped the same way.
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }

    @Override
    public boolean isFocused() {
        // Always returns true, whatever the real focus state, so the text treats itself as focused
        // even when another view has focus.
        return true;
    }

}
