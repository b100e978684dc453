/*
 * Wires a room's top bar and slides it vertically. bind finds top_layout, saves its starting
 * translationY and sends the exit, audience and share button clicks to the callback. release
 * animates the bar from -500 px down to that saved offset, and getOffsetX animates it from the
 * offset back up to -500 px, each over 300 ms. bind must run before either animation, because both
 * use topLayout and the saved offset.
 */
package com.galmeto.meshow.room.UI.b.a.overlay;

import android.animation.ValueAnimator;
import android.view.View;

import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

public class SlidingTopPanel<T extends EmojiPanel.ActorCallback> implements SlidingPanel<T> {
    private View topLayout;
    /**
     * Read once in bind, so the bar comes back to its layout offset and not always to 0.
     */
    private float originalTranslationY;

    @Override
    public void bind(View view, final T callback) {
        topLayout = view.findViewById(R.id.top_layout);
        originalTranslationY = topLayout.getTranslationY();
        view.findViewById(R.id.btn_exit).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onExitClick();
                    }
                });
        view.findViewById(R.id.btn_audience).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onAudienceClick();
                    }
                });
        view.findViewById(R.id.btn_share).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onShareClick();
                    }
                });
    }

    @Override
    public void release() {
        // Always starts at -500, wherever the bar is now, so calling this while the bar is visible
        // first makes it jump up and then slide down.
        ValueAnimator animator = ValueAnimator.ofFloat(-500f, originalTranslationY);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                topLayout.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void getOffsetX() {
        // Returns nothing; it is the reverse of release and changes only translationY, e.g. from 0
        // to -500 px in 300 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(originalTranslationY, -500f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                topLayout.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        animator.setDuration(300);
        animator.start();
    }
}
