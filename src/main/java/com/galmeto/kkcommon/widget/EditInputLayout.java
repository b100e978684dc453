/*
 * LinearLayout subclass with no behaviour of its own; it only exposes the code and XML
 * constructors, so it can be named in layouts.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 输入框和清除按钮所在的横向布局
 */
public class EditInputLayout extends LinearLayout {

    public EditInputLayout(Context context) {
        super(context);
    }

    public EditInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
