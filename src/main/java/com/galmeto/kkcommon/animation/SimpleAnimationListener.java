/*
 * Adapter for Animation.AnimationListener with empty start and repeat callbacks, so subclasses
 * only implement onAnimationEnd.
 */
package com.galmeto.kkcommon.animation;

import android.view.animation.Animation;

public abstract class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
