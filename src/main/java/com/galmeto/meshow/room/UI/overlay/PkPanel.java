/*
 * Drives the two-sided PK overlay of a room: score bars sized from each side's score, player
 * names, a battle clock with a final countdown banner, a win, lose or draw result view, one-tap
 * gift icons and a contributor ranking popup. updatePkInfo is the entry point. It picks the phase
 * from a TimeRangeInfo and sets battleId, which addContributor and startPunishment compare against
 * before they act. updateScore and addContributor then change the shared leftPlayer and
 * rightPlayer objects as live messages arrive. The battle, result and punishment phases each
 * cancel the single countDownTimer before making their own, and the result and punishment timers
 * hide everything through resetLayout when they finish. Most view work is posted to the Handler
 * made in the constructor, so it runs on that Handler's thread.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.parser.PkFansParser;
import com.galmeto.kkcommon.parser.PkParser;
import com.galmeto.kkcommon.room.chat.ChatCallback.TextEllipsizer;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.struct.GiftTarget;
import com.galmeto.kkcommon.struct.ChannelInfo;
import com.galmeto.kkcommon.struct.FriendItem;
import com.galmeto.kkcommon.struct.TimeRangeInfo;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.poplayout.PkRankPopup;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

import java.util.ArrayList;

/**
 * Receives room lifecycle, state and show/hide events through RoomPanelListener. Only onReset,
 * onDestroy3, onHide, onRefresh, setShowTip and onStateChanged do work; the other callbacks are
 * empty.
 */
public class PkPanel extends BasePanel implements RoomPanelListener.LifecycleListener, RoomPanelListener.StateListener, RoomPanelListener.ShowHideListener {

    private Context context;
    private View rootView;
    private long roomId;
    /**
     * Set through setShowTip. When true, the battle phase of updatePkInfo shows the begin toast if
     * info.total equals info.endTime.
     */
    private boolean showBeginTip = false;

    private ImageView pkLeftWhiteLineImg;
    private TextView leftName;
    private TextView rightName;
    private ImageView pkRightWhiteLineImg;
    private RelativeLayout pkLine;
    private RelativeLayout leftResultMask;
    private RelativeLayout leftResultWin;
    private RelativeLayout rightResultMask;
    private RelativeLayout rightResultWin;
    private ImageView leftResultWinBg;
    private ImageView rightResultWinBg;
    private ImageView leftResultWinImg;
    private ImageView rightResultWinImg;
    private ImageView resultDraw;
    private RelativeLayout pkStarAnimationView;//存放pk时增加星星动画的view。

    private TextView pkLeftNum;
    private TextView pkRightNum;

    private RelativeLayout pkLeftLine;
    private RelativeLayout pkRightLine;


    /**
     * Taken from pkInfo.startTime in updatePkInfo. addContributor and startPunishment ignore
     * messages that carry a different battle id. Neither onReset nor onDestroy3 clears it.
     */
    private long battleId;
    private RelativeLayout pkResultRoot; //比分时 pk结束动画
    private RelativeLayout pkRoot; //比分时 pk球 中间部分


    private PkRankPopup rankPopup;
    private EmojiPanel.PkPanelListener pkListener;

    /**
     * Shared by the battle, result and punishment phases. Each phase cancels and nulls the
     * previous timer before creating its own.
     */
    private CountDownTimer countDownTimer; // pk时给进度条返回时间用
    /**
     * Created in the constructor, so it posts to the Looper of the thread that builds the panel.
     * View changes from updatePkInfo, updateScore, addContributor, startPunishment and the star
     * labels all go through it.
     */
    private Handler handler = null;
    /**
     * Held only while the star runnables are posted and while addContributor checks the battle id
     * and posts its runnable; the posted runnables themselves run outside it.
     */
    private Object lock = new Object();

    /**
     * Latest battle info. updatePkInfo sets it, onReset and onDestroy3 clear it, and
     * startPunishment reads the punishment length from it.
     */
    private TimeRangeInfo pkInfo;
    /**
     * The two sides. endTime holds each side's running score, which updateScore rewrites.
     * startTime is passed to GiftManager as that side's gift id, and zero on either side hides
     * both gift icons.
     */
    private ChannelInfo leftPlayer;
    private ChannelInfo rightPlayer;
    private AnimationDrawable winBgAnim;
    private AnimationDrawable winImgAnim;

