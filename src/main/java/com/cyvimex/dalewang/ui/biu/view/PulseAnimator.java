/*
 * A pulse: the view's scale on both axes goes from 1 to 1.1 and back to 1, so at the midpoint it
 * is ten percent larger.
 */
package com.cyvimex.dalewang.ui.biu.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 跳动：放大一下再复原
 */
public class PulseAnimator extends BaseViewAnimator {

    @Override
    protected Animator[] getAnimators(View target) {
        return new Animator[]{
                ObjectAnimator.ofFloat(target, "scaleY", 1, 1.1f, 1),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 1.1f, 1)
        };
    }
}
