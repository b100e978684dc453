/*
 * Reserves space after each RecyclerView item and paints a divider into it. getItemOffsets adds
 * room at the right, the bottom or both, and onDraw fills the same strips for each visible child.
 * The divider is a theme list divider or a solid colour, and mDividerHeight is its thickness in
 * both directions.
 */
package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView分割线
 * orientation：0 竖线（列之间），1 横线（行之间），2 横竖都画（网格）
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    public static final int BOTH_SET = 2;

    private Drawable mDivider;
    private int mDividerHeight;
    private int mOrientation;

    /**
     * 默认分割线：系统 listDivider
     */
    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        // The drawable's own height sets the thickness, at least 1 pixel. With no drawable, 1
        // pixel of space is still reserved but onDraw paints nothing.
        mDividerHeight = mDivider == null ? 1 : Math.max(1, mDivider.getIntrinsicHeight());
    }

    /**
     * @param dividerHeight 分割线宽度（像素）
     * @param dividerColor  分割线颜色
     */
    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mDivider = new ColorDrawable(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any value other than the two list constants, such as BOTH_SET, reserves both strips.
        // Example: dividerHeight 2 with VERTICAL_LIST gives every item, the last one included, 2
        // px below and none at the right.
        int right = mOrientation == VERTICAL_LIST ? 0 : mDividerHeight;
        int bottom = mOrientation == HORIZONTAL_LIST ? 0 : mDividerHeight;
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation != HORIZONTAL_LIST) {
                int top = child.getBottom() + params.bottomMargin;
                // Extending the line by mDividerHeight past the right edge fills the corner where
                // it meets a vertical line in a grid.
                mDivider.setBounds(child.getLeft(), top, child.getRight() + mDividerHeight, top + mDividerHeight);
                mDivider.draw(c);
            }
            if (mOrientation != VERTICAL_LIST) {
                // The vertical line spans only the child's own height, starting just past its
                // right margin.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, child.getTop(), left + mDividerHeight, child.getBottom());
                mDivider.draw(c);
            }
        }
    }
}
