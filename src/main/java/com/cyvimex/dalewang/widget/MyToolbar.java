/*
 * Toolbar that shows its title in its own centered, single-line white TextView; setTitle writes
 * only to that view.
 */
package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 标题居中的Toolbar
 */
public class MyToolbar extends Toolbar {
    private TextView mTitleView;

    public MyToolbar(Context context) {
        this(context, null);
    }

    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleView = new TextView(context);
        mTitleView.setSingleLine();
        mTitleView.setTextSize(17);
        mTitleView.setTextColor(0xffffffff);
        addView(mTitleView, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setTitle(CharSequence title) {
        // mTitleView is still null while the superclass constructor runs, so a title set from
        // there is skipped.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }
}
