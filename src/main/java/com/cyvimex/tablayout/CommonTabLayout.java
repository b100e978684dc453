/*
 * Builds a horizontal bar of equal-width tabs from a list of tab entities, each tab an icon above
 * a small title. setTabData rebuilds every child view and click listener, then applies the
 * selection. A click goes through setCurrentTab, which stores the index and recolors all tabs;
 * then the listener hears onTabSelect, or onTabReselect when the clicked tab was already current.
 * Child view i is paired with entity i by index, so both lists must keep the same length and
 * order.
 */
package com.cyvimex.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.tablayout.listener.CustomTabEntity;
import com.cyvimex.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 底部导航: 每个tab为上图标下标题, 平分宽度
 */
public class CommonTabLayout extends LinearLayout {
    private final int textSelectColor = Color.parseColor("#333333");
    private final int textUnselectColor = Color.parseColor("#999999");

    /**
     * Own copy of the entities, kept in step with the child views and replaced wholesale by each
     * setTabData call.
     */
    private ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    /**
     * Starts at 0, so the first tab shows as selected after setTabData unless set earlier; a value
     * outside the tab range leaves no tab highlighted.
     */
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        mTabEntitys.clear();
        mTabEntitys.addAll(tabEntitys);
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mTabEntitys.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            // Sizes are dp scaled by density: at density 2 the padding is 8 px and the icon 48 by
            // 48 px.
            int padding = (int) (4 * density);
            tab.setPadding(0, padding, 0, padding);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setText(mTabEntitys.get(i).getTabTitle());
            tab.addView(title);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is stored before the listener runs, so getCurrentTab inside
                    // onTabSelect already returns the new position.
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            // Zero width with weight 1 splits the bar's width evenly among the tabs that are not
            // GONE.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabSelection();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        this.mCurrentTab = currentTab;
        updateTabSelection();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * 隐藏第 position 个tab
     */
    public void hideview(int position) {
        // Position must be an existing tab index; the hidden tab keeps its index, so later
        // positions and mCurrentTab do not shift.
        getChildAt(position).setVisibility(GONE);
    }

    private void updateTabSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is the LinearLayout built in setTabData, whose child 0 is the icon and
            // child 1 the title.
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean isSelect = i == mCurrentTab;
            CustomTabEntity entity = mTabEntitys.get(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(isSelect ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) tab.getChildAt(1)).setTextColor(isSelect ? textSelectColor : textUnselectColor);
        }
    }
}
