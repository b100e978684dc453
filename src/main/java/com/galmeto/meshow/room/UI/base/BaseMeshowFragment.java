/*
 * Builds and wires the shared screen of a live room, as an abstract fragment that subclasses
 * finish through createRoomData, onCreateView2 and the protected factory hooks. onCreateView keeps
 * one root view, and onActivityCreated registers this fragment with the request manager, the event
 * bus and the keyboard listener, then runs initViews, which constructs every overlay panel and
 * hands each one of the callback objects held in fields. Socket events reach the panels through
 * the single listener that getRoomData creates lazily, while request results arrive in onResult
 * and bus events in onMsg. Shared state ties these paths together: the static roomActive flag,
 * keyboardShown with the deferred keyboardHideTask, showMode with its targetId for matching
 * user-info replies, and a Handler used to post UI work. onDestroy undoes the registrations and
 * dismisses any dialogs still open.
 */
package com.galmeto.meshow.room.UI.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.server.ErrorCodeMessages;
import com.galmeto.kkcommon.server.ServerUrl;
import com.galmeto.kkcommon.http.RequestManager;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.TaskManager;
import com.galmeto.kkcommon.task.request.UnfollowRequest;
import com.galmeto.kkcommon.task.request.FollowRequest;
import com.galmeto.kkcommon.json.parser.UnfollowResponse;
import com.galmeto.kkcommon.json.parser.FollowFansResponse;
import com.galmeto.kkcommon.json.parser.ExtraResponse;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.message.HitMessage;
import com.galmeto.kkcommon.message.LoadState;
import com.galmeto.kkcommon.message.SocketListener2;
import com.galmeto.kkcommon.net.socket.parser.ActivityEndParser;
import com.galmeto.kkcommon.net.socket.parser.ActivityMsgParser;
import com.galmeto.kkcommon.parser.ChatMessageParser2;
import com.galmeto.kkcommon.parser.ChatMessageParser3;
import com.galmeto.kkcommon.parser.ActorUpgradeParser;
import com.galmeto.kkcommon.parser.ContentTextParser;
import com.galmeto.kkcommon.parser.BalanceParser;
import com.galmeto.kkcommon.parser.GiftHitParser;
import com.galmeto.kkcommon.parser.GiftSendParser;
import com.galmeto.kkcommon.parser.LatestMsgParser;
import com.galmeto.kkcommon.parser.PictureParser;
import com.galmeto.kkcommon.parser.RoomCountParser;
import com.galmeto.kkcommon.net.socket.parser.EffectParser;
import com.galmeto.kkcommon.net.socket.parser.GiftRainParser;
import com.galmeto.kkcommon.net.socket.parser.LuckyParser;
import com.galmeto.kkcommon.net.socket.parser.MoneyParser;
import com.galmeto.kkcommon.parser.PkParser;
import com.galmeto.kkcommon.net.socket.parser.RoomModeParser;
import com.galmeto.kkcommon.net.socket.parser.SeatParser;
import com.galmeto.kkcommon.net.socket.parser.UserEnterParser;
import com.galmeto.kkcommon.room.BaseKKRoom;
import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.room.RoomActionListener;
import com.galmeto.kkcommon.room.RoomListener;
import com.galmeto.kkcommon.room.chat.EmotionParser;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.flyway.MarqueeItem;
import com.galmeto.kkcommon.room.flyway.MarqueeMessageItem;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.impl.RoomActionImpl;
import com.galmeto.kkcommon.struct.GiftTarget;
import com.galmeto.kkcommon.struct.TimeRangeInfo;
import com.galmeto.kkcommon.struct.ProfileFields;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.struct.ReportItem;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.SortableItem;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.PlayItem;
import com.galmeto.kkcommon.struct.RedPacketItem;
import com.galmeto.kkcommon.struct.PlayStatus;
import com.galmeto.kkcommon.struct.ChatMessage;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.CompletionListener;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.KKDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.bean.RoomNotice;
import com.galmeto.meshow.room.BuyVipDialog;
import com.galmeto.meshow.room.SampleHolder;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.overlay.PkPanel;
import com.galmeto.meshow.room.UI.overlay.ComponentPanel;
import com.galmeto.meshow.room.UI.overlay.AudienceListManager;
import com.galmeto.meshow.room.UI.overlay.BannerOverlay;
import com.galmeto.meshow.room.UI.overlay.BottomPanel;
import com.galmeto.meshow.room.UI.overlay.RunwayOverlay;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.UI.overlay.EmoticonOverlay;
import com.galmeto.meshow.room.UI.overlay.VideoCoverOverlay;
import com.galmeto.meshow.room.UI.vert.mgr.FunctionMenuPanel;
import com.galmeto.meshow.room.UI.overlay.GiftPanel;
import com.galmeto.meshow.room.UI.overlay.ListGroupManager;
import com.galmeto.meshow.room.UI.overlay.LogoPanel;
import com.galmeto.meshow.room.UI.overlay.AlterRoomRankManager;
import com.galmeto.meshow.room.UI.overlay.NoVideoPanel;
import com.galmeto.meshow.room.UI.overlay.RoomChatController;
import com.galmeto.meshow.room.UI.vert.mgr.RoomEffectManager;
import com.galmeto.meshow.room.UI.overlay.GuideOverlay;
import com.galmeto.meshow.room.UI.overlay.TurnButtonOverlay;
import com.galmeto.meshow.room.UI.overlay.RightMenuPanel;
import com.galmeto.meshow.room.UI.overlay.TietuPanel;
import com.galmeto.meshow.room.UI.vert.mgr.RoomPlayManager;
import com.galmeto.meshow.room.UI.vert.mgr.RoomStateManager;
import com.galmeto.meshow.room.UI.overlay.RoomPopupManager;
import com.galmeto.meshow.room.UI.overlay.ActivityResultHelper;
import com.galmeto.meshow.room.UI.overlay.PresenterPanel;
import com.galmeto.meshow.room.UI.overlay.GamePanel;
import com.galmeto.meshow.room.UI.vert.mgr.ShareResultHandler;
import com.galmeto.meshow.room.UI.overlay.SunshineOverlay;
import com.galmeto.meshow.room.UI.overlay.SunshineBatcher;
import com.galmeto.meshow.room.UI.overlay.RoomRankMenu;
import com.galmeto.meshow.room.UI.overlay.ProgPopupPresenter;
import com.galmeto.meshow.room.UI.overlay.VideoLoadingPanel;
import com.galmeto.meshow.room.UI.b.a.overlay.RoomHeaderView;
import com.galmeto.meshow.room.UI.b.a.overlay.SlidingPanel;
import com.galmeto.meshow.room.UI.b.a.overlay.SlidingTopPanel;
import com.galmeto.meshow.room.UI.b.a.overlay.OwnerInfoHeader;
import com.galmeto.meshow.room.breakingnews.BreakingNewsItem;
import com.galmeto.meshow.room.chat.ChatConfig;
import com.galmeto.meshow.room.chat.ClickableMessage;
import com.galmeto.meshow.room.chat.EmoSelectListener;
import com.galmeto.meshow.room.chat.GiftRainMessage;
import com.galmeto.meshow.room.chat.HornMessageItem;
import com.galmeto.meshow.room.chat.RoomPost;
import com.galmeto.meshow.room.poplayout.UserCardPopup;
import com.galmeto.kkcommon.popup.PopupController;
import com.galmeto.meshow.room.sns.MeshowRequests;
import com.galmeto.meshow.room.sns.parser.ChatNoticeParser;
import com.galmeto.meshow.room.sns.parser.MessageBarParser;
import com.galmeto.meshow.room.sns.parser.MessageBarUpdateParser;
import com.galmeto.meshow.room.sns.parser.MysteryEnterParser;
import com.galmeto.meshow.room.sns.parser.ProgramRoomParser;
import com.galmeto.meshow.room.dispatch.RoomMessages;
import com.galmeto.meshow.room.sns.socket.MeshowSocketListener;
import com.galmeto.meshow.room.struct.LotteryInfo;
import com.galmeto.meshow.room.struct.RoomDetail;
import com.galmeto.meshow.room.struct.RoomStatistic;
import com.galmeto.meshow.room.util.RoomDialogUtils;
import com.galmeto.meshow.room.widget.GuideDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * T is the LogoPanel subtype a subclass returns from createRoomData and is stored in roomData. The
 * three interfaces bring in keyboard events (onKeyboardShown and onKeyboardHidden), bus events
 * (onMsg) and request results (onResult).
 */
