/*
 * Base of the view animations: subclasses supply property animators for a target, and animate()
 * resets the view, then plays them all at once with one shared duration.
 */
package com.cyvimex.dalewang.ui.biu.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * 控件动画的基类：子类给出要同时播放的属性动画
 */
public abstract class BaseViewAnimator {

    protected abstract Animator[] getAnimators(View target);

    /**
     * Resets alpha, scale and vertical offset before playing, so a view left faded or moved by an
     * earlier run, such as a slide out, starts from its normal look. The set's duration applies to
     * every child animator.
     */
    public void animate(View target, long duration) {
        //先把控件复原，再播放
        target.setAlpha(1);
        target.setScaleX(1);
        target.setScaleY(1);
        target.setTranslationY(0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(getAnimators(target));
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
