/*
 * Runs gift sending for a room. It keeps a receiver list and a current selection, opens the gift
 * popup through a PopupController, sends gift commands as text through a RoomView, and drives a
 * combo button that repeats the last send. The receiver list, the selection and the pending picks
 * are static, so every GiftPanel instance shares them. Room, channel and user events rebuild them,
 * and entries flagged isLight survive those rebuilds. Most outside calls queue work on
 * GiftHandler, which reaches the panel through a weak reference and runs popup, combo-hide, toast
 * and dialog steps on its looper.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.message.LoadState;
import com.galmeto.kkcommon.parser.GiftSendParser;
import com.galmeto.kkcommon.parser.GiftStockUpdateParser;
import com.galmeto.kkcommon.popup.PopupController;
import com.galmeto.kkcommon.room.RoomView;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.TimedPlayTask;
import com.galmeto.kkcommon.struct.ChannelInfo;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.TimeRangeInfo;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.widget.RoundProgressBar;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.CountdownScheduler;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.SampleHolder;
import com.galmeto.meshow.room.chat.GiftComboManager;
import com.galmeto.meshow.room.chat.GiftWinMessage;
import com.galmeto.meshow.room.poplayout.GiftPopup;
import com.galmeto.meshow.room.poplayout.GiftScroller;
import com.galmeto.meshow.room.struct.ArtistInfo;
import com.galmeto.meshow.room.UI.hori.mgr.popup.GiftNumPopup;
import com.galmeto.meshow.room.util.RoomDialogUtils;
import com.galmeto.meshow.room.widget.ComboNumberLayout;
import com.galmeto.meshow.room.widget.GiftComboBtn;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes the room panel's state, message and show/hide listener roles; onReset, onShow and
 * onStateChanged do nothing.
 */
