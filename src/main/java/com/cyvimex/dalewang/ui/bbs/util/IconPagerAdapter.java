package com.cyvimex.dalewang.ui.bbs.util;

/**
 * Lets a pager adapter also report an icon resource for each page.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
