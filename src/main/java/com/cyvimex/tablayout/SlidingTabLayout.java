/*
 * Shows one text tab per ViewPager page in a horizontal scroller and underlines the current one.
 * setViewPager makes this view the pager's page listener and builds tabs from the adapter's
 * titles. onPageScrolled stores the page and scroll fraction, scrolls to keep that tab centered
 * and redraws; onDraw then slides the underline between that tab and the next. A tab click only
 * calls setCurrentItem, so the pager stays the one source of the selected index.
 */
package com.cyvimex.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 跟随ViewPager滑动的tab: 标题取自 ViewPager 的 getPageTitle, 当前tab下画指示线
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private LinearLayout mTabsContainer;
    private int mCurrentTab;
    /**
     * Fraction from 0 to 1 of the drag from page mCurrentTab toward the next page, as passed to
     * onPageScrolled.
     */
    private float mCurrentPositionOffset;

    private int indicatorColor = Color.parseColor("#333333");
    private int textSelectColor = Color.parseColor("#333333");
    private int textUnselectColor = Color.parseColor("#999999");
    /**
     * tab宽度(px), 0 时随标题宽度
     */
    private int tabWidth;
    /**
     * Serves both as each title's side padding and as the underline's inset from the tab edges, so
     * on a wrap-content tab the line spans just the text.
     */
    private final int tabPadding;
    private final int indicatorHeight;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport stretches the container to at least this view's width, and enabling
        // drawing lets onDraw paint the underline.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        tabPadding = (int) (20 * density);
        indicatorHeight = (int) (2 * density);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        this.mViewPager = vp;
        // Removing first keeps repeated calls from registering this view twice; the pager must
        // already have an adapter, because notifyDataSetChanged reads it.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * 为 ViewPager 设置由 fragments 组成的adapter, titles 为各页标题
     */
    public void setViewPager(ViewPager vp, final String[] titles, FragmentActivity fa, final ArrayList<Fragment> fragments) {
        vp.setAdapter(new FragmentPagerAdapter(fa.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        setViewPager(vp);
    }

    /**
     * Rebuilds every tab view from the adapter, then takes the selection from the pager's current
     * item.
     */
    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        int count = mViewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setText(mViewPager.getAdapter().getPageTitle(i));
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // A positive tabWidth fixes each tab to that many pixels; zero or less lets each tab
            // wrap its title.
            LinearLayout.LayoutParams params = tabWidth > 0
                    ? new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTabsContainer.addView(tab, params);
        }
        mCurrentTab = mViewPager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == mCurrentTab ? textSelectColor : textUnselectColor);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag position is the left page of the visible pair; storing it here lets onDraw
        // follow the scroll before onPageSelected fires.
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // 让当前tab保持在中间
            int offset = (int) (positionOffset * tab.getWidth());
            // Example: tab left 300, width 200, fraction 0.5, view width 1080 gives offset 100 and
            // scroll x 300 + 100 - 440 = -40.
            scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt gives null when no tab has this index, for example with an empty adapter, so
        // nothing is drawn.
        View current = mTabsContainer.getChildAt(mCurrentTab);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        if (next != null && mCurrentPositionOffset > 0) {
            // Example: current tab spans 0 to 200, next 200 to 500, fraction 0.25: left becomes 50
            // and right 275, then the line is inset by tabPadding on both sides.
            left += mCurrentPositionOffset * (next.getLeft() - left);
            right += mCurrentPositionOffset * (next.getRight() - right);
        }
        mIndicatorPaint.setColor(indicatorColor);
        canvas.drawRect(left + tabPadding, getHeight() - indicatorHeight, right - tabPadding, getHeight(), mIndicatorPaint);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    /**
     * tab宽度(px)
     */
    public void setTabWidthpx(int tabWidth) {
        // Tabs are rebuilt at once only when a pager is attached; otherwise the width applies when
        // setViewPager builds them.
        this.tabWidth = tabWidth;
        if (mViewPager != null) {
            notifyDataSetChanged();
        }
    }
}
