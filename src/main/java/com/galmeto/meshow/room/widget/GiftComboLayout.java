/*
 * Shows gift combo messages one at a time in an animated banner that is fed from a queue.
 * addMessage and insertByRank place messages into pendingMsgs, and showNext takes the head: it
 * slides the banner in when idle, or updates the visible banner in place when the head falls in
 * the current message's combo window. The state field moves none → startShow → endShow → startHide
 * → none through animator listeners, with queue and state changes guarded by lock. A main-looper
 * Handler runs the delayed steps: code 1 starts the fade-out, code 2 reports the shown message and
 * pulls the next, and code 3 ends the number animation. setListener must be called before messages
 * arrive, because the handler and the hide-end callback call the listener without a null check.
 */
package com.galmeto.meshow.room.widget;

import com.galmeto.kkcommon.CommonSetting;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.chat.GiftComboMessage;
import com.galmeto.meshow.room.chat.GiftWinMessage;

import java.util.LinkedList;

public class GiftComboLayout extends FrameLayout {
    /**
     * Main-looper handler that runs delayed steps by message code. Code 1 starts hideAnimator,
     * code 2 calls onComboShown and advances the queue, and code 3 stops the number frame
     * animation.
     */
    Handler handler;
    private Context context;
    private TextView contentView;

    public GiftWinXLayout winLayout;


    private ImageView bgView;

    private ImageView levelUpView;
    private ImageView numberAnimView;

    private ComboNumberLayout numberLayout;

    private AnimationDrawable levelUpDrawable;
    private AnimationDrawable numberDrawable;

    /**
     * Built lazily by createViewHolder on the first show and reused afterwards; the hide-end
     * callback also reads it.
     */
    GiftComboMessage.ComboViewHolder msgViews;


    private GiftComboListener listener;
    /**
     * Last background level applied, clamped to 5. It starts at 0, so a level-0 message on the
     * first show loads no background drawable.
     */
    private int bgLevel;

    private ObjectAnimator hideAnimator;
    /**
     * Read from the kk_showAni attribute with a default of true; it stays false when the
     * one-argument constructor is used.
     */
    boolean showAnim;

    /**
     * True only when both the layout attribute and the global gift-animation setting are on; the
     * global setting is not read when the attribute is false.
     */
    public boolean isAnimEnabled() {
        boolean enabled;
        if (showAnim) {
            enabled = CommonSetting.getInstance().isAnimGiftEnabled();
        } else {
            enabled = showAnim;
        }
        Logger.debug("hsw", "combo ani = " + enabled);
        return enabled;
    }

    /**
     * Does not inflate the layout, so the child views and the handler stay null; only the
     * attribute constructor produces a usable banner.
     */
    public GiftComboLayout(Context context) {
        super(context);
        this.context = context;
    }

