/*
 * Shows a gift win multiplier and then fades it away. setWinAmount uses a full image for 500, 1000
 * and 1500, and a text label with the number and a times suffix for any other amount. It returns
 * the view so fadeOut can be chained. fadeOut shows the view, waits, fades it out, then hides it
 * with alpha restored, reusing one animator on every call.
 */
package com.galmeto.meshow.room.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.room.R;

public class GiftWinXLayout extends FrameLayout {

    /**
     * Label for ordinary amounts; its tag holds 1 or 2 to choose between two backgrounds.
     */
    TextView lowLevelText;
    ImageView highLevelImage;

    public GiftWinXLayout(Context context) {
        super(context);
    }

    public GiftWinXLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor inflates the child layout and binds the two views that setWinAmount
     * uses.
     */
    public GiftWinXLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.kk_gift_win_x_layout, this);
        lowLevelText = findViewById(R.id.level_low);
        highLevelImage = findViewById(R.id.level_high);
    }


    public GiftWinXLayout setWinAmount(int win) {
        if (win == 500) {
            lowLevelText.setVisibility(INVISIBLE);
            highLevelImage.setVisibility(VISIBLE);
            highLevelImage.setImageResource(R.drawable.kk_gift_win_500);
        } else if (win == 1000) {
            lowLevelText.setVisibility(INVISIBLE);
            highLevelImage.setVisibility(VISIBLE);
            highLevelImage.setImageResource(R.drawable.kk_gift_win_1000);
        } else if (win == 1500) {
            lowLevelText.setVisibility(INVISIBLE);
            highLevelImage.setVisibility(VISIBLE);
            highLevelImage.setImageResource(R.drawable.kk_gift_win_1500);
        } else {
            // Switches background on each ordinary amount. The first call finds no tag, so it uses
            // x_2 and sets tag 1. The next call sees 1 and uses x_1 with tag 2. The third sees 2
            // and goes back to x_2.
            if (lowLevelText.getTag() != null && ((int) lowLevelText.getTag() == 1)) {
                lowLevelText.setTag(2);
                lowLevelText.setBackgroundResource(R.drawable.kk_gift_win_x_1);
            } else {
                lowLevelText.setBackgroundResource(R.drawable.kk_gift_win_x_2);
                lowLevelText.setTag(1);
            }
            lowLevelText.setVisibility(VISIBLE);
            lowLevelText.setText(win + ResourceUtil.getStringById(R.string.kk_times));
            highLevelImage.setVisibility(INVISIBLE);
        }
        return this;
    }

    private ObjectAnimator fadeAnimator;

    public GiftWinXLayout fadeOut() {
        if (fadeAnimator == null) {
            fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            fadeAnimator.setDuration(300);
            fadeAnimator.setStartDelay(1200);
            fadeAnimator.addListener(new GiftComboLayout.CancelAwareAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hides the view and restores full alpha so the next fadeOut starts from an
                    // opaque view.
                    setVisibility(INVISIBLE);
                    setAlpha(1f);
                }
            });
        }
        // Cancelling before start makes a repeated call run the full 1200 ms delay and 300 ms fade
        // again.
        if (fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        setVisibility(VISIBLE);
        fadeAnimator.start();
        return this;
    }
}
