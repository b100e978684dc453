/*
 * Drives the room's bottom bar. It wires the public chat, private chat, more and gift buttons to
 * an EmojiPanel.BottomBarListener, shows or hides the bar, and toggles a red badge on the gift
 * button. It also runs an idle nudge on the gift button: startTimer posts message 1 for one minute
 * later, message 1 shakes the button and queues message 2 for 2.7 s later, and message 2 shakes it
 * once more, so each start gives at most two shakes. Each shake ends by sending three flower views
 * up with a fade. onShow starts the timer; onHide, onStop and a gift click clear it.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.ActivityTracker;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.util.AnimationHelper;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.AnimatorListener;
import com.galmeto.kkcommon.util.anim.AnimatorCallback;
import com.galmeto.kkcommon.util.anim.AnimatorFactory;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

public class BottomPanel extends BasePanel
        implements RoomPanelListener.ShowHideListener {

    private ImageView giftRedIcon;
    private ImageView giftButton;
    private final View bottomLayout;
    private final View flower1;

    private final View flower2;
    private final View flower3;
    private RotateAnimation rotateAnimation;
    private TextView chatNum;

    @Override
    public void onHide() {
        stopTimer();
    }

    @Override
    public void onShow() {
        startTimer();
    }

    EmojiPanel.BottomBarListener listener;

    /**
     * Built with the no-argument Handler constructor while the field initialisers run, so it binds
     * to the Looper of the thread creating the panel, which must have one; every delayed message
     * below runs on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    playShakeAnimation();
                    // Queues the second shake 2700 ms later. Message 2 does not reschedule
                    // anything, so the chain stops there until startTimer is called again.
                    sendEmptyMessageDelayed(2, 2700);
                    break;
                case 2:
                    playShakeAnimation();
                    break;
                default:
                    break;
            }
        }
    };

    public BottomPanel(Context context, View root, EmojiPanel.BottomBarListener listener) {
        // Runs before any view is looked up, so an override must not rely on the view fields.
        resetState();
        this.listener = listener;
        bottomLayout = root.findViewById(R.id.bottom_layout);
        root.findViewById(R.id.btn_public_chat).setOnClickListener(clickListener);
        root.findViewById(R.id.btn_private_chat).setOnClickListener(clickListener);
        root.findViewById(R.id.btn_more).setOnClickListener(clickListener);
        root.findViewById(R.id.btn_gift).setOnClickListener(clickListener);

        giftRedIcon = (ImageView) root.findViewById(R.id.kk_stock_gift_red_icon);
        giftButton = (ImageView) root.findViewById(R.id.btn_gift);
        flower1 = root.findViewById(R.id.kk_gift_flower1);
        flower2 = root.findViewById(R.id.kk_gift_flower2);
        flower3 = root.findViewById(R.id.kk_gift_flower3);
        chatNum = (TextView) root.findViewById(R.id.chat_num);
    }

    private void playShakeAnimation() {
        // A new animation is built on every shake. Repeat count 1 with REVERSE mode gives two
        // passes: forward from -10 to 10, then back again.
        rotateAnimation = AnimationHelper.createRotateAnimation(200, -10f, 10f, 0.5f, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        giftButton.startAnimation(rotateAnimation);

        // The listener is attached after startAnimation but still fires, because the animation
        // only advances on later frames of this same thread.
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Staggers the three flowers at 300, 600 and 900 ms; flower1 travels towards 2 and
                // the other two towards -2.
                flyFlower(flower1, 0, 2, 300);
                flyFlower(flower2, 0, -2, 600);
                flyFlower(flower3, 0, -2, 900);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Animates v from start to end over 800 ms after the given delay. start and end must differ,
     * because onUpdate divides by the distance between them.
     */
    private void flyFlower(final View v, final float start, final float end, long delay) {
        final ValueAnimator valueAnimator = AnimatorFactory.create(v, start, end, new AnimatorCallback() {
            @Override
            public int getMinOffset() {
                return CommonUtil.dpToPxSafe(ActivityTracker.getAppContext(), 6.0f);
            }

            @Override
            public int getMaxOffset() {
                return CommonUtil.dpToPxSafe(ActivityTracker.getAppContext(), 15.0f);
            }

            @Override
            public float getInterpolation(float originalProgress) {
                // Eases out. For progress p > 0 it returns |(p-1)^2 - 1|, so 0.5 maps to |0.25 -
                // 1| = 0.75 and 1 maps to 1. p = 0 takes the other branch and gives |1 - 1| = 0.
                return Math.abs((originalProgress > 0 ? originalProgress - 1 : originalProgress + 1) * (originalProgress > 0 ? originalProgress - 1 : originalProgress + 1) - 1);
            }

            @Override
            public void onUpdate(Float distance) {
                float allDistance = Math.abs(end - start);
                // Fades as the distance grows. With start 0 and end 2, a distance of 0 gives alpha
                // 1 and a distance of 2 gives (2 - 1.4) / 2 = 0.3.
                v.setAlpha((allDistance - distance * 0.7f) / allDistance);
            }
        });
        valueAnimator.setDuration(800);
        valueAnimator.setStartDelay(delay);
        valueAnimator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Makes the flower fully transparent when its flight ends, so it stays invisible
                // until the next shake animates it again.
                v.setAlpha(0f);
            }
        });
        valueAnimator.start();
    }

    protected void resetState() {

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_public_chat) {
                listener.onPublicChatClick();
            } else if (v.getId() == R.id.btn_private_chat) {
                listener.onPrivateChatClick();
            } else if (v.getId() == R.id.btn_sunshine) {
            } else if (v.getId() == R.id.btn_more) {
                listener.onMoreClick();
            } else if (v.getId() == R.id.btn_gift) {
                listener.onGiftClick();
                // Opening the gift panel also cancels any pending shakes.
                stopTimer();
            }
        }
    };

    public void setGiftRedIconVisible(boolean giftRedIconVisible) {
        // The badge view may be absent from the layout; then findViewById left the field null and
        // this call does nothing.
        if (giftRedIcon != null) {
            if (giftRedIconVisible) {
                giftRedIcon.setVisibility(View.VISIBLE);
            } else {
                giftRedIcon.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onDestroy3() {
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomInfo) {
        resetState();
    }

    public void show() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public int getLayoutHeight() {
        // View height is 0 until the bar has been through its first layout pass.
        return bottomLayout.getHeight();
    }

    public void hide() {
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        // Pending shakes are cleared before the call is delegated to BasePanel.
        stopTimer();
        super.onStop();
    }

    public void stopTimer() {
        // A null token removes every queued message and callback on this handler, including a
        // pending message 2.
        handler.removeCallbacksAndMessages(null);
    }

    public void startTimer() {
        // Drops any queued first shake, so repeated calls restart the one-minute wait instead of
        // stacking shakes. A message 2 that is already queued is kept.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 60 * 1000);
    }
}