public abstract class BaseMeshowFragment<T extends LogoPanel> extends BaseRoomFragment implements
        BaseActivity.KeyboardListener, EventBus.Listener, ResultCallback {
    private static final String TAG3 = BaseMeshowFragment.class.getSimpleName();
    /**
     * Created by createSideBar in initViews. The rank callbacks and onPopupDismiss check it for
     * null before use, while the message-bar socket handlers call it directly.
     */
    protected AlterRoomRankManager messageBar;
    /**
     * Receives effect add, update and remove events from the socket listener, but only while
     * isRoomActive() is true.
     */
    RoomEffectManager effectManager;
    RoomRankMenu upSelectManager;
    protected ProgPopupPresenter userCardManager;
    ShareResultHandler shareHandler;
    ActivityResultHelper tipLayer;
    protected Dialog actionDialog;
    private PkPanel activityPanel;
    private TurnButtonOverlay iconPanel;
    private View keyboardLayout;
    /**
     * Room id seen at the last checkRoomChanged call. It starts at 0, so the first check with a
     * nonzero room id reports a change.
     */
    private long lastRoomId;
    /**
     * Static, so one value is shared by every instance of this fragment and its subclasses.
     * onResume sets it and onPause clears it, and socket handlers read it through isRoomActive()
     * to drop effects, program dialogs and task popups while the room is in the background.
     */
    private static boolean roomActive;
    /**
     * Set when onCreateView reuses an existing rootView. onActivityCreated checks it to skip
     * registration and initViews, so panels are built once per root view and listeners are not
     * registered twice.
     */
    private boolean viewCreated;
    /**
     * Set by onKeyboardHide when the reported height exceeds 70% of the screen's long side. It
     * decides whether any space below the video is left for the chat list.
     */
    private boolean isFullScreen;
    /**
     * Id returned by RequestManager.registerTagged. onDestroy uses it to unregister, and a
     * non-null value also tells onDestroy that the bus subscription in subscribeId2 exists.
     */
    private String subscribeId1;
    private String subscribeId2;
    /**
     * Last invite detail pushed by the socket. The invite dialog, its refresh method and the
     * purchase result branch of onMsg all read it.
     */
    private RoomDetail inviteInfo;
    /**
     * Created on first use and reused afterwards, together with inviteView. Both dialogs below set
     * new click listeners each time they are shown, so the listeners use the data current at that
     * moment.
     */
    private Dialog inviteDialog;
    private View inviteView;
    /**
     * Lazily created, like programView. onRoomStateChanged dismisses it when the room goes live,
     * and shouldShowRecommend hides recommendations while it is on screen.
     */
    private Dialog programDialog;
    private View programView;
    private VideoCoverOverlay floatLayerManager;
    private EmoticonOverlay emoticonPanel;
    protected PresenterPanel topBar;
    private BottomPanel bottomLine;
    private TietuPanel noticePanel;
    protected SunshineOverlay starPanel;
    private RoomPopupManager taskPanel;
    private GamePanel webPanel;
    private GuideOverlay guideLayer;
    private VideoLoadingPanel videoLoadingPanel;
    private NoVideoPanel playerPanel;
    protected SocketListener2 roomListener;
    protected View rootView;
    /**
     * Computed in onKeyboardHide as the space left below the video. It is 0 in full screen, and a
     * positive value sets the chat list height.
     */
    protected int bottomHeight;
    protected int topHeight;
    /**
     * Copied from the activity in onRoomInfoInited. Several handlers dereference it, including
     * showUserCard through the avatar click, onRoomShow, showProgramDialog and the fans count
     * update.
     */
    protected RoomAlbumInfo roomInfo;
    protected LoadingDialog loadingDialog;
    protected BuyVipDialog.Builder nicknameDialog;
    protected T roomData;
    protected ComponentPanel actorInfoManager;
    protected RoomChatController chatPanel;
    protected GiftPanel seatPanel;
    protected FunctionMenuPanel functionPanel;
    protected RunwayOverlay sideMenu;
    SunshineBatcher sunshineBatcher;
    protected RightMenuPanel menuManager;
    protected RoomStateManager stateManager;
    protected AudienceListManager audienceListPanel;
    protected RoomPlayManager playManager;
    protected BannerOverlay bannerManager;
    /**
     * Seeded from the visitor flag. checkRoomChanged later overwrites it with whether the current
     * token is non-empty, and compares the two to detect a login change.
     */
    protected boolean wasLoggedIn = !AppSettings.getInstance().isVisitor();
    /**
     * A Handler built with no arguments is bound to the Looper of the thread that constructs the
     * fragment, and the posted runnables below run there. onDestroy nulls it, which is why some
     * posting sites check it for null first.
     */
    protected Handler handler = new Handler();
    /**
     * The Mode constants are enum singletons, so the targetId written on them is shared by every
     * fragment instance. The socket onUserInfo handler uses the current mode to decide whether a
     * user-info reply opens a name card or updates the audience list.
     */
    protected Mode showMode = Mode.NONE;
    /**
     * Guards onKeyboardShown and onKeyboardHidden so each transition runs its work once.
     * messageCallback also reads it to turn a tap on a chat item into a keyboard dismissal while
     * the keyboard is up.
     */
    private boolean keyboardShown = false;
    /**
     * Recomputed when the current user's enter event or manager change arrives. It is passed to
     * the user card popup.
     */
    protected boolean isManager = false;
    /**
     * Request for the chat input bar to appear with the next keyboard show. The public chat button
     * and the mention action (case 7) set it, and onKeyboardVisible consumes and clears it.
     */
    private boolean pendingRefresh = false;
    private int liveState = 0;
    /**
     * Deferred part of the keyboard hiding work, built by onKeyboardHidden. It runs at once unless
     * the emoticon panel is open, in which case closeChatPanel runs it later. It sets the field
     * back to null when it completes.
     */
    CompletionListener keyboardHideTask = null;

    /**
     * Handed to SunshineBatcher in initViews. Each entry the batcher releases becomes a chat
     * message.
     */
    private EmojiPanel.SunshineSender giftCallback = new EmojiPanel.SunshineSender() {
        @Override
        public void send(SunshineBatcher.SunshineEntry entry) {
            chatPanel.addSunshineMessage(entry);
        }
    };
    private EmojiPanel.GameListener menuCallback = new EmojiPanel.GameListener() {
    };
    /**
     * Shared by the runway overlay and the side bar, which are both built with it in the default
     * factories.
     */
    protected EmojiPanel.OnRankClickListener rankClickCallback = new EmojiPanel.OnRankClickListener() {
        @Override
        public void onRankClick() {
            onReportClick();
        }

        @Override
        public void onOpen() {
            functionPanel.hideMenu();
        }

        @Override
        public void onHotInfo(RoomStatistic statistic) {
            if (messageBar != null) {
                messageBar.showStatistic(statistic);
            }
        }

        @Override
        public void onRankUserClick(long userId) {
            // Opening a ranked user goes through messageCallback.onRoomId. That method requests
            // the user's info, and the card opens when the reply comes back through the socket.
            messageCallback.onRoomId(userId);
        }
    };
    EmojiPanel.RankListener rankCallback = new EmojiPanel.RankListener() {
    };
    protected EmojiPanel.VideoStateListener videoCallback = new EmojiPanel.VideoStateListener() {
        @Override
        public void setLoading(boolean loading) {
            if (loading) {
                videoLoadingPanel.startLoading();
            } else {
                videoLoadingPanel.stopLoading();
            }
        }

        // The argument is the current follow state, so true sends an unfollow and false sends a
        // follow. isBlocked() runs first; for a visitor it opens login and nothing is sent.
        @Override
        public void onFollowChanged(boolean follow) {
            if (!isBlocked()) {
                if (follow) {
                    unfollowUser(Long.valueOf(getRoomId()));
                } else {
                    followUser(Long.valueOf(getRoomId()));
                }
            }
        }

        @Override
        public void onRecommendClick(RoomNode node) {
            // The channel name is built with a null first part and the fixed label
            // "Room.EndLive.Rec". The target room id, user id, source and stream type all come
            // from the clicked node.
            CommonUtil.enterRoomFrom(getRoom(), node.roomId, node.userId, node.sourceType, node.streamType,
                    CommonUtil.buildChannelName((String) null, "Room.EndLive.Rec"));
        }

        @Override
        public boolean shouldShowRecommend() {
            // Returns false while the program dialog is showing, and otherwise follows the
            // foreground flag. A paused room therefore shows no recommendations either.
            return programDialog != null && programDialog.isShowing() ? false : isRoomActive();
        }

        @Override
        public void onVideoVisibilityChanged(boolean bFullScreen) {
            Logger.debug(TAG3, "=======onVideoChange bShow = " + bFullScreen);
            // true tells the presenter the video became visible and false that it was hidden.
            // Nothing else in the fragment changes here.
            if (bFullScreen) {
                ((RoomActionListener) getPresenter()).onVideoShow();
            } else {
                ((RoomActionListener) getPresenter()).onVideoHide();
            }
        }
    };
    EmojiPanel.AudienceListener sensorCallback = new EmojiPanel.AudienceListener() {

        @Override
        public void loadMembers(int total, int live) {
            // Member lists are not fetched directly. A request message built from the total and
            // live counts is sent through the presenter.
            String msg = LoadState.buildMemberList(total, live);
            ((RoomActionListener) getPresenter()).showMessage(msg);
        }

        @Override
        public void onPopupDismissed() {
            functionPanel.hideMenu();
        }

        @Override
        public void onMemberSelected(RoomMember roomMember) {
            messageCallback.onRoomId(roomMember.getUserId());
        }

        @Override
        public void onPlayerChange(boolean bShow) {
        }

        // Switches showMode to SHOW_AUDIENCE with this target before sending the info request. The
        // socket reply is then routed to audienceListPanel.updateMember instead of opening a name
        // card.
        @Override
        public void loadMember(long userId) {
            showMode = Mode.SHOW_AUDIENCE;
            showMode.targetId = userId;
            ((RoomActionListener) getPresenter()).showMessage(LoadState.buildUserInfo(userId));
        }

        @Override
        public boolean canEnter() {
            // Returns true, after opening login, when the user is a visitor or has no token. This
            // blocks entry.
            return checkNeedLogin(true);
        }

        @Override
        public void onItemClick(int seatId) {
            onSelectDown((long) seatId);
        }
    };
    EmojiPanel.LiveStateListener liveStateCallback = new EmojiPanel.LiveStateListener() {

        @Override
        public void onLiveStart() {
            ((RoomActionListener) getPresenter()).closeRoom();
        }

        @Override
        public void onLiveEnd() {
            ((RoomActionListener) getPresenter()).refreshRoom();
        }

        @Override
        public void onLiveClosed() {
            // Only the side effect matters here: visitors are sent to login, and the returned
            // value is ignored.
            isBlocked();
        }

        @Override
        public void onSelectUp() {
            upSelectManager.showRoomRank();
        }
    };

    // initialized before complaintCallback, so this keeps the value getMenuCallback() has at that point
    private EmojiPanel.MenuCallback defaultCallback = getMenuCallback();
    protected EmojiPanel.NoopListener noopCallback = new EmojiPanel.NoopListener() {
    };
    /**
     * The menu callback that getMenuCallback returns by default and that initViews passes to
     * RightMenuPanel. The report menu item also calls its onComplaintOk.
     */
    protected EmojiPanel.MenuCallback complaintCallback = new EmojiPanel.MenuCallback() {
        @Override
        public void onMenuToggled(boolean show) {
            if (show) {
                functionPanel.dismissPopup();
            }
        }

        @Override
        public void onItemClick(SortableItem details) {
            functionPanel.dismissPopup();
            webPanel.sendMessage(details, true);
        }

        @Override
        public void onComplaintOk() {
            // The page statistic is recorded before the login gate, so it is counted for visitors
            // too. Only logged-in users see the toast and have the popup closed.
            PageStatReporter.insertNormalPage(getRoom(), "310", "31006");
            if (!isBlocked()) {
                CommonUtil.showToastRes(getRoom(), R.string.kk_vert_roommem_dialog_complaint_ok);
                functionPanel.dismissPopup();
            }
        }

        @Override
        public void onHiderClick() {
        }
    };

    /**
     * Handed to BottomPanel. Every action except the more and gift buttons goes through the login
     * gate first.
     */
    EmojiPanel.BottomBarListener chatCallback = new EmojiPanel.BottomBarListener() {

        @Override
        public void onPublicChatClick() {
            if (!isBlocked()) {
                // When CommonUtil.shouldShowLogin() asks for it, a phone binding dialog appears
                // and the keyboard is not opened.
                if (CommonUtil.shouldShowLogin()) {
                    RoomDialogUtils.showBindPhoneDialog(getRoom(), R.string.kk_chat_check_phone_hint);
                } else {
                    // The input bar is not shown yet. The pendingRefresh flag asks
                    // onKeyboardVisible to show it once the keyboard actually appears.
                    CommonUtil.toggleSoftInput((Context) getRoom());
                    pendingRefresh = true;
                }
            }
        }

        @Override
        public void onPrivateChatClick() {
            if (isBlocked()) {
            }
        }

        @Override
        public void onMoreClick() {
            PageStatReporter.insertNormalPage(getRoom(), "300", "30020");
            functionPanel.showChatActions();
        }

        @Override
        public void onGiftClick() {
            seatPanel.onGiftButtonClick();
        }
    };
    /**
     * Wrapped in SettingsCallbackWrapper and given to the top PresenterPanel built by
     * createChatPanel.
     */
    protected EmojiPanel.SettingsCallback settingsCallback = new EmojiPanel.SettingsCallback() {

        @Override
        public void onAudienceClick() {
            PageStatReporter.insertNormalPage(getRoom(), "300", "30004");
            // The function menu is shown before the audience popup opens. onPopupDismissed in
            // sensorCallback hides it again.
            functionPanel.showMenu();
            audienceListPanel.showPopup();
        }

        @Override
        public void onExitClick() {
            PageStatReporter.insertNormalPage(getRoom(), "300", "30002");
            ((RoomActionListener) getPresenter()).closeRoom();
        }

        @Override
        public void onShareClick() {
            PageStatReporter.insertNormalPage(getRoom(), "300", "30003");
            ((RoomActionListener) getPresenter()).openGift(0, "");
        }
    };
    /**
     * Wrapped in ActorCallback and given to the actor header panel by createOnlinePanel. Both the
     * avatar and the name open the card of the room owner held in roomInfo.
     */
    EmojiPanel.ActorHolder bottomBarCallback = new EmojiPanel.ActorHolder() {

        @Override
        public void onAvatarClick() {
            showUserCard(roomInfo);
            PageStatReporter.insertNormalPage(getRoom(), "300", "30007");
        }

        @Override
        public void onNameClick() {
            showUserCard(roomInfo);
        }

        @Override
        public void onFollowClick() {
            if (!isBlocked()) {
                followUser(Long.valueOf(getRoomId()));
                PageStatReporter.insertNormalPage(getRoom(), "300", "30006");
            }
        }
    };
    /**
     * Given to FunctionMenuPanel. The show and hide pairs mirror each other, so runway, right menu
     * and play layer go back to their earlier state.
     */
    EmojiPanel.LiveUiListener liveUiCallback = new EmojiPanel.LiveUiListener() {

        @Override
        public void onLiveUiShow() {
            sideMenu.slideOut();
            menuManager.hideMenu();
            // The play layer is laid out using the screen's long side. Both statistic calls in
            // this pair pass a null context.
            playManager.showLayer((float) AppConfig.screenLongSide);
            PageStatReporter.insertNormalPage((Context) null, "300", "30021");
        }

        @Override
        public void onLiveUiHide() {
            sideMenu.slideIn();
            menuManager.showMenu();
            playManager.hideLayer();
            PageStatReporter.insertNormalPage((Context) null, "300", "30022");
        }

        @Override
        public void onLiveUiClose() {
            // Close and open toggle both playback and the owner state of the task popup manager
            // together.
            playManager.setPlayEnabled(false);
            taskPanel.setOwner(false);
        }

        @Override
        public void onLiveUiOpen() {
            playManager.setPlayEnabled(true);
            taskPanel.setOwner(true);
        }

        @Override
        public void onLiveUiRefresh() {
            // Routes through closeChatPanel, which finishes a deferred keyboard hide when the
            // emoticon panel is open.
            closeChatPanel();
        }

        @Override
        public void onLiveUiExit() {
            ((RoomActionListener) presenter).closeRoom();
        }
    };

    /**
     * The command selects the action: 1 handles a room URL, 2 a gift link, 3 and 4 open the data
     * in the web panel, with 3 passing true and recording a statistic. Other commands do nothing.
     */
    EmoSelectListener giftMessageCallback = new EmoSelectListener() {

        @Override
        public void onSelect(String data, int command) {
            // isBlocked() is evaluated first, so a visitor is sent to login even for command 1.
            // For a visitor with command 1, !isBlocked() is false but 1 == command is true, so the
            // URL is still handled.
            if (!isBlocked() || 1 == command) {
                switch (command) {
                    case 1:
                        // When handleRoomUrl returns true the link leads elsewhere, and this room
                        // is closed through leaveRoom.
                        if (RoomDialogUtils.handleRoomUrl(BaseMeshowFragment.this, data, getRoomId())) {
                            leaveRoom();
                        }
                        break;
                    case 2:
                        onGiftLinkClick();
                        break;
                    case 3:
                        PageStatReporter.insertNormalPage(getRoom(), "28", "808");
                        webPanel.showMessage(data, true);
                        break;
                    case 4:
                        webPanel.showMessage(data);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Decides between follow and unfollow from the followed set kept by CommonSetting, not from a
     * flag in the popup.
     */
    private UserCardPopup.Listener userCardCallback = new UserCardPopup.Listener() {

        @Override
        public void onFollowClick(long userId) {
            if (CommonSetting.getInstance().isFollowed(userId)) {
                unfollowUser(Long.valueOf(userId));
            } else {
                followUser(Long.valueOf(userId));
            }
        }
    };

    /**
     * Handles action codes from the user card popup. Visitors may only use -1, 5, 8 and 9; any
     * other code sends them to login. For example, a visitor choosing 2 is redirected, while 9
     * runs onSelectDown.
     */
    protected UserCardPopup.Callback kickCallback = new UserCardPopup.Callback() {
        @Override
        public void onPopupAction(int type, long userId, String nickName, boolean isInRoom,
                String actorId) {
            // loadingHelper is the PopupController created in initViews that hosts the card. It is
            // closed before any action runs.
            if (loadingHelper != null) {
                loadingHelper.dismiss();
            }
            if (AppSettings.getInstance().isVisitor() && type != -1 && type != 8 && type != 9 && type != 5) {
                isBlocked();
            } else {
                switch (type) {
                    case -1:
                        // For a user who is no longer in the room, the standalone name card is
                        // opened instead.
                        if (!isInRoom) {
                            CommonUtil.showNameCard(getRoom(), userId, true, false, "");
                        }
                        break;
                    case 1: {
                        // Kick, shut-up and cancel shut-up are sent as messages built by LoadState
                        // through the presenter. The two shut-up cases also close actionDialog
                        // first.
                        String msg = LoadState.buildKickOut(userId);
                        ((RoomActionListener) presenter).showMessage(msg);
                        break;
                    }
                    case 2: {
                        if (actionDialog != null) {
                            actionDialog.dismiss();
                        }
                        String msg = LoadState.buildShutUp(userId);
                        ((RoomActionListener) presenter).showMessage(msg);
                        break;
                    }
                    case 3: {
                        if (actionDialog != null) {
                            actionDialog.dismiss();
                        }
                        String msg = LoadState.buildCancelShutUp(userId);
                        ((RoomActionListener) presenter).showMessage(msg);
                        break;
                    }
                    case 4:
                        CommonUtil.showToastRes(getRoom(), R.string.kk_vert_roommem_dialog_complaint_ok);
                        if (!AppSettings.getInstance().isVisitor()
                                && TextUtils.isEmpty(AppSettings.getInstance().getToken())) {
                        }
                        break;
                    case 5:
                        // getKickCallback() is used instead of this, so a subclass's override also
                        // sees the dismissal. The user then becomes the gift panel's selected
                        // target.
                        getKickCallback().onPopupDismiss();
                        seatPanel.selectUser(userId, nickName, actorId);
                        break;
                    case 6:
                        getKickCallback().onPopupDismiss();
                        break;
                    case 7:
                        getKickCallback().onPopupDismiss();
                        // Inserts a mention into the chat input. pendingRefresh makes the input
                        // bar appear when the keyboard opens.
                        chatPanel.insertAt(nickName, userId);
                        pendingRefresh = true;
                        break;
                    case 8:
                    case 10:
                        // The popup controller is closed only when it is showing and its content
                        // is a UserCardPopup, so other popups it hosts stay open.
                        if (loadingHelper != null && loadingHelper.getContent() instanceof UserCardPopup
                                && loadingHelper.isShowing()) {
                            loadingHelper.dismiss();
                            PageStatReporter.insertNormalPage(getRoom(), "303", "97");
                        }
                        break;
                    case 9:
                        onSelectDown(userId);
                        break;
                    default:
                        break;
                }
            }
        }

        // Closes the audience popup, the message bar dialog and the PK panel. Each is checked for
        // null so the call works whichever of them exist.
        @Override
        public void onPopupDismiss() {
            if (audienceListPanel != null) {
                audienceListPanel.dismissPopup();
            }
            if (messageBar != null) {
                messageBar.dismissDialog();
            }
            if (activityPanel != null) {
                activityPanel.onHide();
            }
        }
    };

    /**
     * Entry point for taps on chat items and user names. Each method first calls isChatLocked, so
     * while the keyboard is up a tap only closes it and a second tap is needed to act.
     */
    protected ChatCallback.ChatDataHandler messageCallback = new ChatCallback.ChatDataHandler() {

        /** Hides the keyboard instead when it is shown, returns whether it was. */
        protected boolean isChatLocked() {
            if (keyboardShown) {
                chatPanel.hideInputBar();
                return true;
            }
            return false;
        }

        @Override
        public void onChatInfo(final ChatCallback chat) {
            if (isChatLocked()) {
                return;
            }
            // A text item is dispatched to giftMessageCallback, with its type used as the command
            // number.
            if (chat instanceof ChatCallback.TextItem) {
                giftMessageCallback.onSelect(((ChatCallback.TextItem) chat).getText(),
                        ((ChatCallback.TextItem) chat).getType());
            } else if (chat instanceof ChatCallback.PairItem) {
                // Horn jumps to another room are ignored while the room is in the background.
                if (!isRoomActive()) {
                    return;
                }
                try {
                    ChatCallback.ChatItemPair data = ((ChatCallback.PairItem) chat).getPair();
                    if (data == null) {
                        return;
                    }
                    // data.second describes the target room, while the name shown comes from
                    // getRoomInfo().
                    final long roomSourceId = data.second.getUserId();
                    final String roomName = getRoomInfo().getNickName();
                    final int roomSource = data.second.getRoomSource();
                    final int streamType = data.second.getStreamType();

                    // A positive id equal to the current room shows the "current room" toast. An
                    // id of 0 or less shows the "not exists" message. Only other positive ids
                    // reach the confirm dialog.
                    if (roomSourceId > 0L) {
                        if (roomSourceId == getRoomId()) {
                            CommonUtil.showToastRes(getRoom(), R.string.kk_room_current);
                            return;
                        }
                    } else {
                        CommonUtil.showToast(getRoom(), formatNumber(R.string.kk_room_not_exists));
                        return;
                    }

                    KKDialog.KKDialogBuilder builder = new KKDialog.KKDialogBuilder(getRoom());
                    builder.setTitle((CharSequence) null);
                    if (!TextUtils.isEmpty(roomName)) {
                        builder.setMessage(ResourceUtil.getFormattedString(R.string.kk_room_horn_to_room,
                                roomName));
                    } else {
                        builder.setMessage(ResourceUtil.getStringById(R.string.kk_room_horn_to_room_noname));
                    }
                    builder.setPositiveButton(R.string.kk_in,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dlg, int which) {
                                    AppConfig.sessionCounter = 4;
                                    // The chat item is cast to HornMessageItem here. Horn type 2
                                    // gets the channel label "RedHorn" and any other type gets
                                    // "NoticeHorn".
                                    String from = ((HornMessageItem) chat).getHornType() == 2
                                            ? CommonUtil.buildChannelName((String) null, "RedHorn")
                                            : CommonUtil.buildChannelName((String) null, "NoticeHorn");
                                    CommonUtil.enterRoomFrom(getRoom(), roomSourceId,
                                            roomSourceId, roomSource, streamType, from);
                                    PageStatReporter
                                            .insertTwoRoomRemark(getRoom(), "28", "807", roomSourceId, null, null);
                                    PageStatReporter.insertTwoRoomRemark(getRoom(), "300", "30010", roomSourceId,
                                            null, null);
                                }
                            });
                    builder.setNegativeButton(R.string.kk_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            });
                    builder.create().show();
                } catch (Exception e) {

                }
            } else if (chat instanceof ChatCallback.UserItem) {
                UserBaseInfo item = ((ChatCallback.UserItem) chat).getUser();
                // When the clicked user is the cached logged-in user, the card uses the fuller
                // local profile from AppSettings rather than the chat item's data.
                if (AppSettings.getInstance().isCachedUser(item.getUserId())) {
                    showUserCard(AppSettings.getInstance().getUserInfo());
                } else {
                    showUserCard(item);
                }
            }
        }

        @Override
        public void onUserInfo(UserBaseInfo data) {
            if (isChatLocked()) {
                return;
            }
            if (AppSettings.getInstance().isCachedUser(data.getUserId())) {
                showUserCard(AppSettings.getInstance().getUserInfo());
            } else {
                showUserCard(data);
            }
        }

        @Override
        public void onRoomId(long roomId) {
            if (isChatLocked()) {
                return;
            }
            // Other users are looked up asynchronously. showMode becomes SHOW_NAMECARD with this
            // id, and the socket onUserInfo handler opens the card when a reply with the matching
            // id arrives.
            if (AppSettings.getInstance().isCachedUser(roomId)) {
                showUserCard(AppSettings.getInstance().getUserInfo());
            } else {
                showMode = Mode.SHOW_NAMECARD;
                showMode.targetId = roomId;
                ((RoomActionListener) getPresenter()).showMessage(LoadState.buildUserInfo(roomId));
            }
        }
    };

    /**
     * Set on the chat input bar by initViews.
     */
    EmojiPanel.HornCallback inputCallback = new EmojiPanel.HornCallback() {
        @Override
        public void setEmotionVisible(boolean hide) {
            // true hides the input bar, and false toggles the system soft keyboard.
            if (hide) {
                hideChatInput();
            } else {
                CommonUtil.toggleSoftInput((Context) getRoom());
            }
        }

        @Override
        public void showEmotionPanel() {
            emoticonPanel.onPause4();
        }

        @Override
        public void hideEmotionPanel() {
            emoticonPanel.onResume4();
        }

        @Override
        public void closePanel() {
            closeChatPanel();
        }

        @Override
        public void sendMessage(String msg) {
            ((RoomActionListener) getPresenter()).showMessage(msg);
        }

        @Override
        public void dismissPanel() {
            // Enters full screen only when the presenter reports it is not already in it.
            // onStockEmpty below does the same.
            if (!((RoomActionListener) getPresenter()).isFullScreen()) {
                ((RoomActionListener) getPresenter()).enterFullScreen();
            }
        }

        @Override
        public boolean tryConsume(boolean showLogin) {
            // true means login is required, and showLogin decides whether the login screen is
            // opened.
            return checkNeedLogin(showLogin);
        }
    };
    EmojiPanel.EmoticonCallback emoticonCallback = new EmojiPanel.EmoticonCallback() {
        @Override
        public void onEmojiClick(int index, String text, ProfileFields info) {
            chatPanel.getInputBar().onEmotionSelected(index, text, info);
        }

        // With no emoticons loaded, a list request is sent through the presenter. The socket
        // answer arrives in onEmoticonList.
        @Override
        public void onEmpty() {
            ((RoomActionListener) presenter).showMessage(LoadState.buildListRequest());
        }
    };
    EmojiPanel.GiftCallback giftPanelCallback = new EmojiPanel.GiftCallback() {
        @Override
        public boolean isGiftBlocked() {
            // Gifts are blocked while the emoticon panel of the input bar is showing.
            return chatPanel.getInputBar().isEmotionShown();
        }

        @Override
        public boolean isRoomBusy() {
            return isBlocked();
        }

        // Closing the gift panel brings the chat input bar back.
        @Override
        public void onGiftPanelClosed() {
            chatPanel.showInputBar();
        }

        @Override
        public void onGiftNumFocus() {
            // Hides the input bar and resets its state so the gift count field can take focus.
            hideChatInput();
            chatPanel.getInputBar().resetState();
        }

        @Override
        public void onSampleTaken(SampleHolder.Sample entry) {
            chatPanel.addSampleMessage(entry);
        }

        @Override
        public void onPanelBusy(boolean visible) {
            bottomLine.setGiftRedIconVisible(visible);
        }

        // The banner is the inverse of the continue button: shown when the button hides, hidden
        // when it shows.
        @Override
        public void onContinueHidden() {
            bannerManager.onShow();
        }

        @Override
        public void onContinueShown() {
            bannerManager.onHide();
        }

        @Override
        public boolean isSendingBlocked() {
            // Returns stateManager.isLiving() as it stands.
            return stateManager.isLiving();
        }

        @Override
        public boolean isPanelReady() {
            return isRoomActive();
        }

        @Override
        public void onStockEmpty() {
            if (!((RoomActionListener) presenter).isFullScreen()) {
                ((RoomActionListener) presenter).enterFullScreen();
            }
        }
    };
    EmojiPanel.RoomStateChecker roomStateChecker = new EmojiPanel.RoomStateChecker() {
        @Override
        public boolean isActive() {
            return isRoomActive();
        }
    };
    EmojiPanel.BannerCallback bannerCallback = new EmojiPanel.BannerCallback() {
        @Override
        public void onLink(String data) {
            webPanel.showMessage(data, true);
        }
    };
    /**
     * Bridges the PK panel to the gift panel, the user card and the menus.
     */
    EmojiPanel.PkPanelListener activityCallback = new EmojiPanel.PkPanelListener() {
        @Override
        public void sendGift(Gift gift, GiftTarget member, int count) {
            if (seatPanel != null) {
                // The PK target is converted into a RoomMember with an empty third field before
                // sending, and the final flag is false.
                seatPanel.sendGift(gift, new RoomMember(member.userId, member.nickname, ""), count, false);
            }
        }

        @Override
        public boolean checkLogin() {
            // Returns isBlocked(), which is true, after opening login, for visitors.
            return isBlocked();
        }

        @Override
        public void onUserClick(long userId) {
            showUserInfo(userId);
        }

        @Override
        public void onPkUpdate(TimeRangeInfo info) {
            if (seatPanel != null) {
                seatPanel.setRoomInfo(info);
            }
        }

        @Override
        public void onPunishment() {
            if (seatPanel != null) {
                seatPanel.resetRoomInfo();
            }
        }

        @Override
        public void onPkHide() {
            // The turn button is shown while the PK panel is hidden and hidden while it is shown.
            if (iconPanel != null) {
                iconPanel.showTurn();
            }
        }

        @Override
        public void onPkShow() {
            if (iconPanel != null) {
                iconPanel.hideTurn();
            }
        }

        @Override
        public void onRankDismiss() {
            if (functionPanel != null) {
                functionPanel.showMenu();
            }
        }

        @Override
        public void onRankShow() {
            if (functionPanel != null) {
                functionPanel.hideMenu();
            }
        }
    };
    EmojiPanel.TurnCallback shareCallback = new EmojiPanel.TurnCallback() {
        @Override
        public void onTurn() {
            ((RoomActionListener) getPresenter()).showShare();
            // Records a page event after the presenter opens the share screen.
            PageStatReporter.insertPageEvent("300", "30032");
        }
    };

    @Override
    public RoomListener createPresenter() {
        // Delegates to createRoomAction, which subclasses may override; by default it returns a
        // RoomActionImpl bound to this fragment.
        return createRoomAction();
    }

    @Override
    public View getRoomContentView() {
        return rootView;
    }

    /**
     * The root view is created once by onCreateView2 and kept. When the view is recreated it must
     * first be detached from its old parent, because an Android View with a parent cannot be added
     * elsewhere. viewCreated then tells onActivityCreated to skip setup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("roomlife", "BaseMeshow onCreateView");
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            viewCreated = true;
        } else {
            rootView = onCreateView2(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    /**
     * Setup runs only for a fresh root view. The loading dialog must exist before initViews,
     * because initViews passes it to the right menu and the side bar. showVideoLoading comes after
     * initViews, because it uses functionPanel, videoLoadingPanel and playerPanel.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!viewCreated) {
            // The tag string is the registration key for request results, which then arrive in
            // onResult.
            subscribeId1 = RequestManager.getInstance().registerTagged(this, "BaseKKMeshowVertRoom");
            subscribeId2 = EventBus.getInstance().register(this);
            ((BaseKKRoom) getRoom()).addKeyboardListener(rootView, this);
            initLoadingDialog();
            initViews();
            showVideoLoading();
            notifyParentViewCreated();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Besides the foreground flag, the list group is told the room resumed.
        roomActive = true;
        ListGroupManager.getInstance().onResume3();
    }

    @Override
    public void onPause() {
        super.onPause();
        roomActive = false;
        ListGroupManager.getInstance().onPause3();
    }

    /** 房间界面在前台 */
    public static boolean isRoomActive() {
        // Static, so any class can ask whether a room fragment is in the foreground without
        // holding an instance.
        return roomActive;
    }

    public static void resetRoomActive() {
        roomActive = false;
    }

    @Override
    public void onDestroy() {
        // Unregisters the keyboard listener and clears the list group for this fragment type
        // before releasing the subscriptions.
        super.onDestroy();
        ((BaseKKRoom) getRoom()).removeKeyboardListener(this);
        // The group id is the fragment type shifted right by two bits; for example type 12 gives
        // 3. initViews and handleIntent use the same shift.
        ListGroupManager.clearGroup(getFragmentType() >> 2);
        if (subscribeId1 != null) {
            RequestManager.getInstance().unregister(subscribeId1);
            EventBus.getInstance().unregister(subscribeId2);
            subscribeId1 = null;
        }
        // Removes every pending runnable, then drops the Handler. The handler != null checks
        // elsewhere then skip posting.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Open dialogs are dismissed here, since their windows belong to the activity.
        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.dismiss();
        }
        if (nicknameDialog != null && nicknameDialog.isShowing()) {
            nicknameDialog.dismiss();
        }
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
    }

    @Override
    public void onKeyboardShown(int height) {
        Logger.debug("hsw", "onKeyboardShown");
        // On the first show the keyboard area is found and sized once. Later it is resized only
        // when the height differs by more than 10 px: from 800 to 805 nothing changes, from 800 to
        // 820 it is resized.
        if (!keyboardShown) {
            keyboardShown = true;

            if (null == keyboardLayout) {
                keyboardLayout = findView(R.id.keyboard_layout);
                updateKeyboardHeight(height);
            } else {
                ViewGroup.LayoutParams params = keyboardLayout.getLayoutParams();
                if (Math.abs(params.height - height) > 10) {
                    updateKeyboardHeight(height);
                }
            }
            // The list group gets the new keyboard height, the cleanable cover layer is hidden,
            // and the keyboard area becomes visible before onKeyboxrdVisible adjusts the bars.
            ListGroupManager.getInstance().onKeyboardShown(height);

            if (null != rootView && null != rootView.findViewById(R.id.video_cover_layer_cleanable)) {
                rootView.findViewById(R.id.video_cover_layer_cleanable).setVisibility(View.GONE);
            }

            keyboardLayout.setVisibility(View.VISIBLE);

            onKeyboardVisible();
        } else {
            // Further show events while the keyboard is already up only handle height changes with
            // the same 10 px threshold. The bars are not touched again.
            ViewGroup.LayoutParams params = keyboardLayout.getLayoutParams();
            if (Math.abs(params.height - height) > 10) {
                updateKeyboardHeight(height);
                ListGroupManager.getInstance().onKeyboardShown(height);

                if (null != rootView && null != rootView.findViewById(R.id.video_cover_layer_cleanable)) {
                    rootView.findViewById(R.id.video_cover_layer_cleanable).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The area is made 2 dp shorter than the keyboard, converted to pixels with the screen
     * density; for example a 900 px keyboard at density 3.0 gives 894 px. The emoticon panel
     * chooses its tab from the same height.
     */
    private void updateKeyboardHeight(int height) {
        ViewGroup.LayoutParams params = keyboardLayout.getLayoutParams();
        params.height = height - (int) (2.0F * AppConfig.screenDensity);
        keyboardLayout.setLayoutParams(params);
        emoticonPanel.selectTab(height);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Forwards fragment visibility to the list group after the base class handles it.
        ListGroupManager.getInstance().setPanelVisible(visible);
    }

    @Override
    public void onKeyboardHidden() {
        // Runs only on the transition from shown to hidden, so duplicate hide events do nothing.
        if (keyboardShown) {
            keyboardShown = false;
            Logger.debug("hsw", "onKeyboardHide");
            // Hides the keyboard area, restores the bars through onKeyboardHidden2, notifies the
            // list group, shows the cover layer again and then clears itself.
            keyboardHideTask = new CompletionListener() {
                @Override
                public void onComplete() {
                    keyboardLayout.setVisibility(View.GONE);
                    onKeyboardHidden2();
                    ListGroupManager.getInstance().onKeyboardHidden();

                    if (null != rootView && null != rootView.findViewById(R.id.video_cover_layer_cleanable)) {
                        rootView.findViewById(R.id.video_cover_layer_cleanable).setVisibility(View.VISIBLE);
                    }
                    keyboardHideTask = null;
                }
            };
            // while the emoticon panel is open the task runs when it closes
            if (chatPanel == null || !chatPanel.getInputBar().isEmotionShown()) {
                keyboardHideTask.onComplete();
            }
        }
    }

    /** Shows login when the user is a visitor or has no token and returns true, else returns false. */
    public boolean checkNeedLogin(boolean showLogin) {
        // A user who is not a visitor and has a non-null token returns false without any side
        // effect.
        if (!AppSettings.getInstance().isVisitor() && AppSettings.getInstance().getToken() != null) {
            return false;
        }
        if (showLogin) {
            ((RoomActionListener) getPresenter()).goLogin();
        }
        return true;
    }

    /**
     * The login gate used across the callbacks: true means login was opened and the caller should
     * stop.
     */
    public boolean isBlocked() {
        return checkNeedLogin(true);
    }

    /**
     * Builds every overlay in an order where each constructor gets what it needs. loadingHelper is
     * created before the gift panel, task panel, mic panel and user card manager that take it. The
     * list group is set up first and marked started only after all panels and initExtra exist.
     */
    protected void initViews() {
        ((BaseKKRoom) getRoom()).getWindow().setSoftInputMode(48);
        // Uses the same fragment type shift as onDestroy and handleIntent.
        ListGroupManager.initGroup(getFragmentType() >> 2);
        roomData = createRoomData();
        // topBar, sideMenu, actorInfoManager, messageBar and playerPanel come from overridable
        // factory methods, so subclasses can substitute their own panels.
        topBar = createChatPanel(rootView);
        bottomLine = new BottomPanel(getRoom(), rootView, chatCallback);
        noticePanel = new TietuPanel(getRoom(), rootView, false);
        sideMenu = createRunwayOverlay();
        loadingHelper = new PopupController(findView(R.id.room_root));
        // The chat controller gets messageCallback for taps, and its input bar then gets
        // inputCallback for keyboard and emoticon actions.
        chatPanel = new RoomChatController(getRoom(), getPresenter(), rootView, messageCallback);
        chatPanel.getInputBar().setHornCallback(inputCallback);
        emoticonPanel = new EmoticonOverlay(getRoom(), rootView, emoticonCallback);
        actorInfoManager = createOnlinePanel(rootView, bottomBarCallback, getRoom());
        seatPanel = new GiftPanel(getRoom(), rootView, giftPanelCallback, loadingHelper, actionDialog, getRoomId(),
                getRoomMode(), getPresenter());
        starPanel = new SunshineOverlay(getRoom(), getPresenter(), rootView, createStarListener());
        starPanel.setStartX(CommonUtil.dip2px(20.0F));
        sunshineBatcher = new SunshineBatcher(giftCallback);
        webPanel = new GamePanel(this, rootView, getRoom(), menuCallback);
        taskPanel = new RoomPopupManager(getRoom(), rootView, loadingHelper, createTaskListener());
        // The menu items are built once here with getMenuItems, and rebuilt on each onKeyboardHide
        // pass. The menu callback comes from the overridable getMenuCallback.
        menuManager = new RightMenuPanel(this, rootView, getMenuItems(), (RoomActionListener) presenter,
                loadingDialog, getMenuCallback());
        stateManager = new RoomStateManager(this, liveStateCallback);
        audienceListPanel = new AudienceListManager(getRoom(), rootView, sensorCallback);
        playManager = new RoomPlayManager(getRoom(), rootView, getRoomId(), getTopOffset(), roomStateChecker, true);
        guideLayer = new GuideOverlay(this, rootView);
        videoLoadingPanel = new VideoLoadingPanel(rootView);
        messageBar = createSideBar();
        bannerManager = new BannerOverlay(getRoom(), rootView, getRoomId(), bannerCallback, true);
        effectManager = new RoomEffectManager(this);
        playerPanel = createMicPanel();
        floatLayerManager = new VideoCoverOverlay(rootView, getTopOffset());
        upSelectManager = new RoomRankMenu(getRoom());
        functionPanel = new FunctionMenuPanel(getRoom(), rootView, getRoomId(), getRoomMode(), liveUiCallback);
        // The card manager is built with getKickCallback() and with the roomInfo value held at
        // this moment.
        userCardManager = new ProgPopupPresenter(getRoom(), null, getKickCallback(), userCardCallback, roomInfo,
                loadingHelper);
        shareHandler = new ShareResultHandler(getRoom());
        tipLayer = new ActivityResultHelper(getRoom(), rootView);
        activityPanel = new PkPanel(getRoom(), rootView, getRoomId(), activityCallback);
        iconPanel = new TurnButtonOverlay(rootView, getRoomMode(), shareCallback);
        initExtra();
        ListGroupManager.getInstance().markStarted();
    }

    @NonNull
    protected RunwayOverlay createRunwayOverlay() {
        // Default runway overlay; subclasses may replace it, and the result must not be null.
        return new RunwayOverlay(getRoom(), rootView, getRoomId(), getRoomMode(), rankClickCallback);
    }

    protected NoVideoPanel createMicPanel() {
        return new NoVideoPanel(getRoom(), rootView, loadingHelper, videoCallback);
    }

    protected AlterRoomRankManager createSideBar() {
        return new AlterRoomRankManager(rootView, getRoom(), rankClickCallback, loadingDialog, this);
    }

    /**
     * Returns an anonymous ComponentPanel whose createPresenter supplies an OwnerInfoHeader as its
     * header view.
     */
    protected ComponentPanel createOnlinePanel(View view, EmojiPanel.ActorHolder listener,
            Context context) {
        return new ComponentPanel(view, new EmojiPanel.ActorCallback(listener), context) {
            @Override
            protected RoomHeaderView createPresenter() {
                return new OwnerInfoHeader();
            }
        };
    }

    /**
     * Returns an anonymous PresenterPanel whose createPresenter supplies a SlidingTopPanel through
     * the local helper method.
     */
    protected PresenterPanel createChatPanel(View view) {
        return new PresenterPanel(view, new EmojiPanel.SettingsCallbackWrapper(settingsCallback)) {
            @Override
            protected SlidingPanel createPresenter() {
                return createTopLineHolder();
            }

            protected SlidingTopPanel createTopLineHolder() {
                return new SlidingTopPanel<>();
            }
        };
    }

    /**
     * A touch outside does not close the dialog, but cancelling it, for example with the back key,
     * finishes the whole room activity.
     */
    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(getRoom());
        loadingDialog.setMessage(formatNumber(R.string.kk_loading));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface di) {
                ((BaseKKRoom) getRoom()).finish();
            }
        });
    }

    private void initExtra() {
    }

    /**
     * Listener for the task popup manager. Its popup action opens openShop with type 0, which
     * picks the KK_SHOP_VIP_URL branch.
     */
    private EmojiPanel.PopupCallback createTaskListener() {
        return new EmojiPanel.PopupCallback() {
            @Override
            public boolean canShowPopup() {
                // Returns isBlocked(), so the answer is true, after opening login, for visitors.
                return isBlocked();
            }

            @Override
            public void onPopupAction() {
                openShop(getRoomId(), 0);
            }

            @Override
            public void onSeatSelected(int index, RedPacketItem info) {
            }

            @Override
            public void onMenuRequested(RedPacketItem info) {
                functionPanel.showMenu();
            }

            @Override
            public void dismissSeatPopup() {
            }

            @Override
            public void onPopupClosed(int index) {
                functionPanel.hideMenu();
            }
        };
    }

    /**
     * The qualified call is needed: an unqualified isBlocked() here would call the anonymous
     * class's own method and recurse.
     */
    private EmojiPanel.SunshineGate createStarListener() {
        return new EmojiPanel.SunshineGate() {
            @Override
            public boolean isBlocked() {
                return BaseMeshowFragment.this.isBlocked();
            }
        };
    }

    /**
     * Records the statistic, opens the side bar dialog and then shows the function menu.
     */
    protected void onReportClick() {
        PageStatReporter.insertNormalPage(getContext(), "300", "30019");
        messageBar.showDialog();
        functionPanel.showMenu();
    }

    private void leaveRoom() {
        // Checks presenter for null before closing the room.
        if (presenter != null) {
            ((RoomActionListener) presenter).closeRoom();
        }
    }

    /**
     * Hook for subclasses to add items. getMenuItems calls it after begin() and before it appends
     * the report item.
     */
    public void addMenuItems(RightMenuPanel.MenuBuilder builder) {
    }

    /**
     * Builds a new list on each call, so the menu rebuild in onKeyboardHide picks up any change
     * made by addMenuItems.
     */
    protected List<RightMenuPanel.MenuItem> getMenuItems() {
        RightMenuPanel.MenuBuilder builder = new RightMenuPanel.MenuBuilder();
        builder.begin();
        addMenuItems(builder);
        // The report item, with id 2, is appended last and runs complaintCallback.onComplaintOk on
        // click.
        builder.add(new RightMenuPanel.MenuItem(2, ResourceUtil.getStringById(R.string.kk_room_menutitle_report),
                R.drawable.kk_room_menu_report, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        complaintCallback.onComplaintOk();
                    }
                }));
        return builder.build();
    }

    protected View findView(int id) {
        // Needs rootView, so it can only be used after onCreateView.
        return rootView.findViewById(id);
    }

    protected EmojiPanel.MenuCallback getMenuCallback() {
        return complaintCallback;
    }

    /**
     * Hides the bottom and top bars and pauses the runway while typing. The input bar appears only
     * when a chat action asked for it through pendingRefresh.
     */
    protected void onKeyboardVisible() {
        bottomLine.hide();
        sideMenu.pauseOnHide();
        topBar.hide();
        if (pendingRefresh) {
            pendingRefresh = false;
            PageStatReporter.insertNormalPage(getRoom(), "300", "30012");
            chatPanel.showInputBar();
        }
    }

    /**
     * Reverses onKeyboardVisible and also lets the gift panel react to the keyboard closing.
     */
    protected void onKeyboardHidden2() {
        chatPanel.hideInputBar();
        bottomLine.show();
        seatPanel.onKeyboardHidden();
        sideMenu.resumeOnShow();
        topBar.show();
    }

    @Override
    public void onRoomInfoInited() {
        super.onRoomInfoInited();
        // The room info is taken from the activity and handed to the list group.
        roomInfo = ((BaseKKRoom) getRoom()).getRoomInfo();
        ListGroupManager.getInstance().onRoomInfo(roomInfo);
    }

    @Override
    protected int getTopOffset() {
        // Base offset of the video from the top. It feeds topHeight, the play manager and the
        // cover layer, and subclasses can override it.
        return 0;
    }

    @Override
    public Drawable getBackgroundDrawable() {
        return ResourceUtil.getDrawable(R.drawable.kk_meshow_vert_bg);
    }

    /**
     * The video is treated as full screen when the height exceeds 70% of the long side. On a 1920
     * px screen the limit is 1344 px, so 1080 px is not full screen, and with a 72 px status bar
     * bottomHeight is 1920 − 1080 − 0 − 72 = 768.
     */
    @Override
    public void onKeyboardHide(final int width, final int height) {
        if (height > AppConfig.screenLongSide * 0.7) {
            isFullScreen = true;
        } else {
            isFullScreen = false;
        }
        if (isFullScreen) {
            topHeight = getTopOffset();
            bottomHeight = 0;
        } else {
            topHeight = getTopOffset();
            bottomHeight = AppConfig.screenLongSide - height - topHeight - AppConfig.statusBarHeight;
        }
        Logger.debug("hsw", "onSurfaceViewChanged isFull=" + isFullScreen + ",top=" + topHeight + ",bottom="
                + bottomHeight + ",h=" + height + ",w=" + width);
        // The layout work is posted to the Handler. It rebuilds the menu, shows the room view,
        // passes the size to the list group and positions the cover layer.
        handler.post(new Runnable() {
            @Override
            public void run() {
                menuManager.setMenuItems(getMenuItems());
                getRoomView().setVisibility(View.VISIBLE);
                Logger.debug("hsw", "0124=== show Video onSurfaceViewChanged");
                ListGroupManager.getInstance().onActivityResultCode(width, height);
                // With space below the video, the chat list takes that space minus the bottom bar,
                // or minus 50 dp if the bar has not been laid out yet. With the 768 px example and
                // a 150 px bar the chat is 618 px; in full screen it gets a fixed 225 dp.
                if (bottomHeight > 0) {
                    chatPanel.setChatViewHeight(bottomHeight
                            - (bottomLine.getLayoutHeight() == 0 ? CommonUtil.dpToPxSafe(getRoom(), 50.0F)
                                    : bottomLine.getLayoutHeight()));
                } else {
                    chatPanel.setChatViewHeight(CommonUtil.dip2px(225.0F));
                }
                floatLayerManager.layoutCover(0, height, topHeight);
            }
        });
        // The loading indicator is stopped 500 ms after the size change rather than at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoLoadingPanel.stopLoading();
            }
        }, 500L);
    }

    @Override
    public void onUserVisibilityChanged(boolean visible) {
        Logger.debug("hsw", "onSystemUiVisibility " + visible);
    }

    public void onSystemUiAutoVisibility(boolean visible) {
        Logger.debug("hsw", "onSystemUiAutoVisibility " + visible);
    }

    @Override
    public void onRoomPause() {
    }

    /**
     * Shows the room view and stops the loading indicator after 500 ms.
     */
    @Override
    public void onRoomSuspend() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.debug("hsw", "Video loading end");
                getRoomView().setVisibility(View.VISIBLE);
                videoLoadingPanel.stopLoading();
            }
        }, 500L);
    }

    @Override
    public void onRoomResume() {
        showVideoLoading();
    }

    /**
     * Resets the function menu, starts the loading indicator and hides the no-video hint. It uses
     * panels created by initViews, so it must run after it.
     */
    protected void showVideoLoading() {
        if (functionPanel != null) {
            functionPanel.reset();
        }
        Logger.debug("hsw", "Video loading start");
        videoLoadingPanel.startLoading();
        playerPanel.hideNoVideo();
    }

    @Override
    public void setRoomMode(int mode) {
    }

    @Override
    public void onRoomReady() {
    }

    @Override
    public boolean onBackPressed2(boolean fromUser) {
        return ListGroupManager.getInstance().onBackPressed3(fromUser);
    }

    @Override
    public int getVideoLevel() {
        // Fixed values returned to the base class; subclasses may override them.
        return 7;
    }

    @Override
    public int getVideoDecodeLevel() {
        return 1;
    }

    @Override
    public void onRoomSettingsChanged() {
    }

    @Override
    public void handleIntent(Intent intent, boolean check) {
        // With check set, login and room changes are detected. Otherwise the list group is set up
        // again for this fragment type. Both paths reset the list group.
        if (check) {
            checkRoomChanged(intent);
        } else {
            ListGroupManager.initGroup(getFragmentType() >> 2);
        }
        Logger.debug("hsw", "onNewIntent()");
        ListGroupManager.getInstance().onReset();
    }

    /** Returns whether the login state or the room changed since the last check. */
    public boolean checkRoomChanged(Intent intent) {
        boolean changed = false;
        // Compares whether a non-empty token exists now with wasLoggedIn. A visitor who has just
        // logged in gives true here.
        boolean loginChanged = !TextUtils.isEmpty(AppSettings.getInstance().getToken()) != wasLoggedIn;
        if (loginChanged || getRoomId() != lastRoomId) {
            // A reconnect is sent only when the login changed within the same room. A room change
            // updates the stored state and reports true without reconnecting.
            if (loginChanged && getRoomId() == lastRoomId) {
                ((RoomActionListener) getPresenter()).reconnectRoom();
            }
            lastRoomId = getRoomId();
            wasLoggedIn = !TextUtils.isEmpty(AppSettings.getInstance().getToken());
            changed = true;
        }
        return changed;
    }

    @Override
    public void onRoomStateChanged(final int state, boolean fromSocket, long time) {
        // The state is stored at once, while the UI reaction is posted to the Handler. State 0
        // hides the list group and the video; any other value shows the list group and closes the
        // program dialog.
        liveState = state;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == 0) {
                    ListGroupManager.getInstance().onHide();
                    ((RoomActionListener) getPresenter()).onVideoHide();
                } else {
                    ListGroupManager.getInstance().onShow();
                    if (programDialog != null && programDialog.isShowing()) {
                        programDialog.dismiss();
                    }
                }
                // Broadcasts the state on the event bus as 0 for state 0 and 1 for any other
                // state.
                EventBus.getInstance()
                        .post(new EventMessage(5001, 0, 2, null, null, Integer.valueOf(state == 0 ? 0 : 1)));
            }
        });
    }

    @Override
    public void onRoomHide() {
    }

    @Override
    public void onRoomShow() {
        // Shows the guide dialog for the room owner and clears the setting so the guide is turned
        // off for later visits.
        new GuideDialog(getRoom(), -1, roomInfo.getUserId()).show();
        AppSettings.getInstance().setShowLiveRoomGuide(false);
    }

    @Override
    public void onRoomTimeout() {
    }

    @Override
    public SocketListener2 getRoomData() {
        // Created on the first call and cached, so every later call returns the same listener
        // object.
        if (roomListener == null) {
            roomListener = new MeshowSocketListener() {
                @Override
                public void onActivityInfo(TimeRangeInfo info) {
                    // The PK events all check activityPanel for null before updating it.
                    if (activityPanel != null) {
                        activityPanel.updatePkInfo(info);
                    }
                }

                @Override
                public void onActivityEnd(ActivityEndParser parser) {
                    if (activityPanel != null) {
                        activityPanel.onReset();
                    }
                }

                @Override
                public void onActivityClose(long id) {
                    if (activityPanel != null) {
                        activityPanel.startPunishment(id);
                    }
                }

                @Override
                public void onActivityUpdate(PkParser parser) {
                    if (activityPanel != null) {
                        activityPanel.updateScore(parser);
                    }
                }

                @Override
                public void onPublicHistoryMessage(ArrayList<ChatCallback> list) {
                    Logger.debug(TAG3, "llll vert fragment onPublicHistoryMessage");
                    chatPanel.addHistory(list, getRoomId());
                }

                @Override
                public void onEffectAdd(EffectParser parser) {
                    // Effect events that arrive while the room is in the background are dropped,
                    // not queued.
                    if (isRoomActive()) {
                        effectManager.addEffect(parser);
                    }
                }

                @Override
                public void onEffectUpdate(EffectParser parser) {
                    if (isRoomActive()) {
                        effectManager.updateEffect(parser);
                    }
                }

                @Override
                public void onEffectRemove(EffectParser parser) {
                    if (isRoomActive()) {
                        effectManager.removeEffect(parser);
                    }
                }

                @Override
                public void onRoomText(ContentTextParser parser) {
                    chatPanel.addSystemMessage(parser);
                }

                @Override
                public void onPrivateMessage(ChatMessageParser2 parser) {
                    RoomMember from = parser.getSUser();
                    RoomMember to = parser.getDUser();
                    // The private message is parsed for emoticons at ChatConfig.EMO_SIZE, then
                    // handed to chatPanel.onMessageIgnored together with both users.
                    CharSequence sequence = EmotionParser.getInstance(getActivity()).parse(parser.getContent(),
                            ChatConfig.EMO_SIZE);
                    chatPanel.onMessageIgnored(from, to, sequence);
                }

                @Override
                public void onPrivateMessageSelf(ChatMessageParser2 parser) {
                }

                @Override
                public void onPkInfo(PkParser parser) {
                }

                @Override
                public void onSeatClose() {
                    seatPanel.setEnabled(false);
                }

                @Override
                public void onSeatOpen() {
                    seatPanel.setEnabled(true);
                }

                @Override
                public void onStreamEnd() {
                }

                @Override
                public void onStreamPause() {
                }

                @Override
                public void onStreamResume() {
                }

                @Override
                public void onLiveState(int state, int mode) {
                    stateManager.onLiveState(mode, state);
                }

                @Override
                public void onSocketError(Exception e) {
                    stateManager.onSocketError(e);
                }

                @Override
                public void onSeatChanged(SeatParser parser) {
                    if (seatPanel != null && parser != null) {
                        seatPanel.refreshPopup(false);
                    }
                }

                @Override
                public void onSeatReset() {
                    seatPanel.refreshPopup(false);
                }

                @Override
                public void onSeatLock() {
                    seatPanel.onPauseGift();
                }

                @Override
                public void onSeatUnlock() {
                    seatPanel.pausePopup();
                }

                @Override
                public void onSeatClear() {
                    seatPanel.resetRoomInfo();
                }

                @Override
                public void onSeatInfo(SeatParser parser) {
                    seatPanel.updatePopup();
                }

                @Override
                public void onPublicMessage(ChatMessageParser2 parser) {
                    RoomMember from = parser.getSUser();
                    Logger.debug("llll", "member = " + from);
                    // A message from the system or helper user resets the input bar's state before
                    // it is added to the chat.
                    if (from != null && (from.getUserId() == CommonSetting.getInstance().getSystemUserId()
                            || from.getUserId() == CommonSetting.getInstance().getHelperUserId())) {
                        chatPanel.getInputBar().resetState();
                    }
                    chatPanel.addRichMessage(parser);
                }

                @Override
                public void onGiftRain(final GiftRainParser parser) {
                    // Grabs inside the rain message update the gift panel's combo progress with
                    // index and count.
                    ClickableMessage.OnGrabListener listener = new ClickableMessage.OnGrabListener() {
                        @Override
                        public void onGrab(int index, int count) {
                            seatPanel.setComboProgress(index, count);
                        }
                    };
                    final GiftRainMessage message = new GiftRainMessage(getRoom(), listener, parser.getId(),
                            parser.getStartTime(), parser.getDuration(), parser.getCount(), parser.getSenderId(),
                            parser.getSenderName(), parser.getTitle(), parser.getIcon(), parser.amount,
                            parser.senderAvatar, parser.getLeftTime());
                    // The message gets messageCallback so taps on it go through the usual chat
                    // routing. Adding it to the chat and starting the rain are posted, while
                    // updatePopup runs immediately on the calling thread.
                    message.setChatCallback(messageCallback);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            chatPanel.addChatMessage(message);
                            playManager.onGiftRain(parser);
                        }
                    });
                    seatPanel.updatePopup();
                }

                @Override
                public void onBroadcast(ActorUpgradeParser parser) {
                    chatPanel.addBroadcastMessage(parser);
                }

                @Override
                public void onLevelUp(ActorUpgradeParser parser) {
                    chatPanel.addFollowMessage(parser);
                    setActorRichLevel(parser.richLevel);
                }

                @Override
                public void onLevelUpdate(ActorUpgradeParser parser) {
                    chatPanel.addNotifyMessage(parser);
                }

                @Override
                public void onLevelEnd(ActorUpgradeParser parser) {
                    chatPanel.addFollowMessage(parser);
                }

                @Override
                public void onUserEnter(final UserEnterParser parser) {
                    // The header count is updated for every enter event, including users whose
                    // message is suppressed below.
                    actorInfoManager.pushIndex(parser.getOnlineCount());
                    RoomMember member = parser.getMember();
                    // ordinary users entering a crowded room get no enter message
                    if (!(member.getVip() <= 0 && member.getGuardLevel() <= 0 && member.getRichLevel() <= 1
                            && parser.getCar() == null && member.roleType <= 1 && !parser.isSpecial()
                            && parser.getOnlineCount() > 5000)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                chatPanel.addUserEnterMessage(parser, messageCallback);
                            }
                        });
                    }
                    // Only the current user's own enter event updates isManager: role types 2 and
                    // 10 count as manager, all others do not.
                    if (member.getUserId() == AppSettings.getInstance().getUserId()) {
                        if (member.roleType != 2 && member.roleType != 10) {
                            isManager = false;
                        } else {
                            isManager = true;
                        }
                    }
                    audienceListPanel.onUserIn(parser);
                }

                @Override
                public void onUserLeave(UserEnterParser parser) {
                    actorInfoManager.pushIndex(parser.getOnlineCount());
                    audienceListPanel.onUserOut(parser);
                }

                @Override
                public void onGuestEnter(RoomCountParser parser) {
                    actorInfoManager.pushIndex(parser.getUserCount());
                    audienceListPanel.onGuestIn(parser);
                }

                @Override
                public void onGuestLeave(RoomCountParser parser) {
                    actorInfoManager.pushIndex(parser.getUserCount());
                    audienceListPanel.onGuestOut(parser);
                }

                @Override
                public void onGift(HitMessage gift) {
                    onGiftReceived(gift, false);
                }

                @Override
                public void onGiftReceived(HitMessage gift, boolean history) {
                    // History gifts go straight into the chat. Live gifts from the current user
                    // are recorded in the gift panel's send state instead, others are added to the
                    // chat, and both show a floating gift.
                    if (history) {
                        chatPanel.addRoomMessage(gift, history);
                    } else {
                        if (gift.getUserId() == AppSettings.getInstance().getUserId()) {
                            seatPanel.getSendState().put(SampleHolder.SampleFactory.from(gift));
                        } else {
                            chatPanel.addRoomMessage(gift, history);
                        }
                        Logger.debug("hsw", "Receive Gift & win hitTimes=" + gift.hitTimes);
                        seatPanel.showFloatingGift(gift.hitId, gift.hitTimes, gift.getWinType());
                    }
                }

                @Override
                public void onMoney(MoneyParser parser) {
                    // Negative amounts are ignored and only zero or more is stored as the balance.
                    if (parser.getMoney() >= 0L) {
                        CommonSetting.getInstance().setMoney(parser.getMoney());
                    }
                }

                @Override
                public void onRoomMode(RoomModeParser parser) {
                    stateManager.onRoomMode(parser);
                }

                @Override
                public void onLucky(LuckyParser parser) {
                }

                @Override
                public void onGiftStock(int count) {
                    seatPanel.updatePopup();
                }

                @Override
                public void onActivityMsg(ActivityMsgParser parser) {
                }

                @Override
                public void onPkScore(int left, int right) {
                }

                @Override
                public void onGiftSent(Gift gift, int count) {
                }

                @Override
                public void onMarquee(LatestMsgParser parser) {
                    com.galmeto.kkcommon.struct.GiftInfo sender = parser.getMessage();
                    if (sender != null && (sender.id == CommonSetting.getInstance().getSystemUserId()
                            || sender.id == CommonSetting.getInstance().getHelperUserId())) {
                        chatPanel.getInputBar().resetState();
                    }
                    chatPanel.addSimpleMessage(parser, false);
                }

                @Override
                public void onRoomGift(GiftHitParser parser) {
                    chatPanel.addGiftHitMessage(parser);
                }

                @Override
                public void onGiftSend(GiftSendParser parser) {
                    seatPanel.onBalanceChanged(parser);
                }

                @Override
                public void onBalance(BalanceParser parser) {
                    // The left balance is stored without a sign check, and the gift panel is
                    // refreshed with a null parser.
                    CommonSetting.getInstance().setMoney(parser.getLeftMoney());
                    seatPanel.onBalanceChanged(null);
                }

                @Override
                public void onTaskInfo(final RedPacketItem info) {
                    // Checked both before posting and inside the runnable, and it runs only in the
                    // foreground. The popup also receives the current foreground flag.
                    if (isRoomActive() && taskPanel != null && handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (taskPanel != null) {
                                    taskPanel.showUserCard(getRoomId(), info, isRoomActive());
                                }
                            }
                        });
                    }
                }

                @Override
                public void onCustomMessage(JSONObject object) {
                }

                @Override
                public void onEmoticonList(ArrayList<ProfileFields> list) {
                    if (emoticonPanel != null) {
                        // The emoticon panel is marked for refresh and fetches whatever items of
                        // the list it lacks.
                        emoticonPanel.refreshLater();
                        emoticonPanel.downloadMissing(list);
                    }
                }

                @Override
                public void onStarList(List<PlayItem> list, int total, int page) {
                    if (starPanel != null) {
                        starPanel.setData(list, total, page);
                    }
                }

                @Override
                public void onStarCount(int count) {
                    if (starPanel != null) {
                        starPanel.setPosition(count);
                    }
                }

                @Override
                public void onStarUpdate(PlayStatus update) {
                    if (starPanel != null) {
                        starPanel.setCurrentInfo(update);
                    }
                }

                @Override
                public void onSunshine(ChatMessage info, int count) {
                    // One sunshine event updates the star panel and also feeds the batcher, which
                    // later adds chat entries through giftCallback.
                    if (starPanel != null) {
                        starPanel.onItemChanged(info, count);
                    }
                    if (sunshineBatcher != null) {
                        sunshineBatcher.addSunshine(info);
                    }
                }

                @Override
                public void onManagerChanged(boolean manager, long userId) {
                    // Only a change aimed at the current user updates isManager, but the member is
                    // reloaded in the audience list in either case.
                    if (userId == AppSettings.getInstance().getUserId()) {
                        isManager = manager;
                    }
                    audienceListPanel.loadMember(userId);
                }

                @Override
                public void onBreakingNews(BreakingNewsItem.RemoteNewsItem.NewsJsonConverter news) {
                    sideMenu.showNewsMessage(news.toRoomInfo());
                }

                @Override
                public void onFlyWay(MarqueeMessageItem message) {
                    sideMenu.showMarqueeMessage(message);
                }

                @Override
                public void onFlyWayList(ArrayList<MarqueeItem> list) {
                    sideMenu.showRunways(list);
                }

                @Override
                public void onSystemNotice(String text) {
                }

                @Override
                public void onAnchorNotice(String title, String content, String url) {
                }

                @Override
                public void onMysteryEnter(MysteryEnterParser parser) {
                    actorInfoManager.pushIndex(parser.getOnlineCount());
                    audienceListPanel.onGuestIn(parser);
                }

                @Override
                public void onMessageBar(MessageBarParser parser) {
                    messageBar.updateList(parser.getOrders(), parser.getType());
                }

                @Override
                public void onMessageBarUpdate(MessageBarUpdateParser parser) {
                    if (parser != null) {
                        messageBar.updateItem(parser.getOrder(), parser.getType());
                    }
                }

                @Override
                public void onRoomTip(String title, String content) {
                }

                @Override
                public void onGiftStockUpdate(int count) {
                    seatPanel.updatePopup();
                }

                @Override
                public void onKickOut(RoomMember operator, RoomMember target, String reason, int type) {
                    stateManager.onKickOut(operator, target, reason, type);
                    if (target.getUserId() != AppSettings.getInstance().getUserId()) {
                        chatPanel.addLimitedMessage(operator, target, formatNumber(R.string.kk_kicked_out), type,
                                10010223);
                    }
                }

                @Override
                public void onShutUp(RoomMember operator, RoomMember target, String reason) {
                    chatPanel.addLimitedMessage(operator, target, formatNumber(R.string.kk_shuted_up), 0, 10010224);
                }

                @Override
                public void onLotteryList(ArrayList<LotteryInfo> list) {
                }

                @Override
                public void onLotteryStart(LotteryInfo info) {
                }

                @Override
                public void onLotteryEnd(LotteryInfo info) {
                }

                @Override
                public void onLotteryResult(ArrayList<LotteryInfo> list, String text) {
                }

                @Override
                public void onInviteVip(RoomDetail detail) {
                    // The detail is stored before posting. The dialog opens only if roomInfo is
                    // known when the runnable runs.
                    inviteInfo = detail;
                    if (inviteInfo != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (roomInfo != null) {
                                    showInviteVipDialog();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onModifyNickname(final String oldNickname, final String newNickname, final long userId) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The Bundle keys set here are the ones showModifyNickDialog and
                            // buildNickMessage read back.
                            Bundle bundle = new Bundle();
                            bundle.putString("newNickname", newNickname);
                            bundle.putString("oldNickname", oldNickname);
                            bundle.putLong("userId", userId);
                            showModifyNickDialog(bundle);
                        }
                    });
                }

                @Override
                public void onFansCount(final int count) {
                    // After 500 ms the fans count is written into roomInfo and the header is
                    // refreshed from it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            roomInfo.setFansCount(count);
                            actorInfoManager.pushRoomInfo(roomInfo);
                        }
                    }, 500L);
                }

                @Override
                public void onRoomUpdate() {
                }

                @Override
                public void onRoomLevel(int level) {
                }

                @Override
                public void onSystemMessages(int type, ArrayList<RoomPost> list) {
                    chatPanel.addMessageList(type, list, false);
                }

                @Override
                public void onChatNotice(ChatNoticeParser parser) {
                    chatPanel.addBannerMessage(parser);
                }

                @Override
                public void onWish(ChatMessageParser3 parser) {
                    chatPanel.addTextMessage(parser);
                }

                @Override
                public void onRoomNotice(RoomNotice notice) {
                    chatPanel.addRoomInfoMessage(notice);
                }

                @Override
                public void onRawMessage(int type, JSONObject object) {
                }

                @Override
                public void onRankValue(long userId, final long value) {
                    Logger.debug("zjzj", userId + value + "mmmmmmmmmmmmmmm");
                    // Nothing is shown in room mode 8. Modes 10 and 12 show the rank title instead
                    // of the value.
                    if (getRoomMode() != 8) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getRoomMode() != 10 && getRoomMode() != 12) {
                                    sideMenu.showRankMoney(value);
                                } else {
                                    sideMenu.rankText.setText(R.string.kk_room_rank_title);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onActorRightBack() {
                    Logger.info(TAG3, "bug 3691 onActorRightBack");
                    playerPanel.showHasVideo();
                }

                @Override
                public void onActorRightLost() {
                    playerPanel.showNoVideoHint();
                }

                @Override
                public void onUserInfo(final RoomMember member) {
                    // In name-card mode the card opens only when the reply's id equals targetId.
                    // targetId is then reset to 0, so a duplicate reply does not open a second
                    // card. In audience mode the reply updates the list.
                    if (showMode.value == Mode.SHOW_NAMECARD.value) {
                        if (showMode.targetId == member.getUserId()) {
                            showMode.targetId = 0L;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showUserCard(member);
                                }
                            });
                        }
                    } else if (showMode.value == Mode.SHOW_AUDIENCE.value) {
                        audienceListPanel.updateMember(member);
                    }
                }

                @Override
                public void onNotice(PictureParser parser) {
                    if (noticePanel != null) {
                        noticePanel.onTietuListUpdate(parser);
                    }
                }

                @Override
                public void onProgramRoom(final ProgramRoomParser parser) {
                    // Program room notices are ignored in the background, and the dialog is built
                    // on the Handler.
                    if (isRoomActive()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showProgramDialog(parser);
                            }
                        });
                    }
                }
            };
        }
        return roomListener;
    }

    private void showProgramDialog(final ProgramRoomParser parser) {
        // Nothing is shown for a null parser, a finishing activity or a program room that is this
        // room's own owner id.
        if (parser != null && !((BaseKKRoom) getRoom()).isFinishing() && parser.roomId != roomInfo.getUserId()) {
            if (programDialog == null) {
                programDialog = new Dialog(getRoom(), R.style.Theme_KKDialog);
            }
            // The dialog is cancelled neither by touch nor by back, so the user must press leave
            // or go.
            programDialog.setCanceledOnTouchOutside(false);
            programDialog.setCancelable(false);
            if (programView == null) {
                programView = LayoutInflater.from(((BaseKKRoom) getRoom()).getBaseContext())
                        .inflate(R.layout.kk_room_goto_program_dialog, null);
            }
            CircleImageView headView = (CircleImageView) programView.findViewById(R.id.anchor_head);
            TextView nameView = (TextView) programView.findViewById(R.id.anchor_name);
            TextView roomView = (TextView) programView.findViewById(R.id.program_room);
            TextView leaveView = (TextView) programView.findViewById(R.id.leave_btn);
            TextView gotoView = (TextView) programView.findViewById(R.id.goto_btn);
            // The program room line is set only when a name is present; otherwise the view keeps
            // its earlier text.
            if (parser.roomName != null) {
                roomView.setText(Html.fromHtml(getString(R.string.kk_room_goto_program_room, parser.roomName)));
            }
            if (roomInfo != null) {
                int avatarRes;
                // Sex 1 uses the men avatar, anything else the women avatar. That resource is
                // shown at once and used as Glide's placeholder while the real avatar loads.
                if (roomInfo.getSex() == 1) {
                    avatarRes = R.drawable.kk_head_avatar_men;
                } else {
                    avatarRes = R.drawable.kk_head_avatar_women;
                }
                headView.setImageResource(avatarRes);
                Glide.with(getContext().getApplicationContext()).load(roomInfo.getAvatarUrl()).asBitmap()
                        .placeholder(avatarRes).into(headView);
                nameView.setText(roomInfo.getNickName());
            }
            // Leave closes the current room; go opens the program room with the parser's source
            // and stream type. Both dismiss the dialog and record a statistic.
            leaveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((RoomActionListener) getPresenter()).closeRoom();
                    programDialog.dismiss();
                    PageStatReporter.insertNormalPage(getRoom(), "314", "31402");
                }
            });
            gotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtil.gotoRoom(getRoom(), parser.roomId, parser.roomId, parser.roomSource,
                            parser.streamType);
                    programDialog.dismiss();
                    PageStatReporter.insertNormalPage(getRoom(), "314", "31401");
                }
            });
            programDialog.setContentView(programView);
            programDialog.show();
        }
    }

    private void setActorRichLevel(int level) {
        // Only updates roomInfo; no view is refreshed here.
        roomInfo.setRichLevel(level);
    }

    private void onSelectDown(long userId) {
    }

    private void hideChatInput() {
        chatPanel.hideInputBar();
    }

    /**
     * With the emoticon panel open, the keyboard area is still visible from the deferred hide.
     * This branch relies on onKeyboardHidden having left keyboardHideTask to finish it.
     */
    private void closeChatPanel() {
        if (chatPanel.getInputBar().isEmotionShown()) {
            keyboardHideTask.onComplete();
        } else {
            hideChatInput();
        }
    }

    protected void onGiftLinkClick() {
    }

    /**
     * Overridable; initViews and kickCallback itself use this getter, so a subclass's callback
     * receives the popup actions and dismissals.
     */
    protected UserCardPopup.Callback getKickCallback() {
        return kickCallback;
    }

    public void followUser(Long userId) {
        // Queues the request with TaskManager. Success toasts are shown in onResult when a
        // FollowFansResponse or UnfollowResponse comes back.
        TaskManager.getInstance().add(new FollowRequest(getRoom(), userId));
    }

    public void unfollowUser(Long userId) {
        TaskManager.getInstance().add(new UnfollowRequest(getRoom(), userId));
    }

    public void showUserCard(UserBaseInfo user) {
        PageStatReporter.insertNormalPage(getContext(), "300", "30011");
        // The room owner's card also receives the star panel position; anyone else gets -1.
        if (user.getUserId() == getRoomId()) {
            userCardManager.showPopup(user, isManager, starPanel.getPosition());
        } else {
            userCardManager.showPopup(user, isManager, -1);
        }
    }

    public void showUserInfo(long userId) {
        // Goes through onRoomId, so self opens the local card and others are fetched
        // asynchronously.
        if (messageCallback != null) {
            messageCallback.onRoomId(userId);
        }
    }

    public void openShop(long roomId, int type) {
        Intent intent = CommonUtil.getWebViewIntent(getRoom());
        if (intent != null) {
            // Type 0 opens the VIP page, 2 the guard page and any other value the car page. Each
            // gets the room id as the fromRoom query parameter. If no web view intent is available
            // nothing happens.
            if (type == 0) {
                intent.putExtra("ActionWebview.url", ServerUrl.KK_SHOP_VIP_URL.getUrl() + "?fromRoom=" + roomId);
            } else if (2 == type) {
                intent.putExtra("ActionWebview.url", ServerUrl.KK_SHOP_GUARD_URL.getUrl() + "?fromRoom=" + roomId);
            } else {
                intent.putExtra("ActionWebview.url", ServerUrl.KK_SHOP_CAR_URL.getUrl() + "?fromRoom=" + roomId);
            }
            intent.putExtra("ActionWebview.title", formatNumber(R.string.kk_kktv_shop_title));
            intent.putExtra("roomId", roomId);
            // Request code 1; the result comes back through onActivityResult to the list group.
            startActivityForResult(intent, 1);
        }
    }

    private void showInviteVipDialog() {
        // Data is read from inviteInfo's getters as they stand: getCover for the name, getTitle as
        // the image URL, getRank as the time, getEndTime as the price, and getCount together with
        // getRank for the purchase.
        if (inviteInfo != null && !((BaseKKRoom) getRoom()).isFinishing()) {
            if (inviteDialog == null) {
                inviteDialog = new Dialog(getRoom(), R.style.Theme_KKDialog);
            }
            inviteDialog.setCanceledOnTouchOutside(false);
            inviteDialog.setCancelable(false);
            if (inviteView == null) {
                inviteView = LayoutInflater.from(((BaseKKRoom) getRoom()).getBaseContext())
                        .inflate(R.layout.kk_room_be_invited_vip_dialog, null);
            }
            TextView nameView = (TextView) inviteView.findViewById(R.id.name);
            ImageView vipImage = (ImageView) inviteView.findViewById(R.id.vip_img);
            TextView timeView = (TextView) inviteView.findViewById(R.id.vip_time);
            TextView moneyView = (TextView) inviteView.findViewById(R.id.vip_money);
            TextView overView = (TextView) inviteView.findViewById(R.id.over_money);
            TextView notEnoughView = (TextView) inviteView.findViewById(R.id.not_enough_money);
            TextView refuseView = (TextView) inviteView.findViewById(R.id.refuse);
            TextView acceptView = (TextView) inviteView.findViewById(R.id.accept);
            notEnoughView.setVisibility(View.GONE);
            if (inviteInfo != null) {
                nameView.setText(Html.fromHtml(((BaseKKRoom) getRoom())
                        .getString(R.string.kk_room_be_invited_vip_name, inviteInfo.getCover())));
                Glide.with(getContext().getApplicationContext()).load(inviteInfo.getTitle()).asBitmap()
                        .into(vipImage);
                timeView.setText(((BaseKKRoom) getRoom())
                        .getString(R.string.kk_room_be_invited_vip_name_time, String.valueOf(inviteInfo.getRank())));
                moneyView.setText(Html.fromHtml(((BaseKKRoom) getRoom())
                        .getString(R.string.kk_room_be_invited_vip_money, CommonUtil.formatMoney(inviteInfo.getEndTime()))));
                overView.setText(((BaseKKRoom) getRoom()).getString(R.string.kk_room_be_invited_vip_over,
                        CommonUtil.formatMoney(AppSettings.getInstance().getMoney())));
                // The accept label and hidden warning appear only when the balance is strictly
                // greater than getEndTime(); otherwise the recharge label and the warning are
                // shown.
                if (AppSettings.getInstance().getMoney() > inviteInfo.getEndTime()) {
                    notEnoughView.setVisibility(View.GONE);
                    acceptView.setText(((BaseKKRoom) getRoom()).getString(R.string.kk_room_be_invited_vip_accept));
                } else {
                    notEnoughView.setVisibility(View.VISIBLE);
                    acceptView.setText(((BaseKKRoom) getRoom()).getString(R.string.kk_room_be_invited_vip_recharge));
                }
            }
            refuseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refusing sends a result message with code 10010315 and step 1, using the
                    // detail's duration and subtitle, then closes the dialog.
                    if (inviteInfo != null) {
                        ((RoomActionListener) presenter).showMessage(RoomMessages.buildPropResult(10010315, 1,
                                inviteInfo.getDuration(), inviteInfo.getSubtitle()));
                        inviteDialog.dismiss();
                    }
                }
            });
            acceptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (inviteInfo != null) {
                        // With a balance of at least getEndTime(), the purchase request is sent
                        // and the loading dialog stays up until onMsg receives type 10005010.
                        // Otherwise the login gate runs and, for logged-in users, recharge starts.
                        if (AppSettings.getInstance().getMoney() >= inviteInfo.getEndTime()) {
                            MeshowRequests.getInstance().buyVip(inviteInfo.getCount(), inviteInfo.getRank(),
                                    getRoomId(), inviteInfo.getEndTime());
                            inviteDialog.dismiss();
                            loadingDialog.setMessage(formatNumber(R.string.kk_room_invited_buy_ing));
                            loadingDialog.show();
                        } else if (!isBlocked() && !CommonUtil.startRecharge(getRoom(), getRoomId())) {
                        }
                    }
                }
            });
            inviteDialog.setContentView(inviteView);
            inviteDialog.show();
        }
    }

    private void refreshInviteVipDialog() {
        // Runs only while the invite dialog is showing. It redraws the balance and the accept
        // label with the same strict comparison as when the dialog was built.
        if (inviteView != null && inviteDialog != null && inviteDialog.isShowing()) {
            TextView overView = (TextView) inviteView.findViewById(R.id.over_money);
            TextView acceptView = (TextView) inviteView.findViewById(R.id.accept);
            TextView notEnoughView = (TextView) inviteView.findViewById(R.id.not_enough_money);
            notEnoughView.setVisibility(View.GONE);
            if (inviteInfo != null) {
                overView.setText(((BaseKKRoom) getRoom()).getString(R.string.kk_room_be_invited_vip_over,
                        CommonUtil.formatMoney(AppSettings.getInstance().getMoney())));
                if (AppSettings.getInstance().getMoney() > inviteInfo.getEndTime()) {
                    notEnoughView.setVisibility(View.GONE);
                    acceptView.setText(((BaseKKRoom) getRoom()).getString(R.string.kk_room_be_invited_vip_accept));
                } else {
                    notEnoughView.setVisibility(View.VISIBLE);
                    acceptView.setText(((BaseKKRoom) getRoom()).getString(R.string.kk_room_be_invited_vip_recharge));
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Activity results are forwarded to the list group after the base class.
        ListGroupManager.getInstance().onActivityResult2(requestCode, resultCode, intent);
    }

    @Override
    public void onRoomDestroy() {
        super.onRoomDestroy();
        // Pending posts are removed here but the Handler itself is kept, unlike in onDestroy.
        handler.removeCallbacksAndMessages(null);
        ListGroupManager.getInstance().onDestroy3();
    }

    @Override
    public void onRoomRefresh() {
        ListGroupManager.getInstance().onRefresh();
    }

    @Override
    public void onRoomFinish() {
        ListGroupManager.getInstance().onStop();
    }

    @Override
    public void onResult(JsonParser parser) throws Exception {
        if (parser instanceof ExtraResponse) {
            // Extra code -65495 reconnects and refreshes the room. 2043 carries an EventMessage
            // that is forwarded on the Handler to the list group as an activity result.
            switch (parser.getExtraCode()) {
                case -65495:
                    ((RoomActionListener) getPresenter()).reconnectRoom();
                    onRoomRefresh();
                    break;
                case 2043: {
                    final EventMessage msg = (EventMessage) ((ExtraResponse) parser).getExtra("AppMessage");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Code 3 packs action, user id, name and mystery flag into an intent
                            // with result code -1. The user id string goes through Long.valueOf,
                            // which throws on non-numeric text. Other codes pass their int value
                            // as the result code and no intent.
                            if (msg.getCode() == 3) {
                                Intent intent = new Intent();
                                intent.putExtra("action", msg.getIntValue());
                                intent.putExtra("userid", Long.valueOf(msg.getStrValue()));
                                intent.putExtra("name", msg.getName());
                                intent.putExtra("ismys", (Boolean) msg.getObject());
                                ListGroupManager.getInstance().onActivityResult2(msg.getCode(), -1, intent);
                            } else {
                                ListGroupManager.getInstance().onActivityResult2(msg.getCode(), msg.getIntValue(),
                                        null);
                            }
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        } else if (parser instanceof FollowFansResponse) {
            // A successful follow informs the list group with the followed id and true; a
            // successful unfollow uses false.
            if (parser.isSuccess()) {
                ListGroupManager.getInstance().onStateChanged(true, ((FollowFansResponse) parser).getFollowId());
                CommonUtil.showToastRes(getRoom(), R.string.kk_follow_success);
            }
        } else if (parser instanceof UnfollowResponse && parser.isSuccess()) {
            ListGroupManager.getInstance().onStateChanged(false, ((UnfollowResponse) parser).getUserId());
            CommonUtil.showToastRes(getRoom(), R.string.kk_cancel_follow_success);
        }
    }

    @Override
    public void onMsg(EventMessage msg) {
        // Share results (10082 to 10086) are handled only with code 0. Types 10091 and 10005017
        // redraw an open invite dialog.
        switch (msg.getType()) {
            case 10082:
            case 10083:
            case 10084:
            case 10085:
            case 10086:
                if (msg.getCode() == 0) {
                    shareHandler.onShareResult(msg.getType(), msg.getIntValue());
                }
                break;
            case 10091:
            case 10005017:
                if (msg.getCode() == 0 && inviteDialog != null && inviteView != null && inviteDialog.isShowing()
                        && handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshInviteVipDialog();
                        }
                    });
                }
                break;
            case 10005002:
                // The nickname change result: the loading dialog is closed, code 0 sends step 2
                // with the same 10010318 code the nickname dialog's cancel uses, then reconnects.
                // Any other code sends step 3 and an error toast.
                if (CommonUtil.isActivityAlive(getActivity())) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (msg.getCode() == 0) {
                        ((RoomActionListener) presenter).showMessage(RoomMessages.buildPropResult(10010318, 2, 0L, ""));
                        if (presenter != null) {
                            ((RoomActionListener) presenter).reconnectRoom();
                        }
                        break;
                    }
                    ((RoomActionListener) presenter).showMessage(RoomMessages.buildPropResult(10010318, 3, 0L, ""));
                    CommonUtil.showErrorToast(getActivity(), ErrorCodeMessages.getErrorMessage(msg.getCode()));
                }
                break;
            case 10005010:
                // The VIP purchase result. Success sends step 2 with code 10010315, shows a toast
                // and refreshes the emoticon panel. Failure sends step 3; code 5100105 gets its
                // own toast and others the general failure toast. Both paths read inviteInfo.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (msg.getCode() == 0) {
                    ((RoomActionListener) presenter).showMessage(RoomMessages.buildPropResult(10010315, 2,
                            inviteInfo.getDuration(), inviteInfo.getSubtitle()));
                    CommonUtil.showToastRes(getRoom(), R.string.kk_room_be_invited_vip_success);
                    emoticonPanel.refreshLater();
                    emoticonPanel.onShow();
                    emoticonPanel.refreshLater();
                    break;
                }
                ((RoomActionListener) presenter).showMessage(RoomMessages.buildPropResult(10010315, 3,
                        inviteInfo.getDuration(), inviteInfo.getSubtitle()));
                if (msg.getCode() == 5100105) {
                    CommonUtil.showToastRes(getRoom(), R.string.kk_room_be_invited_vip_failed_need_not);
                    break;
                }
                CommonUtil.showToastRes(getRoom(), R.string.kk_room_be_invited_vip_failed);
                break;
            case 10005030:
                // A new balance arrives as a string. It is stored only when higher than the local
                // value, and the open invite dialog is redrawn. Text that does not parse is logged
                // and ignored.
                if (msg.getCode() == 0 && !TextUtils.isEmpty(msg.getStrValue())) {
                    try {
                        if (inviteDialog != null && inviteView != null && inviteDialog.isShowing()) {
                            long money = Long.parseLong(msg.getStrValue());
                            if (AppSettings.getInstance().getMoney() < money) {
                                AppSettings.getInstance().setMoney(money);
                            }
                            if (handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshInviteVipDialog();
                                    }
                                });
                            }
                        }
                    } catch (NumberFormatException e) {
                        Logger.error(TAG3, e.getMessage());
                    }
                }
                break;
            case 40000019:
                ((RoomActionListener) getPresenter()).reconnectRoom();
                onRoomRefresh();
                break;
            default:
                break;
        }
    }

    public RoomActionListener createRoomAction() {
        // Default presenter, which createPresenter returns; subclasses can supply another.
        return new RoomActionImpl(this);
    }

    private void showModifyNickDialog(final Bundle bundle) {
        if (bundle != null && !((BaseKKRoom) getRoom()).isFinishing()) {
            // An already showing nickname dialog is closed and a new builder is made, so only the
            // latest rename request is on screen.
            if (nicknameDialog != null && nicknameDialog.isShowing()) {
                nicknameDialog.dismiss();
            }
            nicknameDialog = new BuyVipDialog.Builder(getRoom());
            nicknameDialog.setTitle(R.string.kk_room_invited_modify_nick_title);
            nicknameDialog.setMessage(buildNickMessage(bundle));
            nicknameDialog.setPositiveButton(R.string.kk_room_invited_modify_nick_sure,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            // The request carries the new nickname with the current user's id and
                            // token. The loading dialog waits for the 10005002 result in onMsg.
                            UserBaseInfo info = new UserBaseInfo();
                            info.setNickName(bundle.getString("newNickname"));
                            info.setUserId(AppSettings.getInstance().getUserId());
                            info.setTokenText(AppSettings.getInstance().getToken());
                            MeshowRequests.getInstance().modifyUserInfo(info);
                            loadingDialog.setMessage(formatNumber(R.string.kk_modifying_nickname));
                            loadingDialog.show();
                            di.dismiss();
                        }
                    });
            nicknameDialog.setNegativeButton(R.string.kk_room_invited_buy_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    di.dismiss();
                    ((RoomActionListener) presenter).showMessage(RoomMessages.buildPropResult(10010318, 1, 0L, ""));
                }
            });
            // The dialog cannot be cancelled, so one of the two buttons has to be pressed.
            nicknameDialog.setCancelable(Boolean.valueOf(false));
            nicknameDialog.create().show();
        }
    }

    private CharSequence buildNickMessage(Bundle bundle) {
        CharSequence sequence;
        if (bundle == null) {
            sequence = "";
        } else {
            // The message is the old label, the old nickname, a newline and the new label,
            // followed by the new nickname.
            String prefix = formatNumber(R.string.kk_room_invited_modify_nick_old) + bundle.getString("oldNickname")
                    + "\n" + formatNumber(R.string.kk_room_invited_modify_nick_new);
            String newNickname = bundle.getString("newNickname");
            SpannableStringBuilder builder = new SpannableStringBuilder(prefix + newNickname);
            sequence = builder;
            try {
                // Only the new nickname is colored. With a 20-character prefix and the new name
                // "Ann", the span covers positions 20 to 23. Any exception is printed and the
                // uncolored text is returned.
                builder.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.kk_ff8400)), prefix.length(),
                        (prefix + newNickname).length(), 34);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sequence;
    }

    @Override
    public void onOtherRoom(long roomId, int roomSource, int streamType) {
        super.onOtherRoom(roomId, roomSource, streamType);
        // After the base class handles it, the other room is entered with the room id also used as
        // its user id.
        CommonUtil.enterRoom(getRoom(), roomId, roomId, roomSource, streamType);
    }

    /**
     * Called once from initViews; its result is stored in roomData.
     */
    protected abstract T createRoomData();

    /**
     * Called from onCreateView only while rootView is null; the view it returns is kept for the
     * fragment's lifetime.
     */
    protected abstract View onCreateView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * value holds the number compared in the socket onUserInfo handler. targetId is mutable on
     * each constant, so a value written through showMode is seen by every fragment that uses the
     * same constant.
     */
    public enum Mode {
        NONE(0),
        SHOW_NAMECARD(1),
        SHOW_AUDIENCE(2);

        public long targetId;
        public int value;

        Mode(int value) {
            this.value = value;
        }
    }
}
