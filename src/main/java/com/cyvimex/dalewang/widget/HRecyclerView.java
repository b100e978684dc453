/*
 * Keeps a horizontal list scrolling inside a vertically scrolling parent by deciding, for each
 * touch event, whether the parent may intercept. The start point recorded on down is the reference
 * for every later move.
 */
package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在竖向列表里的横向RecyclerView：横向滑动时不让父控件拦截
 */
public class HRecyclerView extends RecyclerView {
    private float downX, downY;

    public HRecyclerView(Context context) {
        super(context);
    }

    public HRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a move of 30 px right and 10 px down gives 30 >= 10, so the parent
                // stays blocked; a tie also counts as horizontal.
                getParent().requestDisallowInterceptTouchEvent(Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY));
                break;
            default:
                // Up, cancel and any other action hand interception back to the parent.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
