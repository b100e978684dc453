/*
 * Small builder that pairs a BaseViewAnimator with a duration and plays it on a view. Duration is
 * 1000 ms unless duration() changes it, and one helper can play on several views in turn.
 */
package com.cyvimex.dalewang.ui.biu.view;

import android.view.View;

/**
 * 控件动画：AnimHelper.with(动画).duration(时长).playOn(控件)
 */
public class AnimHelper {
    private final BaseViewAnimator animator;
    private long duration = 1000;

    private AnimHelper(BaseViewAnimator animator) {
        this.animator = animator;
    }

    public static AnimHelper with(BaseViewAnimator animator) {
        return new AnimHelper(animator);
    }

    public AnimHelper duration(long duration) {
        this.duration = duration;
        return this;
    }

    public void playOn(View target) {
        animator.animate(target, duration);
    }
}
