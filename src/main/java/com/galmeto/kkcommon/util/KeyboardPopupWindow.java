/*
 * Keeps a zero-width, full-height, transparent popup over an activity so that its
 * KeyboardPopLayout is resized when the soft keyboard opens or closes. Callers read that layout
 * through getKeyboardLayout() and must call show() once the anchor view is attached.
 */
package com.galmeto.kkcommon.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.widget.KeyboardPopLayout;

/**
 * 不可见的全高弹窗，随软键盘缩放，用来监听键盘弹出和收起
 */
public class KeyboardPopupWindow extends PopupWindow {

    private KeyboardPopLayout keyboardLayout;

    public KeyboardPopupWindow(Activity activity) {
        super(activity);
        keyboardLayout = new KeyboardPopLayout(activity);
        setContentView(keyboardLayout);
        // Zero width keeps the popup from covering anything, while its height still follows the
        // window.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        // Adjust-resize together with INPUT_METHOD_NEEDED makes the window shrink above the
        // keyboard, so the content layout's height changes with it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    public KeyboardPopLayout getKeyboardLayout() {
        return keyboardLayout;
    }

    public void show(View parent) {
        // Showing needs a window token, which is null before the parent is attached, so the call
        // is skipped then; a popup that is already showing is not shown again.
        if (!isShowing() && parent.getWindowToken() != null) {
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
