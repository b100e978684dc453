/*
 * Pull-to-refresh layout that leaves a gesture to its children once it turns clearly horizontal.
 * The decision is sticky: after a move passes the touch slop horizontally and exceeds the vertical
 * travel, interception stays off until the next down, up or cancel.
 */
package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * 下拉刷新：横向滑动（轮播图等）时不拦截
 */
public class MySwipeRefreshLayout extends SwipyRefreshLayout {
    private float startX, startY;
    private boolean mIsVpDragger;
    /**
     * System touch slop scaled for the screen; smaller horizontal moves never count as a sideways
     * drag.
     */
    private final int mTouchSlop;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsVpDragger) {
                    return false;
                }
                float distanceX = Math.abs(ev.getX() - startX);
                float distanceY = Math.abs(ev.getY() - startY);
                // Example: 20 px across and 5 px down with a slop of 8 marks the gesture
                // horizontal, and later moves return false at once.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
