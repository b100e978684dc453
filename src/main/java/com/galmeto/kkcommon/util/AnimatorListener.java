/*
 * No-op Animator.AnimatorListener, so subclasses override only the callbacks they need, such as
 * onAnimationEnd.
 */
package com.galmeto.kkcommon.util;

import android.animation.Animator;

/**
 * 空实现的动画监听，按需覆写
 */
public class AnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
