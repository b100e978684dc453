/*
 * Serves a fixed list of prebuilt views as pager pages: each view is added to the container when
 * its page is created, returned as its own key, matched back by identity, and removed again when
 * its page is destroyed.
 */
package com.galmeto.meshow.room.rank;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RankPagerAdapter extends PagerAdapter {

    /**
     * The list is held, not copied, so changing it outside this adapter changes the count and the
     * pages.
     */
    private List<View> pages;

    public RankPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

}
