/*
 * ListView whose vertical fading edge shows only at the top.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 顶部渐隐的聊天列表
 */
public class FadingListView extends ListView {

    public FadingListView(Context context) {
        super(context);
        init();
    }

    public FadingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FadingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setVerticalFadingEdgeEnabled(true);
        // 30 dp converted to pixels, e.g. density 2 gives 60 px.
        setFadingEdgeLength((int) (30 * getResources().getDisplayMetrics().density));
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        // Zero strength hides the bottom fade, leaving only the top one.
        return 0;
    }
}
