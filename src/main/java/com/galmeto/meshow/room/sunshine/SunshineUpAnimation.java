/*
 * Image view that plays a short rise-and-fade of a sun icon: playAnimation places it at the
 * horizontal offset given by setStartX, then moves it up while fading it out over 800 ms. It
 * starts and ends invisible, and stopAnimation or release cancel any running set first.
 */
package com.galmeto.meshow.room.sunshine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.meshow.room.R;

/**
 * 送出阳光后，小阳光从按钮处向上飘起并淡出
 */
public class SunshineUpAnimation extends ImageView {
    private static final long DURATION = 800L;

    private int startX;
    private AnimatorSet animSet;

    public SunshineUpAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.kk_sunshine_yellow);
        setVisibility(INVISIBLE);
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public void playAnimation() {
        stopAnimation();
        setTranslationX(startX);
        setVisibility(VISIBLE);
        // Rises three times the view's height; before layout the height is taken as 30dp, so
        // density 3 gives 90px and a rise of -270px.
        float rise = -3 * (getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().density * 30);
        animSet = new AnimatorSet();
        animSet.playTogether(ObjectAnimator.ofFloat(this, "translationY", 0f, rise),
                ObjectAnimator.ofFloat(this, "alpha", 1f, 0f));
        animSet.setDuration(DURATION);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
                setTranslationY(0f);
                setAlpha(1f);
            }
        });
        animSet.start();
    }

    public void stopAnimation() {
        if (animSet != null) {
            animSet.cancel();
            animSet = null;
        }
        setVisibility(INVISIBLE);
    }

    public void release() {
        stopAnimation();
        setImageDrawable(null);
    }
}