    /**
     * Captured once in initViews and changed in place by refreshScoreBars, which then passes them
     * back with setLayoutParams so the new widths take effect.
     */
    private RelativeLayout.LayoutParams leftBarParams;
    private RelativeLayout.LayoutParams rightBarParams;
    private LinearLayout.LayoutParams leftLineParams;
    private LinearLayout.LayoutParams rightLineParams;
    /**
     * Minimum width of each score bar in dp; it is converted to pixels on every use.
     */
    private static int minBarDp = 33;
    private RelativeLayout pkLeftGiftIcon;
    private ImageView pkLeftGiftImg;
    private RelativeLayout pkRightGiftIcon;
    private ImageView pkRightGiftImg;
    private Gift leftGift;
    private Gift rightGift;
    /**
     * Created lazily on the first pay prompt and reused afterwards, together with payDialogView,
     * which is inflated once.
     */
    private Dialog payDialog;
    private View payDialogView;

    private RelativeLayout countDownRoot;

    private StartLiveBanner countDownHelper;

    /**
     * Hides the countdown overlay once the banner reports that it has finished.
     */
    StartLiveBanner.Listener countDownListener = new StartLiveBanner.Listener() {
        @Override
        public void onFinished() {
            if (countDownRoot != null)
                countDownRoot.setVisibility(View.GONE);
        }
    };

    /**
     * Pixel width shared by both score bars; refreshScoreBars recomputes it on every call.
     */
    private int totalBarWidth;
    /**
     * Used only to measure the score text, so that each bar can be kept wide enough for its
     * number.
     */
    Paint textPaint;

    /**
     * Looks up every view at once, so rootView must already contain every id used in initViews.
     */
    public PkPanel(Context context, View rootView, long roomId, EmojiPanel.PkPanelListener pkListener) {
        this.context = context;
        this.rootView = rootView;
        this.roomId = roomId;
        this.pkListener = pkListener;
        handler = new Handler();
        initViews(rootView);
    }

