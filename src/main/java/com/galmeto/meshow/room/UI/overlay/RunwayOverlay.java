/*
 * Drives a room screen's top overlay: a scrolling marquee runway of room items, a queued
 * breaking-news banner, a rank-money label and a timed hot-info bubble. Whether the marquee shows
 * depends on shared state: the runwayVisible and paused flags, hotShown, and whether the banner is
 * showing. The banner's load and hide callbacks and the hot bubble both pause and resume the
 * marquee through pauseRunway and resumeRunway. Hot info runs as a loop through HotInfoHandler:
 * FETCH calls requestHotInfo, a successful reply schedules SHOW, the end of SHOW's animation
 * schedules HIDE, and each reply re-arms FETCH. Taps on runway items or news actions either
 * confirm a jump to another room, show a toast for the current room, or open a web view.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.ActivityTracker;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.TaskManager;
import com.galmeto.kkcommon.room.flyway.MarqueeItem;
import com.galmeto.kkcommon.room.flyway.MarqueeMessageItem;
import com.galmeto.kkcommon.room.flyway.MarqueeView;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.util.AnimatorListener;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.widget.KKDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.breakingnews.BreakingNewsItem;
import com.galmeto.meshow.room.breakingnews.BreakingNewsPanel;
import com.galmeto.meshow.room.breakingnews.BreakingNewsTextView;
import com.galmeto.meshow.room.parser.HotRoomInfoParser;
import com.galmeto.meshow.room.request.LongIdDetailRequest;
import com.galmeto.meshow.room.struct.RoomStatistic;
import com.galmeto.meshow.room.util.RoomDialogUtils;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

import java.lang.ref.WeakReference;
import java.util.List;

public class RunwayOverlay extends BasePanel implements RoomPanelListener.ShowHideListener, BreakingNewsTextView.BreakingNewsListener {
    private long roomId;
    private int roomType;
    private String roomName;
    private Context context;

    private EmojiPanel.OnRankClickListener rankListener;
    public TextView rankText;

    View rankLayout;
    MarqueeView runwayView;

    private BreakingNewsPanel breakingNewsView;

    /**
     * Read once from runwayLayout at construction, then used by slideIn and slideOut as the
     * resting translation of topLayout.
     */
    private final float runwayY;
    private final View topLayout;
    private View runwayLayout;

    /**
     * Only showRunways, showNewsMessage and showMarqueeMessage check this flag; visibility and
     * hot-info handling ignore it.
     */
    private boolean enabled = true;

    public RunwayOverlay(Context context, View root, Long roomId, int roomType, EmojiPanel.OnRankClickListener listener) {
        this.context = context;
        this.roomId = roomId;
        this.roomType = roomType;

        // The handler is created before any message can be posted. With the no-argument Handler
        // constructor it binds to the Looper of the thread that builds this overlay.
        hotHandler = new HotInfoHandler(this);
        topLayout = root.findViewById(R.id.top_2_layout);

        runwayLayout = root.findViewById(R.id.runway_layout);
        runwayY = runwayLayout.getTranslationY();

        runwayView = (MarqueeView) root.findViewById(R.id.runway);
        runwayView.setMarqueeType(1);
        // The marquee asks this checker before it shows. It shows only while the app is in the
        // foreground, no news banner is showing and pauseOnHide has not set paused.
        runwayView.setShowByHoriOrVert(new MarqueeView.VisibilityChecker() {
            @Override
            public boolean shouldShow() {
                return ActivityTracker.getInstance().isForeground() && !breakingNewsView.isShowing() && !paused;
            }
        });
        // The runway container follows the marquee's start and stop. INVISIBLE keeps the space it
        // takes in the layout.
        runwayView.setRunwayListener(new MarqueeView.RunwayListener() {
            @Override
            public void onRunwayStart() {
                runwayLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRunwayStop() {
                runwayLayout.setVisibility(View.INVISIBLE);
            }
        });
        runwayView.setFlowView((ImageView) root.findViewById(R.id.runway_flow));
        runwayLayout.setOnClickListener(runwayClickListener);

        rankListener = listener;
        rankText = (TextView) root.findViewById(R.id.runway_rank);
        rankLayout = root.findViewById(R.id.rank_layout);
        rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankListener != null) {
                    rankListener.onRankClick();
                }
            }
        });

        breakingNewsView = new BreakingNewsPanel(root);
        breakingNewsView.setNewsListener(this);

        hotLayout = (LinearLayout) root.findViewById(R.id.room_hot_rl);
        hotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankListener != null) {
                    rankListener.onRankClick();
                }
            }
        });
        hotText = (TextView) root.findViewById(R.id.room_hot_tv);
        // The bubble starts GONE because HOT_MESSAGE_SHOW only animates a bubble that is currently
        // GONE.
        hotLayout.setVisibility(View.GONE);
    }

    /**
     * Formats the amount in short form through RoomDialogUtils. In the code shown, the only
     * internal caller is onHide, which passes 0 for roomType 8.
     */
    public void showRankMoney(long money) {
        if (String.valueOf(money) != null) {
            Logger.debug("rankmoney", money + "rrr");
            rankText.setText(RoomDialogUtils.formatCountShort(context, money));
        } else {
            rankText.setText("");
        }
    }

    @Override
    public void setPanelVisible(boolean visible) {
        super.setPanelVisible(visible);
        if (visible) {
            runwayView.updateVisibility();
        } else {
            runwayView.hideMarquee();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Passed with every item to showItem. Cleared while the soft keyboard is up, by pauseRunway
     * and by a hot bubble, and set again on keyboard hide and resumeRunway.
     */
    private boolean runwayVisible = true;
    @Override
    public void onKeyboardShown(int height) {
        super.onKeyboardShown(height);
        runwayVisible = false;
    }

    @Override
    public void onKeyboardHidden() {
        super.onKeyboardHidden();
        runwayVisible = true;
    }

    public TextView getRankText() {
        return rankText;
    }

    /**
     * Items pointing at another room, one with a positive id different from roomId, are
     * highlighted and prepared before queuing. This is skipped when roomId equals the user's id.
     * For example, with roomId 100, an item for room 200 is highlighted, while items for room 100
     * or room 0 are queued as they are.
     */
    public void showRunways(List<MarqueeItem> runways) {
        if (!enabled) return;
        for (MarqueeItem item : runways) {
            if (roomId != AppSettings.getInstance().getUserId()){
                if (item.getRoomId() > 0 && item.getRoomId() != roomId) {
                    item.setHighlighted(true);
                    item.prepare();
                }
            }
            runwayView.showItem(item, runwayVisible);
        }
    }

    /**
     * Acts only while the marquee is on screen. Callers that must clear runwayVisible regardless,
     * such as the hot bubble, set it themselves first.
     */
    public void pauseRunway(){
        if(runwayView.isShown()) {
            runwayVisible = false;
            runwayView.hideMarquee();
        }
    }

    /**
     * Blocked while the hot bubble is up, so the bubble's hide path clears hotShown before it
     * calls this. The paused flag is still enforced by the VisibilityChecker inside
     * updateVisibility.
     */
    public void resumeRunway(){
        if(!runwayView.isShown() && !hotShown) {
            runwayVisible = true;
            runwayView.updateVisibility();
        }
    }

    /**
     * Each call starts a new 300 ms animator that moves topLayout from -500 px down to runwayY.
     * slideOut is the exact reverse.
     */
    public void slideIn() {
        ValueAnimator va = ValueAnimator.ofFloat(-500, runwayY);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                topLayout.setTranslationY(((float) animation.getAnimatedValue()));
            }
        });
        va.setDuration(300);
        va.start();
    }

    public void slideOut() {
        ValueAnimator va = ValueAnimator.ofFloat(runwayY, -500);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                topLayout.setTranslationY(((float) animation.getAnimatedValue()));
            }
        });
        va.setDuration(300);
        va.start();
    }

    @Override
    public void onDestroy3() {
        breakingNewsView.release();
    }

    /**
     * Cancels every pending hot message, including FETCH, so polling stops until onShow or
     * onRoomInfo starts it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        breakingNewsView.hideBanner();
        hideHot();
    }

    /**
     * Takes the new room's id, name and type for later click handling and hot requests. It
     * refetches hot info only when dismissed is set, showing the bubble 30000 ms after the reply.
     */
    @Override
    public void onRoomInfo(RoomAlbumInfo roomInfo) {
        roomId = roomInfo.getRoomId();
        roomName = roomInfo.getRoomName();
        roomType = roomInfo.getRoomType();
        if (runwayView != null) {
            runwayView.hideMarquee();
        }

        if (dismissed) {
            hideHot();
            requestHotInfo(30000);
        }
    }

    /**
     * Shared by every enqueued news message. An action with a room id asks to switch rooms, or
     * shows a toast if it is the current room. Otherwise an action with a title opens the web view
     * with request code 1, which needs context to be an Activity.
     */
    BreakingNewsItem.ActionCallback breakingNewsListener = new BreakingNewsItem.ActionCallback() {
        @Override
        public void onActionReady(NewsAction action) {
            if (dismissed) return;

            if (action.hasActionId()) {
                if (action.actionId != roomId) {
                    KKDialog.KKDialogBuilder builder = new KKDialog.KKDialogBuilder(context);
                    builder.setTitle(null);
                    if (!TextUtils.isEmpty(roomName)) {
                        builder.setMessage(ResourceUtil.getFormattedString(R.string.kk_room_horn_to_room, roomName));
                    }else{
                        builder.setMessage(ResourceUtil.getString(R.string.kk_room_horn_to_room_noname));
                    }
                    builder.setPositiveButton(R.string.kk_in,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    AppConfig.sessionCounter = 19;
                                    CommonUtil.enterRoomFrom(context, action.actionId,
                                            action.actionId, action.quantity, action.mode,
                                            CommonUtil.getEnterFrom(null, "Room.Break.News"));
                                    PageStatReporter.report(context, "300", "30009", action.actionId, null, null);
                                }
                            });
                    builder.setNegativeButton(R.string.kk_cancel,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    KKDialog prepareData = builder.create();
                    prepareData.show();
                } else {
                    CommonUtil.showToast(context, R.string.kk_room_current);
                }
            } else if (action.hasTitle()) {
                Intent intent = CommonUtil.getWebViewIntent(context);
                if (intent != null) {
                    intent.putExtra("ActionWebview.url", action.url);
                    intent.putExtra("ActionWebview.title", action.title);
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            }
        }
    };

    public void showNewsMessage(BreakingNewsPanel.BreakingNewsMessageWithEmoji message) {
        if (!enabled) return;

        // The callback is attached here, so each message queued through this method reports its
        // action to breakingNewsListener.
        message.actionCallback = breakingNewsListener;
        breakingNewsView.enqueue(message);
    }

    public void showMarqueeMessage(final MarqueeMessageItem item) {
        if (!enabled) return;

        // The action is built only when the panel asks for it, from the item's room id, type and
        // x. Both timestamp and rank take item.count, order comes from priority, and sequence is
        // fixed at 10000.
        BreakingNewsPanel.BreakingNewsSendMessage msg = new BreakingNewsPanel.BreakingNewsSendMessage() {

            @Override
            public BreakingNewsItem.ActionCallback.NewsAction getActionInfo() {
                return new BreakingNewsItem.ActionCallback.NewsAction(item.getRoomId(), item.getType(), item.getX());
            }
        };
        msg.sender = item.sender;
        Logger.debug("rkt", "823=====type=" + item.priority);
        msg.order = item.priority;
        msg.timestamp = item.count;
        msg.receiver = item.receiver;
        msg.sequence = 10000;
        msg.groupCount = item.groupCount;
        msg.rank = item.count;
        msg.roomName = item.info.nameText;
        msg.rankText = item.info.extraText;
        msg.avatarUrl = GiftManager.getInstance().getIconUrl(item.info.iconId);
        msg.actionCallback = breakingNewsListener;
        breakingNewsView.enqueue(msg);
    }

    /**
     * A banner hides the marquee while it is shown. onNewsHidden brings the marquee back unless
     * the hot bubble is up or the overlay is paused.
     */
    @Override
    public void onNewsLoaded(BreakingNewsItem breakingNewsItem) {
        pauseRunway();
    }

    @Override
    public void onNewsHidden() {
        resumeRunway();
    }

    /**
     * paused must be cleared before resumeRunway, because updateVisibility consults the checker
     * that reads it.
     */
    public void resumeOnShow() {
        paused = false;
        resumeRunway();
    }

    private boolean paused;
    public void pauseOnHide() {
        paused = true;
        pauseRunway();
    }

    /**
     * Uses the smaller background when h is more than 70% of the screen's long side. For example,
     * with a long side of 1920 the threshold is 1344, so h = 1400 picks the small drawable and h =
     * 1200 picks the runway one.
     */
    @Override
    public void onActivityResultCode(int w, int h) {
        if (h > AppConfig.screenLongSide * 0.7) {
            runwayLayout.setBackgroundResource(R.drawable.kk_meshow_vert_top_avatar_backgound_small9);
        } else {
            runwayLayout.setBackgroundResource(R.drawable.kk_meshow_vert_runway_bg);
        }
    }

    @Override
    public void onHide() {
        if (roomType == 8) {
            showRankMoney(0);
        }
        hideHot();
    }

    @Override
    public void onShow() {
        // Clears any bubble and pending messages first, so repeated onShow calls leave just one
        // delayed FETCH, 30000 ms later.
        hideHot();
        hotHandler.sendEmptyMessageDelayed(HOT_MESSAGE_FETCH, HOT_DELAY_FETCH);
    }


    // Handler message codes for the room hot info bubble
    private static final int HOT_MESSAGE_FETCH = 3;
    private static final int HOT_MESSAGE_SHOW = 1;
    private static final int HOT_MESSAGE_HIDE = 2;
    /**
     * HOT_DELAY_FETCH is the wait before the first poll after onShow. HOT_DELAY_HIDE is how long
     * the bubble stays up after its grow animation ends.
     */
    private static final int HOT_DELAY_FETCH = 30000;
    private static final int HOT_DELAY_HIDE = 5000;

    private RoomStatistic hotInfo;
    private LinearLayout hotLayout;
    private TextView hotText;
    private HotInfoHandler hotHandler;
    /**
     * When set, runway and news taps are ignored and onRoomInfo triggers a delayed hot refresh.
     */
    private boolean dismissed = false;
    private boolean hotShown = false;

    /**
     * Holds the overlay only weakly, so delayed messages do not keep it reachable. Messages that
     * arrive after it is collected are dropped.
     */
    private static class HotInfoHandler extends Handler {
        private WeakReference<RunwayOverlay> owner;

        public HotInfoHandler(RunwayOverlay runway) {
            this.owner = new WeakReference<RunwayOverlay>(runway);
        }

        @Override
        public void dispatchMessage(Message msg) {
            RunwayOverlay runway = owner.get();
            if (runway == null) return;

            super.handleMessage(msg);
            switch (msg.what) {
                case HOT_MESSAGE_FETCH:
                    runway.requestHotInfo(0);
                    break;

                case HOT_MESSAGE_SHOW:
                    if (null != runway.hotLayout
                            && runway.hotLayout.getVisibility() == View.GONE && null != runway.hotInfo) {
                        if (null != runway.hotText) {
                            // Type 1 shows a fixed top-rank text. Any other type formats the
                            // increase and the status value into the HTML string resource.
                            if (runway.hotInfo.type == 1) {
                                runway.hotText.setText(runway.context.getResources().getString(
                                        R.string.kk_room_hot_info_top));
                            } else {
                                // The increase is the absolute difference between endTime and
                                // anchorId, with 0 shown as 1. For example, endTime 1500 and
                                // anchorId 1200 give 300, and equal values give 1.
                                long hotIncrease = Math.abs(runway.hotInfo.endTime - runway.hotInfo.anchorId);
                                hotIncrease = hotIncrease == 0 ? 1 : hotIncrease;
                                runway.hotText.setText(Html.fromHtml((runway.context.getResources()
                                        .getString(R.string.kk_room_hot_info,
                                                CommonUtil.formatNumber(hotIncrease)
                                                , String.valueOf(runway.hotInfo.status)))));
                            }
                        }

                        // hotShown is set before the marquee is hidden, so a banner hiding during
                        // the bubble cannot resume it. runwayVisible is cleared explicitly because
                        // pauseRunway does nothing when the marquee is not shown.
                        runway.hotShown = true;
                        runway.hotLayout.setVisibility(View.VISIBLE);
                        runway.runwayVisible = false;
                        runway.pauseRunway();
                        // The bubble grows from 0 to full size on both axes, pivoting at its
                        // top-left, over 300 ms. A 300 ms horizontal wobble follows.
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(runway.hotLayout, "scaleX", 0f, 1f);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(runway.hotLayout, "scaleY", 0f, 1f);
                        scaleX.setDuration(300);
                        scaleY.setDuration(300);
                        runway.hotLayout.setPivotX(0);
                        runway.hotLayout.setPivotY(0);
                        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(runway.hotLayout, "scaleX", 0.96f, 1f, 1.03f, 1f, 0.98f, 1f);
                        scaleX2.setDuration(300);
                        AnimatorSet scaleSet = new AnimatorSet();
                        scaleSet.play(scaleX).with(scaleY).before(scaleX2);
                        scaleSet.start();
                        // The auto-hide timer starts only after the whole set, grow and wobble,
                        // has finished.
                        scaleSet.addListener(new AnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                sendEmptyMessageDelayed(HOT_MESSAGE_HIDE, HOT_DELAY_HIDE);
                            }
                        });
                    }
                    break;

                case HOT_MESSAGE_HIDE:
                    if (runway.hotLayout != null && runway.hotLayout.getVisibility() == View.VISIBLE) {
                        // Shrinks toward the top-left over 300 ms. On end it clears hotShown
                        // before resuming the marquee, then sets GONE so the next SHOW passes its
                        // check.
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(runway.hotLayout, "scaleX", 1f, 0f);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(runway.hotLayout, "scaleY", 1f, 0f);
                        scaleX.setDuration(300);
                        scaleY.setDuration(300);
                        runway.hotLayout.setPivotX(0);
                        runway.hotLayout.setPivotY(0);
                        AnimatorSet scaleSet = new AnimatorSet();
                        scaleSet.play(scaleX).with(scaleY);
                        scaleSet.start();
                        scaleSet.addListener(new AnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                runway.hotShown = false;
                                runway.resumeRunway();
                                runway.hotLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                    break;
            }
        }
    }

    private void requestHotInfo(final long delayMillis) {
        // When hot info is disabled or there is no positive room id, no request is made and FETCH
        // is not re-armed, so polling stops here.
        if (hotDisabled || roomId <= 0) return;

        TaskManager.getInstance().submit(new LongIdDetailRequest(new ResultCallback<HotRoomInfoParser>() {
            @Override
            public void onResult(HotRoomInfoParser result) {
                // delayMillis is 0 when the FETCH loop triggers the request and 30000 when
                // onRoomInfo triggers it. The bubble is scheduled only on success.
                if (result.isSuccess()) {
                    hotInfo = result.roomInfo;
                    if (rankListener != null) {
                        rankListener.onHotInfo(hotInfo);
                    }
                    scheduleHotShow(delayMillis);
                }

                // Runs whether or not the request succeeded. Any pending FETCH is replaced, so
                // exactly one poll stays queued, 300000 ms ahead.
                if (hotHandler.hasMessages(HOT_MESSAGE_FETCH)) {
                    hotHandler.removeMessages(HOT_MESSAGE_FETCH);
                }
                hotHandler.sendEmptyMessageDelayed(HOT_MESSAGE_FETCH, 300000);
            }
        }, roomId));
    }

    private void scheduleHotShow(long delayMillis) {
        if (hotHandler != null) {
            hotHandler.sendEmptyMessageDelayed(HOT_MESSAGE_SHOW, delayMillis);
        }
    }

    /**
     * Cancels show, hide and fetch messages, then removes the bubble at once without animation and
     * lets the marquee resume.
     */
    private void hideHot() {
        if (hotHandler != null) {
            if (hotHandler.hasMessages(HOT_MESSAGE_SHOW)) {
                hotHandler.removeMessages(HOT_MESSAGE_SHOW);
            }
            if (hotHandler.hasMessages(HOT_MESSAGE_HIDE)) {
                hotHandler.removeMessages(HOT_MESSAGE_HIDE);
            }
            if (hotHandler.hasMessages(HOT_MESSAGE_FETCH)) {
                hotHandler.removeMessages(HOT_MESSAGE_FETCH);
            }
        }
        if (hotLayout != null) {
            hotShown = false;
            resumeRunway();
            hotLayout.setVisibility(View.GONE);
        }
    }

    private boolean hotDisabled = false;
    public void setHotDisabled(boolean disabled) {
        this.hotDisabled = disabled;
    }

    private View.OnClickListener runwayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts on whatever item the marquee is showing at tap time.
            if (dismissed || runwayView == null) return;

            final MarqueeItem item = runwayView.getFlyWayMarqueeCurItem();
            if (item == null) return;

            // A non-positive room id shows a not-exists toast. The current room shows the
            // current-room toast. Any other room asks for confirmation before entering it.
            if (item.getRoomId() > 0) {
                if (item.getRoomId() != roomId) {
                    KKDialog.KKDialogBuilder builder = new KKDialog.KKDialogBuilder(context);
                    builder.setTitle(null);
                    if (!TextUtils.isEmpty(roomName)) {
                        builder.setMessage(ResourceUtil.getFormattedString(R.string.kk_room_horn_to_room, roomName));
                    }else{
                        builder.setMessage(ResourceUtil.getString(R.string.kk_room_horn_to_room_noname));
                    }
                    builder.setPositiveButton(R.string.kk_in, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AppConfig.sessionCounter = 3;
                            CommonUtil.enterRoomFrom(context, item.getRoomId(), item.getRoomId(), item.getType(), item.getX(), CommonUtil.getEnterFrom(null, "Room.Runway"));
                            PageStatReporter.report(context, "300", "30008", item.getRoomId(), null, null);
                        }
                    });
                    builder.setNegativeButton(R.string.kk_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    KKDialog prepareData = builder.create();
                    prepareData.show();
                } else {
                    CommonUtil.showToast(context, R.string.kk_room_current);
                }
            } else {
                CommonUtil.showToastMessage(context, ResourceUtil.getString(R.string.kk_room_not_exists));
            }
        }
    };
}