    public GiftComboLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute is read before inflating so that numberLayout.setCanShowAni receives it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GiftComboLayout);
        showAnim = typedArray.getBoolean(R.styleable.GiftComboLayout_kk_showAni, true);
        Logger.debug("hsw", "combo ani get from layout " + showAnim);
        typedArray.recycle();

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.kk_room_chat_combo_gift, this);
        contentView = findViewById(R.id.content);
        winLayout = findViewById(R.id.win);

        bgView = findViewById(R.id.combo_layout_bg);
        levelUpView = findViewById(R.id.level_up_ani);
        // Level-up overlay starts hidden and is shown only by prepareLevelUp.
        levelUpView.setVisibility(INVISIBLE);
        numberLayout = findViewById(R.id.combo_number);
        numberLayout.setCanShowAni(showAnim);
        numberAnimView = findViewById(R.id.combo_number_ani);
        // Bound to the main looper so that delayed steps touch views and animators on the UI
        // thread.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        hideAnimator.start();
                        break;
                    case 2:
                        // After reporting the shown message, draining the queue lets a same-window
                        // combo that arrived meanwhile replace the number in place.
                        listener.onComboShown(GiftComboLayout.this, curMsg);
                        if (pendingMsgs.size() > 0) {
                            showNext();
                        }
                        break;
                    case 3:
                        numberDrawable.stop();
                        numberAnimView.setVisibility(INVISIBLE);
                        break;
                }
            }
        };
    }

    /**
     * Sets the win amount and then fades the win view out.
     */
    public void setWin(int win) {
        winLayout.setWinAmount(win).fadeOut();
    }

    public void setListener(GiftComboListener listener) {
        this.listener = listener;
    }

    /**
     * onComboShown fires whenever a message becomes visible, onComboHidden fires after the
     * fade-out ends, and onComboLevel fires each time updateNumber sees a level of 1 or more.
     */
    public interface GiftComboListener {

        boolean onComboShown(GiftComboLayout current, GiftComboMessage message);

        void onComboHidden(GiftComboLayout current);

        void onComboLevel(int level);
    }

    /**
     * Ordered queue whose head is the next message to show; insertByRank keeps messages with more
     * totalHits ahead.
     */
    LinkedList<GiftComboMessage> pendingMsgs = new LinkedList<>();

    /**
     * none means hidden and idle, startShow means the slide-in is running, endShow means the
     * banner is visible and accepts in-place combo updates, and startHide means the fade is
     * running.
     */
    public enum ComboState {
        none,
        startShow,
        endShow,
        startHide;
    }

    ComboState state = ComboState.none;

    private GiftComboMessage curMsg;

    public boolean isIdle() {
        return ComboState.none.equals(state);
    }

    /**
     * True when the current message or any pending message matches, so a caller can route a combo
     * to the banner already holding it.
     */
    public boolean acceptCombo(String giftKey, int userId, int giftId) {
        if (curMsg != null && curMsg.matchGift(giftKey, userId, giftId)) {
            return true;
        }
        for (int i = 0; i < pendingMsgs.size(); i++) {
            if (pendingMsgs.get(i).matchGift(giftKey, userId, giftId)) {
                return true;
            }
        }

        return false;
    }

    private AnimatorSet showAnimator;
    Object lock = new Object();

    /**
     * Peeks at the head and removes it only once it is actually displayed.
     */
    public void showNext() {
        if (pendingMsgs.size() == 0) {
            return;
        }
        setVisibility(VISIBLE);
        synchronized (lock) {
            final GiftComboMessage poll = pendingMsgs.peek();
            if (poll != null) {

                Logger.debug("hsw", "97===  isCombo " + poll.showInWindow(curMsg));
                boolean isCombo = poll.showInWindow(curMsg);
                // While either animation runs, the head stays queued; the show-end and hide-end
                // callbacks send code 2 or call showNext again.
                if (state.equals(ComboState.startHide) || state.equals(ComboState.startShow)) {
                    Logger.debug("hsw", "97=== wait ani done");
                    return;
                }
                // In endShow, only a message inside the current combo window can update in place;
                // any other message waits until the hide ends and state returns to none.
                if (state.equals(ComboState.endShow) && !isCombo) {
                    return;
                }
                curMsg = poll;
                Logger.debug("hsw", "isGiftWin mCurMsg=" + ((GiftWinMessage) curMsg).hitId);

                // In-place update: rebinds the views, bounces the number, maybe plays level-up,
                // and reports via code 2 after 250 ms. It also rearms the 1600 ms hide timer, so
                // the banner stays up while the combo continues.
                if (state.equals(ComboState.endShow)) {
                    if (!isCombo) {
                        return;
                    }
                    if (curMsg == null) {
                        return;
                    }
                    if (msgViews == null) {
                        msgViews = createViewHolder();
                    }
                    curMsg.onResult(msgViews);
                    numberLayout.playIfEnabled();
                    playLevelUp();
                    setBackgroundByLevelUp(curMsg);
                    Logger.debug("hsw", "97=== combo number");
                    pendingMsgs.remove(poll);
                    handler.sendEmptyMessageDelayed(2, 250);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 1600);
                } else if (state.equals(ComboState.none)) {
                    state = ComboState.startShow;
                    if (msgViews == null) {
                        msgViews = createViewHolder();
                    }
                    curMsg.onResult(msgViews);
                    Logger.debug("hsw", "97=== start show");
                    pendingMsgs.remove(poll);
                    numberLayout.setVisibility(GONE);
                    setBackgroundByLevelUp(curMsg);
                    startShowAnim().start();
                }
            }
        }
    }


    /**
     * Returns true only when animations are on, the message is a first hit and its level is 1 to
     * 5. For example, a first hit at level 3 loads kk_combo_level_up_3. It also runs updateNumber,
     * so every call may start the number background.
     */
    private boolean prepareLevelUp() {
        if (!isAnimEnabled()) {
            return false;
        }
        updateNumber();
        Logger.debug("hsw", "combo is level up=" + curMsg.isFirstHit());
        if (!curMsg.isFirstHit()) {
            levelUpView.setVisibility(GONE);
            return false;
        }
        if (curMsg.getLevel() < 1 || curMsg.getLevel() >= 6) {
            return false;
        }
        if (levelUpView != null) {
            levelUpDrawable = (AnimationDrawable) ResourceUtil.getDrawableByName("kk_combo_level_up_" + curMsg.getLevel());
            levelUpView.setVisibility(VISIBLE);
            levelUpView.setImageDrawable(levelUpDrawable);
        }
        return true;
    }

    private void playLevelUp() {
        if (prepareLevelUp()) {
            levelUpDrawable.start();
        }
    }

    /**
     * Any level of 1 or more is reported to the listener. Levels 1 to 5 also play a number
     * background, 110 dp for levels 1 to 3 and 220 dp for levels 4 and 5; level 6 and above are
     * only reported.
     */
    private void updateNumber() {
        if (!isAnimEnabled()) {
            return;
        }
        Logger.debug("hsw", "97=== number flow levelup=" + curMsg.getLevel());
        if (curMsg.getLevel() < 1) {
            return;
        }
        int level = curMsg.getLevel();
        if (listener != null) {
            listener.onComboLevel(level);
        }

        if (level >= 6) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) numberAnimView.getLayoutParams();
        numberAnimView.setLayoutParams(layoutParams);
        int imageSize = CommonUtil.dpToPxSafe(context, 220);
        if (level < 4) {
            imageSize = CommonUtil.dpToPxSafe(context, 110);
        }
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        // Centres the image on the number and offsets it by its right edge. For example, an image
        // of 330 px, a number width of 90 and a numRight of 20 give -(240)/2 + 20 = -100.
        layoutParams.rightMargin = -(imageSize - numberLayout.getNumWidth()) / 2 + numberLayout.getNumRight();
        if (numberAnimView != null) {
            // A new first hit, or a hidden view, stops the old animation so that a fresh one is
            // started below.
            if (curMsg.isFirstHit() || !numberAnimView.isShown()) {
                if (numberDrawable != null) {
                    numberDrawable.stop();
                }
            }
            // A still-running animation is left alone, so rapid hits do not restart it.
            if (numberDrawable == null || !numberDrawable.isRunning()) {
                numberDrawable = (AnimationDrawable) ResourceUtil.getDrawableByName("kk_combo_number_bg_level_" + level);
                int number = numberDrawable.getNumberOfFrames();
                numberAnimView.setBackgroundDrawable(numberDrawable);
                numberAnimView.setVisibility(VISIBLE);
                numberDrawable.start();
                handler.removeMessages(3);
                // Code 3 hides the view after (frames − 1) × 50 ms; for example, 20 frames give
                // 950 ms.
                handler.sendEmptyMessageDelayed(3, (number - 1) * 50);
            }
        }
    }

    /**
     * Levels above 5 use the level-5 background, so level 8 loads kk_combo_layout_bg_5. The
     * drawable is reloaded only when the clamped level changes.
     */
    private void setBackgroundByLevelUp(GiftComboMessage message) {
        int comboLevel = message.getLevel();
        if (comboLevel > 5) {
            comboLevel = 5;
        }
        if (bgLevel == comboLevel) {
            return;
        }
        bgLevel = comboLevel;
        Drawable levelUpState = ResourceUtil.getDrawableByName("kk_combo_layout_bg_" + comboLevel);
        bgView.setImageDrawable(levelUpState);
    }

    /**
     * Gathers the child views that a message binds into; countView is the same view as
     * contentView.
     */
    private GiftComboMessage.ComboViewHolder createViewHolder() {
        GiftComboMessage.ComboViewHolder viewHolder = new GiftComboMessage.ComboViewHolder();
        viewHolder.nameView = findViewById(R.id.name);
        viewHolder.countView = findViewById(R.id.content);
        viewHolder.iconView = findViewById(R.id.gift);

        viewHolder.avatar = findViewById(R.id.avatar);
        viewHolder.comboNumberLayout = findViewById(R.id.combo_number);
        viewHolder.giftWinLayout = findViewById(R.id.win);

        viewHolder.flashImage0 = findViewById(R.id.user_identify_1);
        viewHolder.flashImage1 = findViewById(R.id.user_identify_2);
        viewHolder.flashImage2 = findViewById(R.id.user_identify_3);
        viewHolder.flashImage3 = findViewById(R.id.user_identify_4);
        return viewHolder;
    }

    @NonNull
    private AnimatorSet startShowAnim() {
        contentView.clearAnimation();
        setAlpha(1f);
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
            final ObjectAnimator slidIn = ObjectAnimator.ofFloat(this, "translationX", -AppConfig.screenShortSide, 10);
            slidIn.setDuration(600);
            ObjectAnimator slideOutBounce = ObjectAnimator.ofFloat(this, "translationX", 10, 0);
            slideOutBounce.setInterpolator(new BounceInterpolator());
            slideOutBounce.setDuration(300);

            // At the end, unless the animation was cancelled, it may play level-up, moves to
            // endShow, reports via code 2 and arms the hide timer.
            showAnimator.addListener(new CancelAwareAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    synchronized (lock) {
                        state = ComboState.startShow;
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    synchronized (lock) {
                        if (!cancelled) {
                            Logger.debug("hsw", "97=== endShow");

                            if (prepareLevelUp()) {
                                Logger.debug("hsw", "97=== lvup start");
                                levelUpDrawable.start();
                            }

                            state = ComboState.endShow;
                            handler.sendEmptyMessage(2);
                            startHideAnim();
                        }
                    }
                }
            });
            showAnimator.play(numberLayout.getAnimator()).with(slideOutBounce).after(slidIn);
        }
        return showAnimator;
    }


    /**
     * Builds the fade-out once but does not start it; code 1, sent 1600 ms later, starts it. Each
     * call cancels the pending code 1, so the timer restarts.
     */
    private ValueAnimator startHideAnim() {

        setAlpha(1f);
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            hideAnimator.setDuration(300);
            hideAnimator.addListener(new CancelAwareAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    synchronized (lock) {
                        state = ComboState.startHide;
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Unless the fade was cancelled, it returns to idle, detaches the click
                    // listeners and hides the per-message views, then tries the next message. Code
                    // 2 is sent if messages are still pending.
                    synchronized (lock) {
                        if (!cancelled) {
                            Logger.debug("hsw", "===719combo hideEnd");
                            state = ComboState.none;
                            msgViews.avatar.setOnClickListener(null);
                            msgViews.nameView.setOnClickListener(null);
                            numberLayout.setVisibility(GONE);
                            msgViews.avatar.setVisibility(GONE);
                            msgViews.nameView.setVisibility(GONE);
                            showNext();
                            if (pendingMsgs.size() > 0) {
                                handler.sendEmptyMessage(2);
                            }
                            listener.onComboHidden(GiftComboLayout.this);
                        }
                    }
                }
            });
        }

        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1600);
        return hideAnimator;
    }

    /**
     * Inserts before the first pending message with fewer totalHits; for example, 7 into [9, 5]
     * lands at index 1. With an empty queue, the message goes first only if it beats the current
     * message. Otherwise it is appended only when it falls in the current message's window, and
     * returns false if not; exceptions also return false.
     */
    public boolean insertByRank(GiftComboMessage poll) {
        try {
            if (pendingMsgs.size() > 0) {
                for (int i = 0; i < pendingMsgs.size(); i++) {
                    if (poll.totalHits > pendingMsgs.get(i).totalHits) {
                        pendingMsgs.add(i, poll);
                        showNext();
                        return true;
                    }
                }
            } else {
                if (poll.totalHits > curMsg.totalHits) {
                    pendingMsgs.add(0, poll);
                    showNext();
                    return true;
                }
            }

            if (curMsg.showInWindow(poll)) {
                pendingMsgs.add(poll);
                showNext();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Marks the banner idle and hides it, without stopping animators or clearing the queue.
     */
    public void reset() {
        state = ComboState.none;
        setVisibility(GONE);
    }

    /**
     * When nothing is shown or the banner is idle, the message goes to the tail and showNext is
     * tried; otherwise it is placed by rank.
     */
    public boolean addMessage(GiftComboMessage poll) {
        try {
            if (curMsg == null || state.equals(ComboState.none)) {
                pendingMsgs.add(poll);
                showNext();
                return true;
            } else {
                return insertByRank(poll);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * onAnimationEnd also fires after a cancel, so this flag lets subclasses skip the end work. It
     * is cleared at each start, so reused animators behave correctly.
     */
    static abstract class CancelAwareAnimatorListener implements Animator.AnimatorListener {
        boolean cancelled = false;

        @Override
        public void onAnimationStart(Animator animation) {
            cancelled = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            cancelled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