    private void initViews(View rootView) {
        countDownHelper = new StartLiveBanner(context, rootView.findViewById(R.id.count_down_layout), (ImageView) rootView.findViewById(R.id.start_live_anim_view), countDownListener, 10);
        pkRoot = (RelativeLayout)rootView.findViewById(R.id.pk_root);
        pkLine = (RelativeLayout)rootView.findViewById(R.id.pk_line);
        countDownRoot = (RelativeLayout)rootView.findViewById(R.id.count_down_root);
        pkLeftGiftIcon = (RelativeLayout)rootView.findViewById(R.id.pk_left_gift_icon);
        pkLeftGiftImg = (ImageView)rootView.findViewById(R.id.pk_left_gift_img);
        pkRightGiftIcon = (RelativeLayout)rootView.findViewById(R.id.pk_right_gift_icon);
        pkRightGiftImg = (ImageView)rootView.findViewById(R.id.pk_right_gift_img);
        pkLeftLine = (RelativeLayout)rootView.findViewById(R.id.pk_left_line);
        progressLine = (RelativeLayout)rootView.findViewById(R.id.progress_line);
        pkLeftNum = (TextView)rootView.findViewById(R.id.pk_left_num);
        pkLeftWhiteLineImg = (ImageView)rootView.findViewById(R.id.pk_left_white_line_img);
        pkRightLine = (RelativeLayout)rootView.findViewById(R.id.pk_right_line);
        pkRightNum = (TextView)rootView.findViewById(R.id.pk_right_num);
        pkRightWhiteLineImg = (ImageView)rootView.findViewById(R.id.pk_right_white_line_img);
        pkCenterLine = (TextView)rootView.findViewById(R.id.pk_center_line);
        leftName = (TextView)rootView.findViewById(R.id.left_name);
        pkTime = (TextView)rootView.findViewById(R.id.pk_time);
        rightName = (TextView)rootView.findViewById(R.id.right_name);
        pkResultRoot = (RelativeLayout)rootView.findViewById(R.id.pk_result_root);
        leftResultMask = (RelativeLayout)rootView.findViewById(R.id.left_result_mask);
        leftResultWin = (RelativeLayout)rootView.findViewById(R.id.left_result_win);
        rightResultMask = (RelativeLayout)rootView.findViewById(R.id.right_result_mask);
        rightResultWin = (RelativeLayout)rootView.findViewById(R.id.right_result_win);
        resultDraw = (ImageView)rootView.findViewById(R.id.result_a_draw);
        leftResultWinBg = (ImageView)rootView.findViewById(R.id.left_result_win_bg);
        leftResultWinImg = (ImageView)rootView.findViewById(R.id.left_result_win_img);
        rightResultWinBg = (ImageView)rootView.findViewById(R.id.right_result_win_bg);
        rightResultWinImg = (ImageView)rootView.findViewById(R.id.right_result_win_img);
        pkStarAnimationView = (RelativeLayout)rootView.findViewById(R.id.pk_star_animation_view);

        // Opens the contributor ranking popup. The popup is made once and gets pkInfo.label only
        // when it is created. Its players are pushed, and its view rebuilt and refreshed, on every
        // click, so it always opens with the current lists.
        pkLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rankPopup == null){
                    rankPopup = new PkRankPopup(context, roomId, pkListener);
                    if (pkInfo != null){
                        rankPopup.setRankInfo(pkInfo.label);
                    }
                }
                rankPopup.setLeftPlayer(leftPlayer);
                rankPopup.setRightPlayer(rightPlayer);
                rankPopup.initView();
                rankPopup.refresh();
                rankPopup.setAnimationStyle(R.style.AnimationRightFade);
                rankPopup.show(PkPanel.this.rootView);
                // Attached again on each click, replacing the earlier listener; it tells
                // pkListener that the ranking closed.
                rankPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (pkListener != null){
                            pkListener.onRankDismiss();
                        }
                    }
                });
                // The show callback and the stats report fire only when a listener was supplied.
                if (pkListener != null){
                    pkListener.onRankShow();
                    PageStatReporter.insertRoomPage("300", "30031", roomId, null);
                }

            }
        });

        // Sends the left gift only when both the gift and the player are known with positive ids.
        // While the pay-remind setting is on, the user confirms in showPayDialog first.
        pkLeftGiftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftGift != null && leftGift.getId() > 0
                        && leftPlayer != null && leftPlayer.id > 0){
                    if (CommonSetting.getInstance().isPkPayRemind()) {
                        showPayDialog(leftGift,leftPlayer);
                    }else {
                        sendPkGift(leftGift,leftPlayer);
                    }
                }
            }
        });
        // Same rule as the left icon, applied to the right side's gift and player.
        pkRightGiftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightGift != null && rightGift.getId() > 0
                        && rightPlayer != null && rightPlayer.id > 0){
                    if (CommonSetting.getInstance().isPkPayRemind()) {
                        showPayDialog(rightGift,rightPlayer);
                    }else {
                        sendPkGift(rightGift,rightPlayer);
                    }
                }
            }
        });

        // These casts need the bars to sit in a RelativeLayout and the white line images in a
        // LinearLayout; any other parent type throws ClassCastException here.
        leftBarParams = ((RelativeLayout.LayoutParams) pkLeftLine.getLayoutParams());
        rightBarParams = ((RelativeLayout.LayoutParams) pkRightLine.getLayoutParams());
        leftLineParams = ((LinearLayout.LayoutParams) pkLeftWhiteLineImg.getLayoutParams());
        rightLineParams = ((LinearLayout.LayoutParams) pkRightWhiteLineImg.getLayoutParams());

        // The panel starts hidden until updatePkInfo reports a running battle or a result.
        resetLayout();
    }

    /**
     * Called on every battle or result update, not just the first, so onPkShow can reach the
     * listener many times.
     */
    private void showPkLayout() {
        pkRoot.setVisibility(View.VISIBLE);
        if (pkListener != null)
            pkListener.onPkShow();
    }

    /**
     * Hides the score area, the result overlay and the countdown, then notifies the listener. The
     * finished result and punishment timers, onReset, onHide and onDestroy3 all use it. It never
     * touches countDownTimer.
     */
    private void resetLayout() {
        pkRoot.setVisibility(View.GONE);
        pkResultRoot.setVisibility(View.GONE);
        countDownRoot.setVisibility(View.GONE);
        if (pkListener != null)
            pkListener.onPkHide();
    }

    /**
     * Floats a "+star" label up from the bottom left of pkStarAnimationView; a score going from
     * 120 to 150 shows +30. The label rises 49dp while fading to half opacity over one second,
     * then is removed.
     */
    private void addLeftStar(final long star) {
        synchronized (lock) {
            handler.post(new Runnable() {
                public void run() {
                    final TextView textView = (TextView) LayoutInflater.from(context).inflate(
                            R.layout.kk_pk_left_star_text_view, null);
                    textView.setText("+" + String.valueOf(star));

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    if (pkStarAnimationView != null)
                        pkStarAnimationView.addView(textView, params);
                    textView.invalidate();

                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
                            -CommonUtil.dpToPxSafe(context, 49));
                    translateAnimation.setDuration(1000);
                    translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

                    AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
                    alpha.setDuration(1000);

                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.addAnimation(alpha);
                    animationSet.setFillEnabled(true);
                    // fillAfter holds the label at its raised, faded end state until it is
                    // removed, instead of letting it snap back.
                    animationSet.setFillAfter(true);
                    textView.setAnimation(animationSet);
                    animationSet.startNow();
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Removal is posted as a separate message rather than done inside the
                            // callback. The getParent check skips a label that was never added
                            // because pkStarAnimationView was null.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (pkStarAnimationView != null && textView != null && textView.getParent() != null) {
                                        textView.clearAnimation();
                                        pkStarAnimationView.removeView(textView);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Mirror of addLeftStar for the right side; the label is also aligned to the right edge of
     * pkStarAnimationView.
     */
    private void addRightStar(final long star) {
        synchronized (lock) {
            handler.post(new Runnable() {
                public void run() {
                    final TextView textView = (TextView) LayoutInflater.from(context).inflate(
                            R.layout.kk_pk_right_star_text_view, null);
                    textView.setText("+" + String.valueOf(star));

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    if (pkStarAnimationView != null)
                        pkStarAnimationView.addView(textView, params);
                    textView.invalidate();

                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
                            -CommonUtil.dpToPxSafe(context, 49));
                    translateAnimation.setDuration(1000);
                    translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

                    AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
                    alpha.setDuration(1000);

                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.addAnimation(alpha);
                    animationSet.setFillEnabled(true);
                    animationSet.setFillAfter(true);
                    textView.setAnimation(animationSet);
                    animationSet.startNow();
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (pkStarAnimationView != null && textView != null && textView.getParent() != null) {
                                        textView.clearAnimation();
                                        pkStarAnimationView.removeView(textView);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });
        }
    }


    //公开方法
    //更新pk信息
    public void updatePkInfo(final TimeRangeInfo info){
        // A null info is ignored. battleId and the duration are set at once on the caller's
        // thread, while the players and views change in the posted runnable.
        if (info != null) {
            this.pkInfo = info;
            battleId = pkInfo.startTime;
            // A duration of zero or less becomes 5 seconds, so startPunishment's duration check
            // passes for every pkInfo stored here.
            if (pkInfo.duration <= 0) {
                pkInfo.duration = 5;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    leftPlayer = info.first;
                    rightPlayer = info.second;
                    // The phase comes from total and remain. total > 0 is the running battle with
                    // total seconds left. total 0 with remain > 0 shows the result for remain
                    // seconds. Anything else, such as total 0 and remain 0, hides the panel.
                    if (info.total > 0) {// pk时
                        showPkLayout();
                        countDownRoot.setVisibility(View.GONE);
                        pkResultRoot.setVisibility(View.GONE);

                        // Cancelled before a new timer is made, so two clocks never write pkTime
                        // at once.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        // Seconds to milliseconds: total 90 gives a 90000 ms timer that ticks once
                        // per second.
                        final long leftTime= info.total * 1000;
                        countDownTimer = new CountDownTimer(leftTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                pkTime.setText(CommonUtil.formatDuration(millisUntilFinished / 1000));
                                // The banner starts once ten or fewer seconds are left, is not
                                // restarted while countDownRoot is visible, and is skipped while
                                // rootView is off screen. Its repeat count is the whole seconds
                                // left, for example 9 when 9400 ms remain.
                                if (millisUntilFinished/1000 <= 10 && countDownHelper != null
                                        && countDownRoot.getVisibility() != View.VISIBLE && rootView.isShown()) {//启动倒计时界面
                                    // Banner failures are printed and swallowed, so the clock
                                    // keeps ticking.
                                    try{
                                        countDownRoot.setVisibility(View.VISIBLE);
                                        countDownHelper.setRepeatCount(((int)millisUntilFinished / 1000));
                                        countDownHelper.start();
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        };

                        // Guard on the computed length; with total of at least 1, the battle timer
                        // is always at least 1000 ms.
                        if (leftTime >= 1000) {
                            countDownTimer.start();
                        }
                        // The begin toast needs both total equal to info.endTime and the flag from
                        // setShowTip.
                        if (info.total == info.endTime && showBeginTip) { //开始pk
                            CommonUtil.showLongToast(context, context.getString(R.string.kk_pk_begin));
                        }
                        if ( pkListener != null)
                            pkListener.onPkUpdate(info);
                    } else if (info.total == 0 && info.remain > 0) {//pk结果
                        // Result phase. pkTime shows the end text, showResult draws the overlay,
                        // and when the remain-second timer finishes the whole panel is hidden.
                        showPkLayout();
                        countDownRoot.setVisibility(View.GONE);
                        pkResultRoot.setVisibility(View.GONE);
                        pkTime.setText(context.getString(R.string.kk_pk_end));

                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        // remain 5 gives a 5000 ms timer whose only effect is calling resetLayout
                        // in onFinish.
                        final long resultTime = info.remain * 1000;
                        countDownTimer = new CountDownTimer(resultTime,1000){
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                resetLayout();
                            }
                        };

                        if (resultTime >= 1000) {
                            countDownTimer.start();
                        }

                        showResult();
                    } else {
                        // Returns early so that names, bars and gift icons are not touched for a
                        // hidden panel.
                        resetLayout();
                        return;
                    }

                    // Names, bars and gift icons update only when both sides are present. A null
                    // name keeps the text shown before.
                    if (leftPlayer != null && rightPlayer != null){
                        if (leftPlayer.name != null){
                            leftName.setText(TextEllipsizer.ellipsize(leftPlayer.name,3));
                        }
                        if (rightPlayer.name != null){
                            rightName.setText(TextEllipsizer.ellipsize(rightPlayer.name, 3));
                        }
                        refreshScoreBars();
                        // The gift icons need a non-zero startTime on both sides, the same test
                        // refreshScoreBars uses to pick the narrower bar width. A side's gift is
                        // looked up only for a positive startTime, and no image loads unless a
                        // gift with a positive id is found.
                        if (leftPlayer.startTime == 0 || rightPlayer.startTime == 0){
                            pkLeftGiftIcon.setVisibility(View.GONE);
                            pkRightGiftIcon.setVisibility(View.GONE);
                        }else {
                            pkLeftGiftIcon.setVisibility(View.VISIBLE);
                            pkRightGiftIcon.setVisibility(View.VISIBLE);
                            //初始化礼物信息
                            if (leftPlayer.startTime > 0) {
                                leftGift = GiftManager.getInstance().getGift(leftPlayer.startTime);
                                if (leftGift != null && leftGift.getId() > 0){
                                    // Loading through the application context keeps the image
                                    // request from being tied to this panel's context.
                                    Glide.with(context.getApplicationContext())
                                            .load(GiftManager.getInstance().buildPath(leftGift.getId()))
                                            .asBitmap()
                                            .into(pkLeftGiftImg);
                                }
                            }
                            if (rightPlayer.startTime > 0) {
                                rightGift = GiftManager.getInstance().getGift(rightPlayer.startTime);
                                if (rightGift != null && rightGift.getId() > 0){
                                    Glide.with(context.getApplicationContext())
                                            .load(GiftManager.getInstance().buildPath(rightGift.getId()))
                                            .asBitmap()
                                            .into(pkRightGiftImg);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * These view fields are declared here but assigned in initViews with the rest.
     */
    private TextView pkTime;
    private TextView pkCenterLine;
    private RelativeLayout progressLine;
    /**
     * Sizes the two score bars from the endTime scores. The shared width is the screen's short
     * side minus 98dp and 21dp when both sides have a gift startTime, otherwise minus 12dp and
     * 21dp. Scores split that width in proportion, a zero score gets the 33dp minimum, and a bar
     * narrower than its own number text is widened to fit it. leftPlayer and rightPlayer are read
     * without null checks, so both must be set.
     */
    private void refreshScoreBars() {
        pkLeftNum.setText(CommonUtil.formatNumber(leftPlayer.endTime));
        pkRightNum.setText(CommonUtil.formatNumber(rightPlayer.endTime));

        if (textPaint == null) {
            textPaint = new Paint();
        }
        textPaint.setTextSize(pkLeftNum.getTextSize());
        // Text width plus 8dp of padding is the narrowest a bar can be while still showing its
        // score.
        float pkLeftNumWidth = textPaint.measureText(pkLeftNum.getText().toString()) + CommonUtil.dpToPxSafe(context,8);
        textPaint.setTextSize(pkRightNum.getTextSize());
        float pkRightNumWidth = textPaint.measureText(pkRightNum.getText().toString()) + CommonUtil.dpToPxSafe(context,8);

        if (leftPlayer.startTime != 0
                && rightPlayer.startTime != 0){
            totalBarWidth = AppConfig.screenShortSide -  CommonUtil.dpToPxSafe(context,98) - CommonUtil.dpToPxSafe(context, 21);
        }else {
            totalBarWidth = AppConfig.screenShortSide  -  CommonUtil.dpToPxSafe(context,12) - CommonUtil.dpToPxSafe(context, 21);
        }

        if (leftPlayer.endTime > 0 && rightPlayer.endTime > 0) {
            // The left share works out to L/(L+R). With totalBarWidth 600px and scores 300 to 100,
            // percent is 3, so the left bar gets 600*3/4 = 450px and the right bar 150px.
            float percent = (leftPlayer.endTime*1.0f)/(rightPlayer.endTime*1.0f);
            leftBarParams.width = (int) (totalBarWidth * percent / (percent + 1));
            rightBarParams.width = totalBarWidth - leftBarParams.width;
            // The minimum is applied to one side only, and the other side takes the remainder so
            // the two still add up to totalBarWidth. With 600px, a 33dp minimum of 66px, and
            // scores 10 to 990, the left bar would be 6px; it is raised to 66px, leaving 534px.
            if (leftBarParams.width < CommonUtil.dpToPxSafe(context, minBarDp)) {
                leftBarParams.width = CommonUtil.dpToPxSafe(context, minBarDp);
                rightBarParams.width = totalBarWidth - leftBarParams.width;
            } else if (rightBarParams.width < CommonUtil.dpToPxSafe(context, minBarDp)) {
                rightBarParams.width = CommonUtil.dpToPxSafe(context, minBarDp);
                leftBarParams.width = totalBarWidth - rightBarParams.width;
            }

        }else if (leftPlayer.endTime == 0 && rightPlayer.endTime > 0) {
            // Only the right side has points, so the left gets the minimum and the right gets the
            // rest. The next branch is the mirror case.
            leftBarParams.width = CommonUtil.dpToPxSafe(context, minBarDp);
            rightBarParams.width = totalBarWidth - leftBarParams.width;
        } else if (leftPlayer.endTime > 0 && rightPlayer.endTime == 0) {
            rightBarParams.width = CommonUtil.dpToPxSafe(context, minBarDp);
            leftBarParams.width = totalBarWidth - rightBarParams.width;
        }else {
            // Both scores are zero, or one is negative: each bar gets the minimum, and together
            // they no longer fill totalBarWidth.
            leftBarParams.width = CommonUtil.dpToPxSafe(context, minBarDp);
            rightBarParams.width = CommonUtil.dpToPxSafe(context, minBarDp);
        }

        // Checked with else-if, so at most one side is widened for its text per call, and the left
        // side is checked first.
        if (leftBarParams.width < pkLeftNumWidth){
            leftBarParams.width = (int) pkLeftNumWidth;
            rightBarParams.width = totalBarWidth - leftBarParams.width;
        }else if (rightBarParams.width < pkRightNumWidth){
            rightBarParams.width = (int) pkRightNumWidth;
            leftBarParams.width = totalBarWidth - rightBarParams.width;
        }

        pkLeftLine.setLayoutParams(leftBarParams);
        pkRightLine.setLayoutParams(rightBarParams);

        //white lines take a third of each bar
        leftLineParams.width = (int) (leftBarParams.width/3f);
        pkLeftWhiteLineImg.setLayoutParams(leftLineParams);

        rightLineParams.width = (int) (rightBarParams.width/3f);
        pkRightWhiteLineImg.setLayoutParams(rightLineParams);
    }


    /**
     * Fills the result overlay from the final scores: the higher endTime wins and equal scores
     * draw. The winner's image animation starts at once and its background animation one second
     * later, while the loser's half gets the kk_7f000000 mask. A draw masks both halves and shows
     * the draw image. Nothing is shown if either side is missing.
     */
    private void showResult() {
        if (leftPlayer == null || rightPlayer == null) {
            return;
        }
        pkResultRoot.setVisibility(View.VISIBLE);
        if (leftPlayer.endTime > rightPlayer.endTime) { // 左边赢
            leftResultWin.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The cast assumes the drawable is an AnimationDrawable; any other drawable
                    // type throws ClassCastException, and only a null drawable is skipped.
                    winBgAnim = (AnimationDrawable) leftResultWinBg.getDrawable();
                    if (winBgAnim != null) {
                        winBgAnim.start();
                    }
                }
            }, 1000);
            winImgAnim = (AnimationDrawable) leftResultWinImg.getDrawable();
            if (winImgAnim != null) {
                winImgAnim.start();
            }
            rightResultWin.setVisibility(View.GONE);
            leftResultMask.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            rightResultMask.setBackgroundColor(context.getResources().getColor(R.color.kk_7f000000));
            resultDraw.setVisibility(View.GONE);
        } else if (leftPlayer.endTime < rightPlayer.endTime) { //右边赢
            leftResultWin.setVisibility(View.GONE);
            rightResultWin.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    winBgAnim = (AnimationDrawable) rightResultWinBg.getDrawable();
                    if (winBgAnim != null) {
                        winBgAnim.start();

                    }
                }
            }, 1000);
            winImgAnim = (AnimationDrawable) rightResultWinImg.getDrawable();
            if (winImgAnim != null) {
                winImgAnim.start();
            }
            leftResultMask.setBackgroundColor(context.getResources().getColor(R.color.kk_7f000000));
            rightResultMask.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            resultDraw.setVisibility(View.GONE);
        } else { // draw
            leftResultWin.setVisibility(View.GONE);
            rightResultWin.setVisibility(View.GONE);
            leftResultMask.setBackgroundColor(context.getResources().getColor(R.color.kk_7f000000));
            rightResultMask.setBackgroundColor(context.getResources().getColor(R.color.kk_7f000000));
            resultDraw.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends one of the gift to the given side through the listener. It then reports a stat event
     * whose code depends on which side, matched with equals, received it. Nothing happens without
     * a listener or a player.
     */
    private void sendPkGift(Gift gift,ChannelInfo player){
        if (pkListener != null && player != null){
            pkListener.sendGift(gift, new GiftTarget(player.id,player.name,0), 1);
            if (leftPlayer != null && leftPlayer.equals(player))
                PageStatReporter.insertRoomPage("300", "30029", roomId, null);
            else if (rightPlayer != null && rightPlayer.equals(player))
                PageStatReporter.insertRoomPage("300", "30030", roomId, null);
        }
    }

    /**
     * The dialog and its view are built once and reused. Each call rewrites the text with the gift
     * price and binds all three buttons again, so they capture this gift and player. The first
     * button sends and turns the remind setting off, so later icon taps send at once. The second
     * sends and keeps reminding, and the third only closes.
     */
    private void showPayDialog(final Gift gift, final ChannelInfo player){
        if (gift == null || player == null) {
            return;
        }

        if (payDialog == null) {
            payDialog = new Dialog(context, R.style.Theme_KKDialog);
        }
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.setCancelable(true);

        if (payDialogView == null) {
            payDialogView = LayoutInflater.from(context).inflate(R.layout.kk_pk_pay_dialog, null);
        }

        TextView text = (TextView)payDialogView.findViewById(R.id.text);
        Button button_1 = (Button)payDialogView.findViewById(R.id.button_1);
        Button button_2 = (Button)payDialogView.findViewById(R.id.button_2);
        Button button_3= (Button)payDialogView.findViewById(R.id.button_3);
        text.setText(context.getResources().getString(R.string.kk_pk_pay_text, String.valueOf(gift.getPrice())));
        button_1.setText(context.getResources().getString(R.string.kk_sure_no_remind));
        button_2.setText(context.getResources().getString(R.string.kk_sure_remind));
        button_3.setText(context.getResources().getString(R.string.kk_cancel));

        button_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sendPkGift(gift, player);
                CommonSetting.getInstance().setPkPayRemind(false);
                payDialog.dismiss();
            }
        });
        button_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sendPkGift(gift, player);
                payDialog.dismiss();
            }
        });
        button_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                payDialog.dismiss();
            }
        });

        payDialog.setContentView(payDialogView);
        payDialog.show();
    }

    /**
     * Records a new contributor for the side whose id matches pkUserId, but only for the current
     * battle. An entry already in the list, found with equals, is removed and added again, which
     * moves it to the end; a new entry is appended. A showing ranking popup then gets both players
     * again and refreshes.
     */
    public void addContributor(PkFansParser cmd) {
        synchronized (lock) {
            if (null != cmd) {
                final long battleId = cmd.pkId;
                final long pkUserId = cmd.pkUserId;
                final FriendItem contributor = cmd.newFansInfo;
                if (null != contributor) {
                    // A contributor from another battle id is dropped.
                    if (this.battleId == battleId) {
                        handler.post(new Runnable() {
                            public void run() {
                                if (leftPlayer != null && leftPlayer.id == pkUserId) {
                                    if (leftPlayer.items == null)
                                        leftPlayer.items = new ArrayList<FriendItem>();
                                    if (leftPlayer.items.size() == 0) {
                                        leftPlayer.items.add(contributor);
                                    } else if (leftPlayer.items.contains(contributor)) {
                                        leftPlayer.items.remove(contributor);
                                        leftPlayer.items.add(contributor);
                                    } else {
                                        leftPlayer.items.add(contributor);
                                    }
                                }
                                if (rightPlayer != null && rightPlayer.id == pkUserId) {
                                    if (rightPlayer.items == null)
                                        rightPlayer.items = new ArrayList<FriendItem>();
                                    if (rightPlayer.items.size() == 0) {
                                        rightPlayer.items.add(contributor);
                                    } else if (rightPlayer.items.contains(contributor)) {
                                        rightPlayer.items.remove(contributor);
                                        rightPlayer.items.add(contributor);
                                    } else {
                                        rightPlayer.items.add(contributor);
                                    }
                                }
                                // A popup that is not showing is left alone, because its click
                                // handler pushes the players again when it next opens.
                                if (rankPopup != null && rankPopup.isShowing()){
                                    rankPopup.setLeftPlayer(leftPlayer);
                                    rankPopup.setRightPlayer(rightPlayer);
                                    rankPopup.refresh();
                                }
                            }
                        });

                    }
                }
            }
        }
    }

    /**
     * Enters the punishment stage for the current battle. It cancels the running timer, hides the
     * countdown and shows the end text and result again. The panel hides after pkInfo.duration
     * seconds, for example 5 seconds when updatePkInfo replaced a duration of 0.
     */
    public void startPunishment(long battleId) {
        if (this.battleId == battleId && pkInfo != null && pkInfo.duration > 0) {
            handler.post(new Runnable() {
                public void run() {
                    // Checked again inside the runnable because onReset or onDestroy3 may clear
                    // pkInfo before it runs.
                    if (pkInfo == null)
                        return;
                    if ( pkListener != null)
                        pkListener.onPunishment();
                    countDownRoot.setVisibility(View.GONE);
                    pkResultRoot.setVisibility(View.GONE);

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    final long punishmentTime = pkInfo.duration * 1000;
                    countDownTimer = new CountDownTimer(punishmentTime,1000){
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            resetLayout();
                        }
                    };
                    if (punishmentTime >= 1000) {
                        countDownTimer.start();
                    }

                    pkTime.setText(context.getString(R.string.kk_pk_end));
                    showResult();
                }
            });
        }
    }

    /**
     * Applies a live score to the side whose id equals cmd.userId. A rise plays a star label
     * showing the difference, while a drop or an equal value is stored without one. The score is
     * written on the caller's thread and only the bar redraw is posted. Until updatePkInfo sets
     * both players, scores are ignored.
     */
    public void updateScore(PkParser cmd) {
        if (null == cmd) {
            return;
        }

        if (leftPlayer!=null && rightPlayer != null){
            if (cmd.userId == leftPlayer.id){
                if (cmd.pkTotal > leftPlayer.endTime){//add star
                    addLeftStar(cmd.pkTotal - leftPlayer.endTime);
                }
                leftPlayer.endTime = cmd.pkTotal;
            }
            if (cmd.userId == rightPlayer.id){
                if (cmd.pkTotal > rightPlayer.endTime){//add star
                    addRightStar(cmd.pkTotal - rightPlayer.endTime);
                }
                rightPlayer.endTime = cmd.pkTotal;

            }
            // The redraw is posted even when cmd.userId matched neither side.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshScoreBars();
                }
            });

        }
    }

    /**
     * Closes the ranking popup only if it exists and is showing.
     */
    public void dismissRankPopup(){
        if (rankPopup != null && rankPopup.isShowing()){
            rankPopup.dismiss();
        }
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomAlbum) {
        //do nothing
    }


    /**
     * Hides the panel and forgets pkInfo, so a later startPunishment does nothing. battleId, the
     * players and any running timer are kept.
     */
    @Override
    public void onReset() {
        resetLayout();
        pkInfo = null;
    }

    /**
     * Releases the countdown banner and nulls it, so onTick can no longer start it. It then hides
     * the panel, clears pkInfo and cancels the timer. The popup reference is only dropped here;
     * closing a showing popup is done by dismissRankPopup.
     */
    @Override
    public void onDestroy3() {
        if(countDownHelper != null) {
            countDownHelper.release();
        }
        countDownHelper = null;
        resetLayout();
        pkInfo = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (rankPopup != null) {
            rankPopup = null;
        }
    }

    @Override
    public void onResume3() {

    }

    /**
     * Lets a showing popup refresh its own state; a hidden or never-created popup is skipped.
     */
    @Override
    public void onRefresh() {
        if (rankPopup != null && rankPopup.isShowing()){
            rankPopup.refreshState();
        }
    }

    @Override
    public void onPause3() {

    }

    /**
     * Hiding the room hides the panel, but pkInfo, battleId and the timer are kept.
     */
    @Override
    public void onHide() {
        resetLayout();
    }

    @Override
    public void onStop() {

    }

    /**
     * Besides the base class handling, stores the flag that enables the battle-begin toast.
     */
    @Override
    public void setShowTip(boolean show) {
        super.setShowTip(show);
        showBeginTip = show;
    }

    @Override
    public void onShow() {

    }


    /**
     * Not an override and empty; the teardown work is in onDestroy3.
     */
    public void onDestroy() {

    }

    /**
     * Passes the fire state and time to the ranking popup only while it is showing.
     */
    @Override
    public void onStateChanged(boolean isFire,long time){
        if (rankPopup != null && rankPopup.isShowing()){
            rankPopup.updateFire(isFire,time);
        }
    }
}
