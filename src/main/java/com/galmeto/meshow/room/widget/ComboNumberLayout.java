package com.galmeto.meshow.room.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.widget.StrokeTextView;
import com.galmeto.meshow.room.R;

/**
 * 房间刷礼物连刷数量
 */
public class ComboNumberLayout extends FrameLayout{
    private StrokeTextView xText, numText;
    private TextView xPerCountText;
    private int level;
    public static int[] colors = {0xffffffff};
    static int[] strokeColors={0xff000000};

    private AnimatorSet animator;

    private boolean canShowAni;

    public ComboNumberLayout(Context context) {
        this(context, null);
    }

    public ComboNumberLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboNumberLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kk_combo_number_layout, this);
        xText = (StrokeTextView) findViewById(R.id.x);
        numText = (StrokeTextView) findViewById(R.id.num);
        xPerCountText = (TextView) findViewById(R.id.x_per_count);

        setColorLevel(0);
        setVisibility(GONE);

    }

    public int getLevel() {
        return level;
    }

    public ComboNumberLayout setColorLevel(int colorLevel) {
        Logger.debug("", "number color level+" + colorLevel);
        this.level = colorLevel;
        if (colorLevel >= colors.length) {
            level = colors.length-1;
        }
        xText.setColors(colors[level],strokeColors[level]);
        numText.setColors(colors[level],strokeColors[level]);
        return this;
    }

    public int getNumWidth() {
        return numText.getWidth();
    }

    public int getNumRight() {
        return getWidth() - getNumWidth() - xText.getWidth();
    }

    public ComboNumberLayout setXPerCount(int count) {
        if (count <=1) {
            xPerCountText.setVisibility(INVISIBLE);
        } else {
            xPerCountText.setVisibility(VISIBLE);
        }
        xPerCountText.setText(""+count+" ");
        return this;
    }


    public ComboNumberLayout setNumber(int number) {
        Logger.debug("", "set number +" + number);
        numText.setText(""+number+" ");
        return this;
    }

    public void playIfEnabled() {
        if (canShowAni) {
            restartAnimation(0);
        }
    }



    public AnimatorSet getAnimator() {
        ensureAnimator();
        animator.setDuration(300);
        return animator;
    }

    private void startDelayed(int delay) {
        ensureAnimator();
        if (!animator.isRunning()) {
            animator.setStartDelay(delay);
            animator.start();
        }
    }

    private void restartAnimation(int delay) {
        ensureAnimator();
        animator.setDuration(200);
        startDelayed(delay);
    }

    private void ensureAnimator() {

        if (animator == null) {

            animator = new AnimatorSet();

            ObjectAnimator comboNumberScaleAnimatorX = ObjectAnimator.ofFloat(numText, "scaleX", 2f, 1f);
            ObjectAnimator comboNumberScaleAnimatorY = ObjectAnimator.ofFloat(numText, "scaleY", 2f, 1f);
            animator.setDuration(250);
            animator.setInterpolator(new BounceInterpolator());
            animator.playTogether(comboNumberScaleAnimatorX, comboNumberScaleAnimatorY);
            animator.addListener(new Animator.AnimatorListener() {

                boolean cancelled = false;

                @Override
                public void onAnimationStart(Animator animation) {
                    cancelled = false;
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (cancelled) {
                        setScaleX(1f);
                        setScaleY(1f);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    public void setCanShowAni(boolean visibility){
        canShowAni = visibility;
    }
}
