/*
 * Vertical layout whose first child is a header that scrolls away before the rest of the content.
 * onMeasure sizes the last child to fill the layout height minus the middle children, so once the
 * header is scrolled off the rest fills the view; onLayout stacks all children edge to edge.
 * Vertical drags move the layout's own scrollY between 0 and the header height: upward while the
 * header still shows, downward only while the current list from getHelper is at its top.
 */
package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 头部可滑出的布局：第一个子控件为头部，上滑先把头部滑出，其余部分停在顶部；
 * 当前列表（getHelper 设置）到顶后下拉再把头部滑回
 */
public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final int mTouchSlop;
    private float mDownY, mLastY;
    private boolean mDragging;
    /**
     * Header height, the furthest the layout scrolls; set in onMeasure and left unchanged while
     * there are fewer than two children.
     */
    private int maxY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 2) {
            return;
        }
        View head = getChildAt(0);
        maxY = head.getMeasuredHeight();
        //头部以下的部分占满整个高度
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int others = 0;
        // Sums only the children between the header and the last one, so the middle children plus
        // the last child equal the full height. Example: height 1000 and one 100 px bar in between
        // gives the last child 900.
        for (int i = 1; i < getChildCount() - 1; i++) {
            others += getChildAt(i).getMeasuredHeight();
        }
        View last = getChildAt(getChildCount() - 1);
        last.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(0, height - others), MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    boolean up = dy < 0;
                    // Upward drags are taken while the header is not fully hidden; downward drags
                    // only while partly scrolled and the inner list cannot scroll further up.
                    if ((up && getScrollY() < maxY) || (!up && getScrollY() > 0 && mHelper.isTop())) {
                        mDragging = true;
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    int dy = (int) (mLastY - ev.getY());
                    // A finger moving up gives a positive dy and scrolls further; the result is
                    // clamped to 0..maxY.
                    scrollTo(0, Math.max(0, Math.min(maxY, getScrollY() + dy)));
                    mLastY = ev.getY();
                }
                return true;
            default:
                mDragging = false;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
