/*
 * Builds a ValueAnimator that moves a view along an arc, with the offsets and height curve
 * supplied by the callback.
 */
package com.galmeto.kkcommon.util.anim;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 让View沿弧线飞出的动画：进度从start到end，横向随进度移动，纵向按回调给出的弧线高度
 */
public class AnimatorFactory {

    public static ValueAnimator create(final View view, final float start, float end, final AnimatorCallback callback) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                // translationX grows linearly with progress; translationY is negated so that a
                // positive arc height lifts the view.
                view.setTranslationX(progress * callback.getMinOffset());
                view.setTranslationY(-callback.getInterpolation(progress) * callback.getMaxOffset());
                // onUpdate gets the distance travelled from start, e.g. start 1, end 0 and
                // progress 0.25 give 0.75.
                callback.onUpdate(Math.abs(progress - start));
            }
        });
        return animator;
    }
}
