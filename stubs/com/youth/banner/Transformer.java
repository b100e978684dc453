// Stands in for youth5201314's banner 1.4 (com.youth.banner.Transformer), which no registry serves: the page
// animations a Banner can turn with.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;

    /** 当前页向左滑出，下一页从后面淡入放大 */
    public static class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View page, float position) {
            if (position <= 0f) {
                page.setTranslationX(0f);
                page.setAlpha(1f);
                page.setScaleX(1f);
                page.setScaleY(1f);
            } else if (position <= 1f) {
                float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
                page.setAlpha(1 - position);
                page.setTranslationX(-page.getWidth() * position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }
}
