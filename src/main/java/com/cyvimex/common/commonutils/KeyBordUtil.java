/*
 * Shows the soft keyboard for a view through its context's InputMethodManager, using SHOW_IMPLICIT
 * rather than a forced request.
 */
package com.cyvimex.common.commonutils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyBordUtil {

    /**
     * 为获得焦点的输入框弹出软键盘
     */
    public static void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
