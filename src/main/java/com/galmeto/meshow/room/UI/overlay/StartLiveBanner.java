/*
 * Plays the start-live animation on an image a set number of times, with 800 ms pauses, then hides
 * the banner and notifies the listener. start posts the first showBanner. Each animation end
 * lowers remainingCount and queues either the next play or the final hide. release cancels the
 * animation and the queued posts, and drops the views.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galmeto.meshow.room.R;

/**
 * 开始直播动画<br>
 * 开播效果
 */
public class StartLiveBanner {
    private Context context;
    private Listener listener;
    private Handler handler;


    private int remainingCount = 3;
    private View bannerView;
    private ImageView bannerImage;
    private Animation animation;

    public StartLiveBanner(Context context, View bannerView, ImageView bannerImage, Listener listener, int maxRemainingCount) {
        this.context = context;
        this.listener = listener;
        this.handler = new Handler(this.context.getMainLooper());

        this.bannerView = bannerView;
        this.bannerImage = bannerImage;

        this.remainingCount = maxRemainingCount;
        // The constructor caps plays at 10, while setRepeatCount sets the count with no cap.
        if (remainingCount > 10) {
            remainingCount = 10;
        }

        animation = AnimationUtils.loadAnimation(context, R.anim.kk_plugin_start_live_anim);
        animation.setAnimationListener(animListener);
    }

    public void setRepeatCount(int repeatCount) {
        remainingCount = repeatCount;
    }

    private Animation.AnimationListener animListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // With a count of 3 the animation plays three times before finishing. A count of 0 or
            // less still plays once, since the first end drops it below 1 and clamps it to 0.
            remainingCount--;
            if (remainingCount <= 0) {
                remainingCount = 0;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bannerView.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onFinished();
                        }
                    }
                }, 800);
            } else {
                handler.postDelayed(hideRunnable, 800);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showBanner();
        }
    };

    private void showBanner() {
        int test = remainingCount;
        // Setting GONE and then VISIBLE forces the banner to be shown again before each play.
        bannerView.setVisibility(View.GONE);
        if (bannerView.getVisibility() != View.VISIBLE) {
            bannerView.setVisibility(View.VISIBLE);
        }
        bannerImage.bringToFront();
        bannerImage.invalidate();
        bannerImage.startAnimation(animation);
    }

    public void start() {
        handler.post(hideRunnable);
    }

    public void release() {
        // An animation that has already ended is kept. A running one loses its listener first, so
        // that cancelling does not trigger the scheduling in onAnimationEnd.
        if (animation != null && !animation.hasEnded()) {
            animation.setAnimationListener(null);
            animation.cancel();
            animation = null;
        }
        if (bannerImage != null) {
            bannerImage.clearAnimation();
            bannerImage = null;
        }
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
            bannerView = null;
        }
        if (handler != null) {
            // Removing every queued post stops both pending replays and the final hide, so
            // onFinished is not called after release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        listener = null;
    }

    public interface Listener {
        void onFinished();
    }
}
