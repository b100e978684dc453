/*
 * Answers whether the current page's scrollable view is at its top, which ScrollableLayout checks
 * before pulling its header back down. The page registers itself as the current container and is
 * asked for its view on each check.
 */
package com.cyvimex.dalewang.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * ScrollableLayout 里当前可滚动的子列表（由当前页面提供）
 */
public class ScrollableHelper {

    private ScrollableContainer mCurrentScrollableContainer;

    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.mCurrentScrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        if (mCurrentScrollableContainer == null) {
            return null;
        }
        return mCurrentScrollableContainer.getScrollableView();
    }

    /**
     * 当前列表是否已在顶部
     */
    public boolean isTop() {
        View scrollableView = getScrollableView();
        if (scrollableView == null) {
            // No container or no view counts as being at the top.
            return true;
        }
        if (scrollableView instanceof RecyclerView || scrollableView instanceof AbsListView
                || scrollableView instanceof ScrollView || scrollableView instanceof WebView) {
            // These types report their own scroll range; any other view falls back to its scrollY.
            return !scrollableView.canScrollVertically(-1);
        }
        return scrollableView.getScrollY() <= 0;
    }
}