public class GiftPanel extends BasePanel implements RoomPanelListener.StateListener, RoomPanelListener.MessageListener,
        RoomPanelListener.ShowHideListener {
    private static final String TAG = GiftPanel.class.getSimpleName();
    /**
     * Receiver currently chosen. It is static, so every GiftPanel shares it and it outlives one
     * instance. copyUserInfo changes it in place, while addSelectedUser and the popup's user
     * listener replace it with copies.
     */
    private static RoomMember selectedUser = new RoomMember();
    /**
     * Receivers offered by the popup; clearUnlocked and removeOtherRoomUsers drop entries whose
     * isLight is false and keep flagged ones.
     */
    protected static ArrayList<RoomMember> userList = new ArrayList<RoomMember>();
    /**
     * Users picked through addSelectedUser; setGiftUsers appends them again after rebuilding the
     * list from artists, and onStop clears them.
     */
    protected static ArrayList<RoomMember> pendingUsers = new ArrayList<RoomMember>();
    private EditText giftNumEdit;
    private Button giftSureBtn;
    private LinearLayout giftNumLayout;
    private View rootView;
    /**
     * giftId, totalPrice and giftCount hold the last send made by sendGift, and a combo tap
     * repeats giftId and giftCount.
     */
    private int giftId;
    private long totalPrice;
    private int giftCount;
    /**
     * Holds a sample that the combo's onFinish hands to the callback when one is present.
     */
    SampleHolder sendState;
    private Gift selectedGift;
    GiftComboManager chatPanel;
    /**
     * Set when the popup is closed only so that a count can be entered; dismissGiftPanel then
     * reopens the popup and clears this flag.
     */
    private boolean waitingShow = false;
    /**
     * Set by dismissGiftPanel; the next showGiftPopup applies its index through setPopIndex once
     * and clears it.
     */
    private boolean pendingNumSet = false;
    private CountdownScheduler giftManager;
    private CountdownScheduler.RefreshListener giftManagerListener;
    private int roomType;
    private Dialog popDialog;
    private GiftPopup giftPopup;
    private PopupController popupManager;
    private long roomId;
    private RoomView msgSender;
    private Context context;
    private RoomAlbumInfo currentUser;
    private GiftHandler handler;
    private ImageView giftImage;
    private Animation fadeInAnim, fadeOutAnim;
    private View continueGiftLayout;
    private GiftComboBtn comboBtn;
    EmojiPanel.GiftCallback giftCallback;
    EmojiPanel.UserSource userSource;
    private TimeRangeInfo roomInfo;
    private RoundProgressBar comboProgress;
    /**
     * Gift units sent since the combo started, summed over sendGift and every combo tap; onFinish
     * prices this sum and then sets it to zero.
     */
    private int totalCount = 0;
    /**
     * Price threshold: sends at or below it bring up the combo button, and a finished combo whose
     * summed price reaches it sends a hit update.
     */
    private long minRunWay = 50000L;
    /**
     * Index that MSG_PAUSE_GIFT restores only when it is zero or more; -1 means no index is saved.
     */
    private int pendingPopIndex = -1;
    private boolean landscapeMode = false;
    private boolean paused = false;
    /**
     * Set only by setEnabled. onMessage and onHide do nothing while it is false, and it decides
     * which user onRoomInfo selects.
     */
    private boolean isVisible = false;

    public GiftPanel(Context context,
                    View rootView,
                    EmojiPanel.GiftCallback giftCallback,
                    PopupController popupManager,
                    Dialog popupDialog,
                    long roomId,
                    int roomType,
                    RoomView messageSender) {
        init(context, rootView, giftCallback, popupManager, popupDialog, roomId, roomType, messageSender);
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onRefresh() {
        // Posted rather than called directly, so onPanelBusy(false) runs on the handler's looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (giftCallback != null)
                    giftCallback.onPanelBusy(false);
            }
        });
    }

    @Override
    public void onStateChanged(boolean isBusy, long anchorId) {

    }

    @Override
    public void onMessage(UserBaseInfo userInfo) {
        // Ignored while the panel is disabled through setEnabled.
        if (!isVisible)
            return;

        // Drops unflagged receivers first, so only flagged picks remain beside the incoming user.
        clearUnlocked();
        if (userInfo != null) {
            // A flagged selection is kept. Otherwise the incoming user becomes the selection by
            // having its fields copied into the shared object.
            if (!selectedUser.isLight) {
                copyUserInfo(selectedUser, userInfo);
            }

            RoomMember userI = new RoomMember(userInfo.getUserId(), userInfo.getUserName(), userInfo
                    .getSignature());
            // contains relies on RoomMember.equals, so an equal entry already in the list is not
            // added twice.
            if (!userList.contains(userI))
                userList.add(userI);
        }
    }

    /**
     * Overwrites the member's id, nickname and signature in place and leaves artistId and the
     * flags untouched. A null on either side makes the call do nothing.
     */
    private void copyUserInfo(RoomMember selectedUser, UserBaseInfo userBaseInfo) {
        if(selectedUser != null && userBaseInfo != null) {
            selectedUser.setUserId(userBaseInfo.getUserId());
            selectedUser.setNickname(userBaseInfo.getUserName());
            selectedUser.setSignature(userBaseInfo.getSignature());
        }
    }

    /**
     * Walks from the end, so removing an entry does not shift the indices still to be visited;
     * only entries whose isLight is false are removed.
     */
    private void clearUnlocked() {
        if (userList != null && userList.size() > 0) {
            for (int i = userList.size() - 1; i >= 0; i--)
                if (userList.get(i) != null && !userList.get(i).isLight) {
                    userList.remove(i);
                }
        }
    }

    /**
     * Removes every non-null entry that is unflagged and whose user id differs from roomId; the
     * room user's entry, flagged entries and null slots stay. With roomId 100, an entry with id
     * 100 and a flagged id 7 remain, while an unflagged id 7 is removed.
     */
    private void removeOtherRoomUsers() {
        if (userList != null && userList.size() > 0) {
            for (int i = userList.size() - 1; i >= 0; i--)
                if ((userList.get(i) == null || roomId != userList.get(i).getUserId()) && userList.get(i) != null
                        && !userList.get(i).isLight) {
                    userList.remove(i);
                }
        }
    }

    /**
     * Adds one member for each non-null channel of roomInfo. Each uses the channel id and name,
     * with a signature made by joining roomInfo.label and the channel icon; entries equal to a
     * listed one are skipped.
     */
    private void addRoomUsers() {
        if (userList != null && roomInfo != null) {
            ChannelInfo active = roomInfo.first;
            ChannelInfo opposite = roomInfo.second;
            if (active != null) {
                RoomMember userI = new RoomMember(active.id, active.name, roomInfo.label + active.icon);
                if (!userList.contains(userI))
                    userList.add(userI);
            }

            if (opposite != null) {
                RoomMember userI = new RoomMember(opposite.id, opposite.name,
                        roomInfo.label + opposite.icon);
                if (!userList.contains(userI))
                    userList.add(userI);
            }
        }
    }

    /**
     * A null argument is ignored. Otherwise the list is cut down to the room user and flagged
     * entries before the new channels are added.
     */
    public void setRoomInfo(TimeRangeInfo info) {
        if (info != null) {
            roomInfo = info;
            removeOtherRoomUsers();
            addRoomUsers();
        }
    }

    /**
     * Clears channel info and falls back to the current room user as a receiver. That user is
     * copied into the selection only when the selection is unflagged.
     */
    public void resetRoomInfo() {
        roomInfo = null;
        removeOtherRoomUsers();
        if (currentUser != null) {
            if (selectedUser != null && !selectedUser.isLight) {
                copyUserInfo(selectedUser, currentUser);
            }

            RoomMember userI = new RoomMember(currentUser.getUserId(), currentUser.getUserName(),
                    currentUser.getSignature());
            if (!userList.contains(userI))
                userList.add(userI);
        }
    }

    @Override
    public void onHide() {
        // Ignored while disabled; otherwise it does the same rebuild as onMessage but with the
        // current room user, so hiding keeps that user and the flagged picks.
        if (!isVisible)
            return;

        clearUnlocked();
        if (currentUser != null) {
            if (selectedUser != null && !selectedUser.isLight) {
                copyUserInfo(selectedUser, currentUser);
            }

            RoomMember userI = new RoomMember(currentUser.getUserId(), currentUser.getUserName(),
                    currentUser.getSignature());
            if (!userList.contains(userI))
                userList.add(userI);
        }
    }

    @Override
    public void onShow() {
    }

    /**
     * Replaces the list with the artists, each with user id 0 and its own artistId. sendGift later
     * sends to roomId whenever the receiver's id is 0. Artists are added without a duplicate
     * check.
     */
    public void setGiftUsers(ArrayList<ArtistInfo> artists) {
        userList.clear();
        for (ArtistInfo artist : artists) {
            RoomMember roomArtist = new RoomMember(0L, artist.nickName, artist.profile);
            roomArtist.artistId = artist.artistId;
            userList.add(roomArtist);
        }

        // keep users picked earlier that are not part of the artist list
        for (RoomMember pendingUser : pendingUsers) {
            boolean userExists = false;
            for (RoomMember userI : userList) {
                // A pending user matches only when both user id and artistId agree. For example, a
                // pending user with id 42 and artistId 0 never matches an artist entry with id 0,
                // so it is appended.
                if (pendingUser.getUserId() == userI.getUserId() && pendingUser.artistId == userI.artistId) {
                    userExists = true;
                    break;
                }
            }

            if (!userExists)
                userList.add(pendingUser);
        }

        // The refresh is posted to the context's main looper, and nothing is posted when no popup
        // has been created yet.
        if (giftPopup != null)
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                giftPopup.refreshList();
            }
        });
    }

    /**
     * The parsed result is not read here; a balance change only refreshes the popup list on the
     * main looper.
     */
    public void onBalanceChanged(GiftSendParser res) {
        if (giftPopup != null)
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                giftPopup.refreshList();
            }
        });
    }

    /**
     * Gates onMessage and onHide, and is copied into each new GiftPopup's visible state.
     */
    public void setEnabled(boolean enabled) {
        isVisible = enabled;
    }

    public SampleHolder getSendState() {
        return sendState;
    }

    /**
     * The handler is created first because later steps post to it. msgSender is assigned before
     * initGiftManager, which passes it to the CountdownScheduler.
     */
    private void init(Context context,
                      View rootView,
                      EmojiPanel.GiftCallback giftCallback,
                      PopupController popupManager,
                      Dialog popupDialog,
                      long roomId,
                      int roomType,
                      RoomView messageSender) {
        this.handler = new GiftHandler(this);
        this.context = context;
        this.rootView = rootView;
        this.giftCallback = giftCallback;
        this.popupManager = popupManager;
        this.popDialog = popupDialog;
        this.roomId = roomId;
        this.roomType = roomType;
        this.msgSender = messageSender;

        // The combo layout's show and hide paths share these fade animations, and each path resets
        // the duration and listener before use.
        fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.kk_fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.kk_fade_out);
        sendState = new SampleHolder();

        initGiftManager();
        // isLandscape is read once here, so the combo manager gets the orientation in effect at
        // construction.
        chatPanel = new GiftComboManager(context, rootView, isLandscape());
    }

    public void setUserSource(EmojiPanel.UserSource userSource) {
        this.userSource = userSource;
    }

    /**
     * Sets paused so that onGiftMessage drops incoming gifts until onRoomInfo clears it. It also
     * empties the combo manager's queue and stops its running displays.
     */
    @Override
    public void refresh() {
        super.refresh();
        paused = true;
        chatPanel.clearPending();
        chatPanel.stopAll();
        roomInfo = null;
    }

    @Override
    public void onDestroy3() {
        // Closes the popup through the handler. The handler swaps in an empty dismiss listener
        // first, so the normal dismiss steps do not run.
        if (handler != null)
            handler.sendEmptyMessage(GiftHandler.MSG_DISMISS_PANEL);

        // detach and release run before the reference is cleared; later calls find giftPopup null
        // and skip popup work.
        if (giftPopup != null) {
            giftPopup.detach();
            giftPopup.release();
            giftPopup = null;
        }
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo newRoomInfo) {
        // Re-enables gift messages and rebuilds the receiver list for the new room. The
        // selection's id stays -1 until a user is chosen below.
        paused = false;
        selectedUser.setUserId(-1L);
        if (userList != null)
            userList.clear();
        // Channel members from roomInfo, when it is set, are added back right after the clear.
        addRoomUsers();
        if (newRoomInfo != null) {
            // Entering a different room drops the flag, so the new room's user can replace the
            // selection.
            if (roomId != newRoomInfo.getUserId()) {
                selectedUser.isLight = false;
            }
            currentUser = newRoomInfo;
            roomId = newRoomInfo.getUserId();
            roomType = newRoomInfo.getRoomType();

            // While the panel is enabled, the user reported by userSource is chosen. Otherwise the
            // room user is chosen, except for room type 7, where no receiver is chosen.
            if (isVisible && userSource != null && userSource.getCurrentUser() != null) {
                copyUserInfo(selectedUser, userSource.getCurrentUser());

                RoomMember userI = new RoomMember(userSource.getCurrentUser().getUserId(), userSource.getCurrentUser()
                        .getUserName(), userSource.getCurrentUser().getSignature());
                if (!userList.contains(userI))
                    userList.add(userI);
            } else if (roomType != 7) {
                copyUserInfo(selectedUser, newRoomInfo);

                RoomMember userI = new RoomMember(newRoomInfo.getUserId(), newRoomInfo.getUserName(),
                        newRoomInfo.getSignature());
                if (!userList.contains(userI))
                    userList.add(userI);
            }
        }
        // Ends any count entry; the popup is reopened with index 1 only when waitingShow was set.
        dismissGiftPanel(1);
    }

    public void onGiftMessage(GiftWinMessage msg) {
        Logger.debug("dev", "Receive Gift hitTimes=" + msg.extraIndex);

        // Messages are dropped between refresh and the next onRoomInfo.
        if (paused)
            return;

        // A busy message closes whatever popup is showing before the channel filter runs.
        if (msg.isBusy()) {
            if (popupManager != null && popupManager.isShowing()) {
                popupManager.dismiss();
            }
        }

        if (msg == null)
            return;
        // messages that belong to one of the room's channels are not shown here
        if (roomInfo != null) {
            // A channel with a positive sequenceNumber filters only messages that match both its
            // id and its sequence; with zero or less, the sender id alone decides. For first.id 42
            // and sequenceNumber 3, a message from 42 with sequence 2 still reaches the combo
            // manager, while one with sequence 3 is dropped.
            if (roomInfo.first != null
                    && (roomInfo.first.sequenceNumber > 0 ? (roomInfo.first.id == msg.senderId && roomInfo.first.sequenceNumber == msg.sequenceNumber)
                            : roomInfo.first.id == msg.senderId))
                return;
            if (roomInfo.second != null
                    && (roomInfo.second.sequenceNumber > 0 ? (roomInfo.second.id == msg.senderId && roomInfo.second.sequenceNumber == msg.sequenceNumber)
                            : roomInfo.second.id == msg.senderId))
                return;
        }

        // Messages that pass the filter are queued on the combo manager for display.
        chatPanel.addMessage(msg);
    }

    /**
     * handleGift runs on the handler's looper 50 ms after this call returns.
     */
    public void showFloatingGift(final String url, final int width, final int height) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatPanel.handleGift(url, width, height);
            }
        }, 50);
    }

    /**
     * Returns CommonSetting's needsSetup result; MSG_PAUSE_GIFT acts only when it is false.
     */
    private boolean isUserLogged() {
        return CommonSetting.getInstance().needsSetup();
    }


    /**
     * Logs a page stat and queues MSG_GIFT_POPUP, which opens the popup with index 0.
     */
    public void onGiftButtonClick() {
        if (handler != null) {
            PageStatReporter.insertNormalPage(context, "300", "30016");
            handler.sendEmptyMessage(GiftHandler.MSG_GIFT_POPUP);
        }

        // The first-recharge guide is tried once: the shown flag is set after checkSendAllowed,
        // whether or not onStockEmpty fired.
        if (!AppSettings.getInstance().isFirstRechargeGuideShown() && RoomDialogUtils.throttleOk()
                && AppSettings.getInstance().isGiftGuideEnabled()) {
            checkSendAllowed();
            AppSettings.getInstance().setFirstRechargeGuideShown(true);
        }
    }

    /**
     * Sends a preload request first, then builds a new GiftPopup on every call unless the callback
     * reports gifts blocked. A null callback also skips the popup.
     */
    protected void showGiftPopup(int index) {
        Logger.info(TAG, "showGiftView send ROOM_ARTIST_RECEIVER_INFO ");
        String request = LoadState.buildPreloadRequest();
        msgSender.showMessage(request);

        if (giftCallback != null && !giftCallback.isGiftBlocked()) {
            giftPopup = new GiftPopup(context, popupManager.getAnchor(), roomId, roomType, isPortrait(), roomInfo);
            giftPopup.setLandscape(landscapeMode);
            giftPopup.setVisibleState(isVisible);

            // A count from dismissGiftPanel is applied only once. Index 0 or less keeps the
            // popup's default, such as the -1 that a hidden keyboard passes.
            if (pendingNumSet) {
                if (index > 0)
                    giftPopup.setPopIndex(index);
                pendingNumSet = false;
            }
    
            giftPopup.setPopupListener(popupListener);
            // Sending is allowed only while a callback exists and reports that sending is not
            // blocked.
            giftPopup.setSendGate(new GiftPopup.SendGate() {
                @Override
                public boolean canSend() {
                    return giftCallback != null ? !giftCallback.isSendingBlocked() : false;
                }
            });
            giftPopup.setUsers(selectedUser, userList);
            giftPopup.setGiftSelectListener(giftSelectListener);
            giftPopup.setPopupClickListener(popupClickListener);
            giftPopup.setSelectListener(new GiftPopup.SelectListener() {
                @Override
                public void onTimedTask(TimedPlayTask task) {
                    // The task's tag is shown as a toast only for a looping task whose duration,
                    // max plays and count are all zero, whose tag is non-empty, and while the room
                    // is not busy.
                    if (task != null && task.isLooping()
                            && task.getDuration() == 0
                            && task.getMaxPlays() == 0
                            && task.getCount() == 0
                            && !TextUtils.isEmpty(task.getTag())) {
                        if (!giftCallback.isRoomBusy())
                            CommonUtil.showShortToast(context, task.getTag());
                    }
                }
            });
            giftPopup.setContentClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupManager != null && popupManager.isShowing()) {
                        popupManager.dismiss();
                    }
                }
            });

            giftPopup.setUserSelectListener(new GiftPopup.UserSelectListener() {
                @Override
                public void onUserSelected(RoomMember user) {
                    // The selection is replaced by copyMember's result rather than by the list
                    // entry itself.
                    selectedUser = user.copyMember();
                }
            });

            giftPopup.setScrollListener(new GiftScroller.ScrollListener() {

            });

            giftPopup.setSelectionListener(new GiftScroller.SelectionListener() {
                @Override
                public void onSelectionChanged(ArrayList<Integer> gifts) {
                    // Sends the ids of the gifts now selected in the scroller as a message through
                    // msgSender.
                    String message = LoadState.buildGiftIds(gifts);
                    if (msgSender != null)
                        msgSender.showMessage(message);
                }

                @Override
                public void onScrollFinished() {
                    // When scrolling ends before gift checks are done, reloading is turned off and
                    // MSG_ALLOW_SEND_GIFT reports false. showPanelAfterLoad later turns both back
                    // on.
                    if (!GiftManager.getInstance().hasCheckedGifts()) {
                        giftPopup.setReloadable(false);
                
                        Message msg = handler.obtainMessage(GiftHandler.MSG_ALLOW_SEND_GIFT);
                        msg.obj = false;
                        handler.sendMessage(msg);
                    }
                }
            });
            giftPopup.setMessageSender(msgSender);
            // The content is set before gravity is applied: landscape places it on the right and
            // portrait at the bottom, with 250 ms fades in both cases.
            popupManager.show(giftPopup);
            popupManager.setStatInfo(PageStatReporter.resolvePageName("300"),
                    "11",
                    context);

            if (this.isLandscape()) {
                popupManager.showWithGravity(Gravity.RIGHT);
                fadeOutAnim.setDuration(250);
                fadeInAnim.setDuration(250);
            } else {
                popupManager.showWithGravity(Gravity.BOTTOM);
                fadeOutAnim.setDuration(250);
                fadeInAnim.setDuration(250);
            }

            // A visible combo layout is hidden behind the popup; it cannot be clicked while
            // fading, and onContinueHidden fires when the fade ends.
            if (continueGiftLayout != null && continueGiftLayout.isShown()) {
                continueGiftLayout.setVisibility(View.GONE);
                continueGiftLayout.clearAnimation();
                continueGiftLayout.startAnimation(fadeOutAnim);
                fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (continueGiftLayout != null)
                            continueGiftLayout.setClickable(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (continueGiftLayout != null)
                            continueGiftLayout.setClickable(true);
                        if (giftCallback != null)
                            giftCallback.onContinueHidden();
                    }
                });
            }

            // This listener replaces the previous one each time the popup opens, and
            // MSG_DISMISS_PANEL swaps in an empty one so a forced close skips these steps.
            popupManager.setDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (giftPopup != null) {
                        giftPopup.onDismissed();
                    }

                    // The combo layout returns only while a MSG_DISMISS_COMBO_BUTTON is still
                    // queued. It fades in, cannot be clicked during the fade, and then fires
                    // onContinueShown.
                    if (handler.hasMessages(GiftHandler.MSG_DISMISS_COMBO_BUTTON) && continueGiftLayout != null) {
                        continueGiftLayout.setVisibility(View.VISIBLE);
                        continueGiftLayout.clearAnimation();
                        continueGiftLayout.startAnimation(fadeInAnim);
                        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                if (continueGiftLayout != null)
                                    continueGiftLayout.setClickable(false);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (continueGiftLayout != null)
                                    continueGiftLayout.setClickable(true);
                                if (giftCallback != null)
                                    giftCallback.onContinueShown();
                            }
                        });
                    }

                    // restoreView runs only if the controller still holds a GiftPopup as its
                    // content.
                    if (popupManager.getContent() instanceof GiftPopup) {
                        if (giftPopup != null)
                            giftPopup.restoreView();
                    }
                }
            });
        }
    }

    /**
     * Ends count entry. It marks the index as pending, tells the callback the panel closed, and
     * hides the count layout. When waitingShow is set it reopens the popup with the index, then
     * clears the entered text.
     */
    protected void dismissGiftPanel(int index) {
        pendingNumSet = true;
        if (giftCallback != null)
            giftCallback.onGiftPanelClosed();
        if (giftNumLayout != null && giftNumLayout.isShown()) {
            giftNumLayout.setVisibility(View.GONE);
        }
        if (waitingShow) {
            waitingShow = false;
            showGiftPopup(index);
        }

        if (giftNumEdit != null)
            giftNumEdit.setText("");
    }

    GiftPopup.PopupListener popupListener = new GiftPopup.PopupListener() {

        @Override
        public void onPopupDismiss() {
        }

        @Override
        public void onGiftNumRequested() {
            if (isPortrait()) {
                // The count layout is inflated from its stub on the first request; later requests
                // reuse the views looked up here.
                if (giftNumLayout == null) {
                    ViewStub stub = ((ViewStub) rootView
                            .findViewById(R.id.stub_gift_num));
                    stub.inflate();
                    giftNumLayout = (LinearLayout) rootView
                            .findViewById(R.id.gift_num_layout);
                    giftNumEdit = (EditText) rootView
                            .findViewById(R.id.gift_num);
                    giftNumEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {

                            // The confirm button is styled as enabled and is clickable only while
                            // the field holds text.
                            if (s != null && s.length() > 0) {
                                giftSureBtn
                                        .setBackgroundResource(R.drawable.kk_button_rect_solid_40);
                                giftSureBtn.setTextColor(context.getResources()
                                        .getColor(R.color.kk_333333));
                                giftSureBtn.setClickable(true);
                            } else {
                                giftSureBtn
                                        .setBackgroundResource(R.drawable.kk_button_rect_solid_45_disable);
                                giftSureBtn.setTextColor(context.getResources()
                                        .getColor(
                                                R.color.kk_text_white));
                                giftSureBtn.setClickable(false);
                            }
                        }

                        @Override
                        public void beforeTextChanged(
                                CharSequence s, int start, int count,
                                int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

                    giftSureBtn = (Button) rootView
                            .findViewById(R.id.gift_sure);
                    giftSureBtn
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String num = giftNumEdit.getText()
                                            .toString();
                                    // The text is parsed as an int. A value too large for int,
                                    // such as 99999999999, throws NumberFormatException, which is
                                    // printed and leaves the entry open.
                                    if (num != null && !"".equals(num)) {
                                        try {
                                            int index = Integer.valueOf(num);
                                            dismissGiftPanel(index);
                                        } catch (NumberFormatException exp) {
                                            exp.printStackTrace();
                                        }
                                    }
                                }
                            });
                }

                // Showing the layout while the popup is open sets waitingShow and closes the
                // popup, so confirming a count reopens it.
                if (giftNumLayout != null && !giftNumLayout.isShown()) {
                    giftNumLayout.setVisibility(View.VISIBLE);
                    if (popupManager != null && popupManager.isShowing()) {
                        waitingShow = true;
                        popupManager.dismiss();
                    }
                    if (giftNumEdit != null) {
                        giftNumEdit.setFocusable(true);
                        giftNumEdit.setFocusableInTouchMode(true);
                        giftNumEdit.requestFocus();

                        // The soft keyboard toggle is posted so it runs after focus has been
                        // requested.
                        giftNumEdit.post(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtil.toggleSoftInput(context);
                            }
                        });
                        if (giftCallback != null)
                            giftCallback.onGiftNumFocus();
                    }
                }
            } else {
                // Landscape uses a GiftNumPopup in the same controller. A chosen count closes it
                // and reopens the gift popup through dismissGiftPanel, with waitingShow forced on.
                GiftNumPopup popup = new GiftNumPopup(context);
                popup.setListener(new GiftNumPopup.GiftNumListener() {
                    @Override
                    public void onGiftNumSelected(int count) {
                        if (popupManager != null) {
                            popupManager.dismiss();
                        }

                        waitingShow = true;
                        dismissGiftPanel(count);
                    }
                });
                popupManager.show(popup);
                int mode = popup.getGravity();
                Logger.verbose(TAG, "softInputMode = " + mode);
                // The popup's gravity value is passed to the controller as its input mode.
                popupManager.setInputMode(popup.getGravity());
                popupManager.showWithGravity(Gravity.BOTTOM);
            }
        }
    };

    /**
     * A gift picked in the popup is sent with autoShow true, so a send priced at or below
     * minRunWay brings up the combo button.
     */
    GiftPopup.GiftSelectListener giftSelectListener = new GiftPopup.GiftSelectListener() {
        @Override
        public void onGiftSelected(Gift gift, RoomMember user, int count) {
            sendGift(gift, user, count, true);
        }
    };

    /**
     * Closes the popup and, unless the room is busy, opens payment methods; a stat is logged only
     * when that call returns true.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupManager.dismiss();
            if (giftCallback == null || !giftCallback.isRoomBusy()) {
                if (CommonUtil.openPaymentMethods(context, roomId)) {
                    PageStatReporter.insertNormalPage(context, "309", "30906");
                }
            }
        }
    };

    /**
     * Does nothing without a callback or while the room is busy. Otherwise the receiver becomes
     * the flagged selection and its entry moves to the end of the list. Then the send command goes
     * out and the send is stored for the combo.
     */
    public void sendGift(Gift gift, RoomMember user, int count, boolean autoShow) {
        if (giftCallback == null || giftCallback.isRoomBusy()) {
            return;
        }

        // When price times count comes out below zero, the send stops with a not-enough-money
        // toast.
        if (gift.getPrice() * count < 0) {
            CommonUtil.showToastRes(context, R.string.kk_not_enough_money);
            return;
        }

        // copyUserInfo leaves artistId alone, so it is copied separately.
        copyUserInfo(selectedUser, user);

        selectedUser.artistId = user.artistId;
        selectedUser.isLight = true;
        RoomMember userI = new RoomMember(selectedUser.getUserId(), selectedUser.getUserName(),
                selectedUser.getSignature());
        userI.artistId = selectedUser.artistId;
        userI.isLight = true;
        // Removing and then adding moves an equal entry to the end instead of listing it twice.
        if (userList.contains(userI))
            userList.remove(userI);
        userList.add(userI);

        int giftId = gift.getId();
        // A receiver id of 0, which artists from setGiftUsers carry, is replaced by roomId, and
        // the artistId still goes with the command. This send passes false as the fifth argument,
        // while combo taps pass true.
        String message = LoadState.buildGiftSend(giftId, user.getUserId() == 0L ? roomId : user.getUserId(), count,
                gift instanceof TimedPlayTask, false, user.artistId);
        msgSender.showMessage(message);

        totalPrice = gift.getPrice() * count;
        this.giftId = giftId;
        selectedGift = gift;
        giftCount = count;
        this.totalCount += count;
        // && binds tighter than ||, so timed tasks always bring up the combo, and other gifts do
        // so only with autoShow and a total at or below minRunWay. A price of 100 times 10 gives
        // 1000, which shows it; a single gift priced 60000 does not.
        if (selectedGift instanceof TimedPlayTask || totalPrice <= minRunWay && autoShow)
            showComboButton();
    }

    /**
     * Fires onStockEmpty and returns true only when both the money balance and the first-recharge
     * status are 0.
     */
    private boolean checkSendAllowed() {
        if (AppSettings.getInstance().getMoney() == 0 && AppSettings.getInstance().getFirstRechargeStatus() == 0) {
            giftCallback.onStockEmpty();
            return true;
        }
        return false;
    }

    /**
     * On first use it inflates the combo views from their stub. Each call then cancels a queued
     * hide, fades the layout in with the chosen gift's image, and starts the button's animation.
     */
    private void showComboButton() {
        if (continueGiftLayout == null) {
            ViewStub stub = ((ViewStub) rootView.findViewById(R.id.stub_continue_gift));
            stub.inflate();
            continueGiftLayout = rootView.findViewById(R.id.continue_gift_layout);
            comboBtn = (GiftComboBtn) continueGiftLayout.findViewById(R.id.gift_combo_btn);
            // Gives the button a 2700 ms duration; a combo tap calls restartAnimation on it.
            comboBtn.setDuration(2700L).setFrontColor(ResourceUtil.getColorById(R.color.kk_feab14));

            comboProgress = (RoundProgressBar) continueGiftLayout.findViewById(R.id.gift_combo_propgress);

            giftImage = (ImageView) continueGiftLayout.findViewById(R.id.gift);
        }
        // Removing a queued hide stops the end of a previous combo from hiding the layout for this
        // new send.
        handler.removeMessages(GiftHandler.MSG_DISMISS_COMBO_BUTTON);
        fadeInAnim.setDuration(250);
        if (selectedGift != null && selectedUser != null) {
            continueGiftLayout.setVisibility(View.VISIBLE);
            continueGiftLayout.clearAnimation();
            continueGiftLayout.startAnimation(fadeInAnim);
            fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (giftCallback != null)
                        giftCallback.onContinueShown();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            String fullPath = GiftManager.getInstance().buildPath(selectedGift.getId());
            // The image is loaded with the application context, so the Glide request is tied to
            // the application and not to an activity.
            Glide.with(context.getApplicationContext()).load(fullPath).asBitmap().into(giftImage);

            comboBtn.setListener(new GiftComboBtn.ComboListener() {
                @Override
                public void onClick2() {

                    // For a timed task, the repeat is refused with a stock toast when the task's
                    // count is below giftCount. It is also refused when the stock category exists
                    // but its list is null, empty or lacks this gift id. A null category skips the
                    // list check.
                    if (selectedGift instanceof TimedPlayTask) {
                        if (((TimedPlayTask) selectedGift).getCount() < giftCount) {
                            CommonUtil.showToastRes(context, R.string.kk_stock_gift_not_enough);
                            return;
                        }

                        GiftCategory category = GiftManager.getInstance().getStockCategory();
                        if (category != null) {
                            List gifts = category.getGifts();
                            if (gifts == null) {
                                CommonUtil.showToastRes(context, R.string.kk_stock_gift_not_enough);
                                return;
                            }
                            if (gifts.size() > 0) {
                                boolean isGiftNull = true;
                                for (Object g : gifts) {
                                    if (((Gift) g).getId() == selectedGift.getId()) {
                                        isGiftNull = false;
                                        break;
                                    }
                                }
                                if (isGiftNull) {
                                    CommonUtil.showToastRes(context, R.string.kk_stock_gift_not_enough);
                                    return;
                                }
                            } else {
                                CommonUtil.showToastRes(context, R.string.kk_stock_gift_not_enough);
                                return;
                            }
                        }
                    }

                    if (selectedGift.getPrice() * giftCount < 0) {
                        CommonUtil.showToastRes(context, R.string.kk_not_enough_money);
                        return;
                    }

                    // Same receiver rule as sendGift: id 0 means roomId; this send passes true as
                    // the fifth argument.
                    long toId = selectedUser.getUserId() == 0L ? roomId : selectedUser.getUserId();
                    String message = LoadState.buildGiftSend(giftId, toId, giftCount,
                            selectedGift instanceof TimedPlayTask, true, selectedUser.artistId);
                    // Each tap adds to totalCount, which onFinish prices.
                    totalCount = totalCount + giftCount;
                    Logger.info(TAG, "mTotalCount->" + totalCount);
                    msgSender.showMessage(message);

                    comboBtn.restartAnimation();
                }

                @Override
                public void onFinish() {
                    try {
                        // A pending sample in sendState goes to the callback before the hide is
                        // queued.
                        if (getSendState().hasSample() && giftCallback != null) {
                            giftCallback.onSampleTaken(getSendState().take());
                        }
                        handler.sendEmptyMessage(GiftHandler.MSG_DISMISS_COMBO_BUTTON);

                        Logger.info(TAG, "mGift->" + String.valueOf(selectedGift));
                        Logger.info(TAG, "mMinRunWay->" + minRunWay);
                        if (selectedGift != null) {
                            Logger.info(TAG, "mGift.getPrice()->" + selectedGift.getPrice());
                            // Prices the whole combo. Price 1000 with totalCount 60 gives 60000,
                            // which reaches minRunWay 50000, so a hit update for the current room
                            // user and gift is sent; 40 units would give 40000 and send nothing.
                            long totalPrice = selectedGift.getPrice() * totalCount;
                            Logger.info(TAG, "totalPrice->" + totalPrice);
                            if (totalPrice >= minRunWay) {
                                msgSender.showMessage(LoadState.buildHitUpdate(currentUser.getUserId(), selectedGift.getId()));
                            }
                            // The count is reset only when a gift is selected, and any exception
                            // inside this block is caught and dropped.
                            totalCount = 0;
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onStart() {
                }
            });
        }
        // Also runs when selectedGift or selectedUser is null; in that case the layout is not
        // faded in and no new listener is set.
        comboBtn.startAnimation();
    }

    /**
     * Acts only once gift checks are done. It makes the showing popup reloadable and reports true
     * through MSG_ALLOW_SEND_GIFT, undoing the false sent by onScrollFinished or setPanelVisible.
     */
    public void showPanelAfterLoad() {
        if (GiftManager.getInstance().hasCheckedGifts()) {
            if (popupManager != null && popupManager.isShowing()) {
                if (popupManager.getContent() instanceof GiftPopup) {
                    ((GiftPopup) popupManager.getContent()).setReloadable(true);
                }
            }

            Message msg = handler.obtainMessage(GiftHandler.MSG_ALLOW_SEND_GIFT);
            msg.obj = true;
            handler.sendMessage(msg);
        }
    }

    /**
     * Clears isAdmin on every listed user; addSelectedUser then sets it on the new pick alone.
     */
    protected void resetSelection() {
        if (userList != null)
            for (int i = 0; i < userList.size(); i++) {
                userList.get(i).isAdmin = false;
            }
    }

    /**
     * An index past the end is clamped to the last color, so with 5 colors index 7 uses colors[4].
     * Nothing changes before the combo views have been inflated.
     */
    public void setComboProgress(int index, int progress) {
        if (index >= ComboNumberLayout.colors.length)
            index = ComboNumberLayout.colors.length - 1;

        if (comboProgress != null) {
            comboProgress.setCricleProgressColor(ComboNumberLayout.colors[index]);
            comboProgress.setProgress(progress);
        }
    }

    /**
     * Selects the user as receiver, then opens the popup through MSG_GIFT_POPUP.
     */
    public void selectUser(long userId, String userName, String sign) {
        addSelectedUser(new RoomMember(userId, userName, sign));
        if (handler != null)
            handler.sendEmptyMessage(GiftHandler.MSG_GIFT_POPUP);
    }

    /**
     * The pick is flagged isAdmin and isLight, so list rebuilds keep it, and it moves to the end
     * of both userList and pendingUsers.
     */
    private void addSelectedUser(RoomMember userI) {
        resetSelection();

        userI.isAdmin = true;
        userI.isLight = true;
        selectedUser = userI.copyMember();
        if (userList.contains(userI))
            userList.remove(userI);
        userList.add(userI);

        if (pendingUsers.contains(userI))
            pendingUsers.remove(userI);
        pendingUsers.add(userI);
    }

    /**
     * Pauses the showing GiftPopup directly, then queues MSG_PAUSE_GIFT, which may reopen the
     * popup at a saved index.
     */
    public void onPauseGift() {
        if (popupManager != null && popupManager.isShowing()) {
            if (popupManager.getContent() instanceof GiftPopup) {
                ((GiftPopup) popupManager.getContent()).pauseGift();
            }
        }

        handler.sendEmptyMessage(GiftHandler.MSG_PAUSE_GIFT);
    }

    /**
     * Calls resumeGift on the GiftPopup when it is the showing content.
     */
    public void pausePopup() {
        if (popupManager != null && popupManager.isShowing()) {
            if (popupManager.getContent() instanceof GiftPopup) {
                ((GiftPopup) popupManager.getContent()).resumeGift();
            }
        }
    }

    /**
     * Stops the popup's animations. When isProgrammatic is true, it also closes the popup through
     * MSG_DISMISS_PANEL, which skips the normal dismiss listener.
     */
    public void refreshPopup(boolean isProgrammatic) {
        if (popupManager != null && popupManager.isShowing()) {
            if (popupManager.getContent() instanceof GiftPopup) {
                ((GiftPopup) popupManager.getContent()).stopAnimations();
                if (isProgrammatic)
                    handler.sendEmptyMessage(GiftHandler.MSG_DISMISS_PANEL);
            }
        }
    }

    public void updatePopup() {
        if (popupManager != null && popupManager.isShowing()) {
            if (popupManager.getContent() instanceof GiftPopup) {
                ((GiftPopup) popupManager.getContent()).stopAnimations();
            }
        }
    }

    /**
     * The scheduler and its listener are created once and kept. Each refresh updates the timer of
     * a showing GiftPopup, and init calls this only after msgSender is set.
     */
    private void initGiftManager() {
        if (giftManager == null)
            giftManager = new CountdownScheduler(msgSender);
        if (giftManagerListener == null)
            giftManagerListener = new CountdownScheduler.RefreshListener() {
                @Override
                public void onRefresh() {
                    if (popupManager != null && popupManager.isShowing()) {
                        if (popupManager.getContent() instanceof GiftPopup) {
                            ((GiftPopup) popupManager.getContent()).refreshTimer();
                        }
                    }
                }
            };
        giftManager.setListener(giftManagerListener);
    }

    /**
     * Stops the scheduler, which onStop starts again, and halts the popup's animations.
     */
    public void stopGiftManager() {
        if (giftManager != null)
            giftManager.stop();

        if (popupManager != null && popupManager.isShowing()) {
            if (popupManager.getContent() instanceof GiftPopup) {
                ((GiftPopup) popupManager.getContent()).stopAnimations();
            }
        }
    }

    /**
     * Stops popup animations and, for a non-null update, queues a toast naming the gift through
     * the String path of MSG_TOAST_RES.
     */
    public void onGiftNotEnough(GiftStockUpdateParser p) {
        if (popupManager != null && popupManager.isShowing()) {
            if (popupManager.getContent() instanceof GiftPopup) {
                ((GiftPopup) popupManager.getContent()).stopAnimations();
            }
        }

        if (p != null) {
            Message msg = handler.obtainMessage(GiftHandler.MSG_TOAST_RES);
            msg.obj = context.getString(R.string.kk_room_gift_not_enough, p.getGiftName());
            handler.sendMessage(msg);
        }
    }

    /**
     * The index travels as arg1, and GiftHandler maps it to a dialog type.
     */
    public void showDialog(int index) {
        Message msg = handler.obtainMessage(GiftHandler.MSG_SHOW_ITEM_LIMITS_DIALOG);
        msg.arg1 = index;
        handler.sendMessage(msg);
    }

    @Override
    public void onKeyboardHidden() {
        super.onKeyboardHidden();
        chatPanel.onKeyboardHidden();

        // Hiding the keyboard ends count entry with index -1, which reopens a waiting popup but
        // sets no index.
        if (giftNumLayout != null && giftNumLayout.isShown())
            dismissGiftPanel(-1);
    }

    @Override
    public void onKeyboardShown(int height) {
        super.onKeyboardShown(height);
        chatPanel.onKeyboardShown(height);
    }

    /**
     * Starts the countdown scheduler, pauses the popup, and empties the shared selection and both
     * lists. The selection object is reset in place, and its isLight flag is kept.
     */
    @Override
    public void onStop() {
        if (giftManager != null)
            giftManager.start();

        if (giftPopup != null) {
            giftPopup.pauseAll();
        }

        selectedUser.setUserId(0L);
        selectedUser.artistId = 0L;
        selectedUser.setNickname("");
        userList.clear();
        pendingUsers.clear();
        roomInfo = null;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Only result OK with request code 3 is handled; action 5 makes the returned user the
        // receiver and opens the popup.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    int action = data.getIntExtra("action", -1);
                    final long userId = data.getLongExtra("userid", -1);
                    String name = data.getStringExtra("name");
                    boolean isGuest = data.getBooleanExtra("ismys", false);

                    // the current user cannot be picked as gift receiver
                    if (!isGuest && userId == CommonSetting.getInstance().getUserId()
                            || isGuest && userId == CommonSetting.getInstance().getMysteryUserId())
                        return;

                    // The result is also dropped while the room is busy.
                    if (giftCallback != null && giftCallback.isRoomBusy())
                        return;

                    if (action == 5) {
                        addSelectedUser(new RoomMember(userId, name));
                        if (handler != null)
                            handler.sendEmptyMessage(GiftHandler.MSG_GIFT_POPUP);
                    }
            }
        }
    }

    /**
     * When the panel is shown before gift checks are done, MSG_ALLOW_SEND_GIFT reports false until
     * showPanelAfterLoad reports true.
     */
    @Override
    public void setPanelVisible(boolean isPanelVisible) {
        super.setPanelVisible(isPanelVisible);

        if (isPanelVisible && !GiftManager.getInstance().hasCheckedGifts()) {
            Message msg = handler.obtainMessage(GiftHandler.MSG_ALLOW_SEND_GIFT);
            msg.obj = false;
            handler.sendMessage(msg);
        }
    }

    /**
     * Holds the panel weakly, so queued messages do not keep it alive; messages that arrive after
     * the panel is collected are ignored.
     */
    private static class GiftHandler extends Handler {
        private WeakReference<GiftPanel> ref;
        private static final int MSG_ALLOW_SEND_GIFT = 1;
        private static final int MSG_DISMISS_COMBO_BUTTON = 2;
        private static final int MSG_GIFT_POPUP = 3;
        private static final int MSG_PAUSE_GIFT = 4;
        private static final int MSG_DISMISS_PANEL = 5;
        private static final int MSG_TOAST_RES = 6;
        private static final int MSG_SHOW_ITEM_LIMITS_DIALOG = 7;

        public GiftHandler(GiftPanel panel) {
            ref = new WeakReference<GiftPanel>(panel);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // super runs any posted Runnable; those messages have what 0, which matches no case
            // below.
            super.dispatchMessage(msg);

            final GiftPanel panel = ref.get();
            if (panel != null) {
                switch (msg.what) {
                    case MSG_ALLOW_SEND_GIFT:
                        // Every sender of this message puts a Boolean in obj, and it is passed
                        // straight to onPanelBusy.
                        boolean isAllowed = (Boolean) msg.obj;
                        if (panel.giftCallback != null)
                            panel.giftCallback.onPanelBusy(isAllowed);
                        break;
                    case MSG_DISMISS_COMBO_BUTTON:
                        // Hiding uses a 400 ms fade, longer than the 250 ms used elsewhere, and
                        // the layout cannot be clicked while it fades.
                        panel.fadeOutAnim.setDuration(400);
                        if (panel.continueGiftLayout != null) {
                            panel.continueGiftLayout.setVisibility(View.GONE);
                            panel.continueGiftLayout.clearAnimation();
                            panel.continueGiftLayout.startAnimation(panel.fadeOutAnim);
                            panel.fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    if (panel.continueGiftLayout != null)
                                        panel.continueGiftLayout.setClickable(false);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    if (panel.continueGiftLayout != null)
                                        panel.continueGiftLayout.setClickable(true);
                                    if (panel.giftCallback != null) {
                                        panel.giftCallback.onContinueHidden();
                                    }
                                }
                            });
                        }
                        // Any further queued hides are dropped, since the layout is already
                        // hidden.
                        panel.handler.removeMessages(MSG_DISMISS_COMBO_BUTTON);
                        break;
                    case MSG_GIFT_POPUP:
                        panel.showGiftPopup(0);
                        break;
                    case MSG_PAUSE_GIFT:
                        // Reopens the popup at the saved index only when isUserLogged is false and
                        // an index was saved, then clears the index.
                        if (!panel.isUserLogged() && panel.pendingPopIndex >= 0) {
                            GiftPopup.restorePopIndex(panel.pendingPopIndex);
                            panel.showGiftPopup(0);
                            panel.pendingPopIndex = -1;
                        }
                        break;
                    case MSG_DISMISS_PANEL:
                        if (panel.popupManager != null && panel.popupManager.isShowing()) {
                            if (panel.popupManager.getContent() instanceof GiftPopup) {
                                // An empty dismiss listener replaces the normal one before
                                // closing, so the combo layout is not restored and restoreView is
                                // not called.
                                panel.popupManager.setDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                                panel.popupManager.dismiss();
                            }
                        }
                        break;
                    case MSG_TOAST_RES:
                        // String objects are shown as they are. Otherwise arg1 is read as a string
                        // resource id, and a value of 0 or less shows nothing.
                        if (msg.obj instanceof String) {
                            CommonUtil.showShortToast(panel.context, (String) msg.obj);
                            break;
                        }
                        int errId = msg.arg1;
                        if (errId > 0) {
                            // For the not-logged-in id, the callback's isRoomBusy is called
                            // instead of showing a toast.
                            if (errId == R.string.kk_not_login_room_yet && panel.giftCallback != null) {
                                panel.giftCallback.isRoomBusy();
                                break;
                            }

                            CommonUtil.showToastRes(panel.context, msg.arg1);
                        }
                        break;
                    case MSG_SHOW_ITEM_LIMITS_DIALOG:
                        // Acts only when the callback reports the panel ready. Index 5 maps to
                        // dialog type 1, and 8 to 11 map to 4 to 7, so index 9 gives type 5. Any
                        // other index leaves 0, and no dialog opens.
                        if (panel.giftCallback.isPanelReady()) {
                            int dialogType = 0;
                            switch (msg.arg1) {
                                case 5:
                                    dialogType = 1;
                                    break;
                                case 8:
                                    dialogType = 4;
                                    break;
                                case 9:
                                    dialogType = 5;
                                    break;
                                case 10:
                                    dialogType = 6;
                                    break;
                                case 11:
                                    dialogType = 7;
                                    break;
                                default:
                                    break;
                            }
                            if (dialogType > 0) {
                                // An earlier dialog is dismissed, so only the newest one stays
                                // open.
                                if (panel.popDialog != null)
                                    panel.popDialog.dismiss();
                                panel.popDialog = RoomDialogUtils.showGiftLimitedDialog(panel.context, dialogType, panel.roomId);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }
}
