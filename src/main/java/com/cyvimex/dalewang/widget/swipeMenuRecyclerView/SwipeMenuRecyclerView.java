/*
 * RecyclerView whose rows slide left to reveal a menu: each row is a ViewGroup whose last child is
 * the menu, and the row scrolls its own content by up to that child's width. A horizontal drag
 * past the touch slop is intercepted and tracked in onTouchEvent; on release the row snaps open if
 * dragged past half the menu width, else closed. One open row is tracked, and touching a different
 * row closes it.
 */
package com.cyvimex.dalewang.widget.swipeMenuRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 左滑出菜单的列表：item 布局为横向的 [内容(与列表同宽)] + [菜单]，左滑露出菜单，smoothCloseMenu 收回
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private View mTouchItem;
    private View mOpenItem;
    private boolean mSwiping;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Zero for a non-ViewGroup or for fewer than two children, which keeps such rows from moving
     * since the offset is clamped to 0.
     */
    private int menuWidth(View item) {
        if (!(item instanceof ViewGroup) || ((ViewGroup) item).getChildCount() < 2) {
            return 0;
        }
        ViewGroup group = (ViewGroup) item;
        return group.getChildAt(group.getChildCount() - 1).getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mSwiping = false;
                mTouchItem = findChildViewUnder(e.getX(), e.getY());
                if (mOpenItem != null && mOpenItem != mTouchItem) {
                    smoothCloseMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - mDownX;
                if (mTouchItem != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY)) {
                    mSwiping = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mSwiping || mTouchItem == null) {
            return super.onTouchEvent(e);
        }
        int max = menuWidth(mTouchItem);
        // An open row starts from the full menu width, so a drag to the right closes it. Example:
        // menu 200 wide, open row, finger 50 px right gives 200 - 50 = 150.
        int start = mTouchItem == mOpenItem ? max : 0;
        int x = (int) Math.max(0, Math.min(max, start + mDownX - e.getX()));
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mTouchItem.scrollTo(x, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past the halfway point snaps open: with a 200 px menu, an offset of 101 opens
                // and 100 closes.
                if (x > max / 2) {
                    mTouchItem.scrollTo(max, 0);
                    mOpenItem = mTouchItem;
                } else {
                    mTouchItem.scrollTo(0, 0);
                    if (mOpenItem == mTouchItem) {
                        mOpenItem = null;
                    }
                }
                mSwiping = false;
                break;
        }
        return true;
    }

    /**
     * 收回已打开的菜单
     */
    public void smoothCloseMenu() {
        if (mOpenItem != null) {
            mOpenItem.scrollTo(0, 0);
            mOpenItem = null;
        }
    }
}
