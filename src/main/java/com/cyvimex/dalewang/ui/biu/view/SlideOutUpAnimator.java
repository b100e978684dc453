/*
 * Fades the view from opaque to invisible while moving it up by its bottom coordinate, read when
 * the animators are built; e.g. a bottom of 300 px ends at a translation of -300.
 */
package com.cyvimex.dalewang.ui.biu.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 向上滑出并淡出
 */
public class SlideOutUpAnimator extends BaseViewAnimator {

    @Override
    protected Animator[] getAnimators(View target) {
        return new Animator[]{
                ObjectAnimator.ofFloat(target, "alpha", 1, 0),
                ObjectAnimator.ofFloat(target, "translationY", 0, -target.getBottom())
        };
    }
}
