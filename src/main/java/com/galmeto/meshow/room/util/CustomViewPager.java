/*
 * A ViewPager whose swipe paging stays off until setScrollable(true) is called. While it is off,
 * both touch entry points return false, so touches are neither consumed nor intercepted and pass
 * on to child views.
 */
package com.galmeto.meshow.room.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主要目的是 禁止ViewPager 滑动
 * 在不可滑动的情况下，返回false是关键
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts false, so a freshly inflated pager ignores swipes.
     */
    private boolean scrollable = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
