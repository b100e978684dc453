/*
 * Supplies the view, size, offsets, animation and background a PopupController builds its
 * PopupWindow from, plus a release hook.
 */
package com.galmeto.kkcommon.popup;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface PopupContent {

    View getView();

    void release();

    int getOffsetX();

    int getOffsetY();

    int getWidth();

    int getHeight();

    int getAnimationStyle();

    Drawable getBackground();

    boolean isFocusable();
}
