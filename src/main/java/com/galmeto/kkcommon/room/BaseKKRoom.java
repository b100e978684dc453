/*
 * Runs a live room as an abstract activity. It reads the room id, user id, room source and screen
 * type from the launching intent, asks subclasses for one or two room fragments, starts video
 * through the shared VideoManager, and opens a message socket once a socket URL arrives. The
 * anonymous roomView forwards most room events to the fragment registered under currentTabId, so
 * that key has to be set by applyOrientation or showFragment before those events fire. A
 * connectivity receiver and a weakly bound Handler with two message codes drive reconnection,
 * ending in a forced-exit dialog after three failed attempts. Later intents go through
 * onNewIntent, where parseBundle's change flags decide what gets rebuilt, and request results
 * arrive in onResult, dispatched by extra code.
 */
package com.galmeto.kkcommon.room;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.ActivityTracker;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.CommonRoom;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.FlagHelpers;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.config.ServerConfig;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.exception.VideoLevelException;
import com.galmeto.kkcommon.ijkplayer.VideoManager;
import com.galmeto.kkcommon.ijkplayer.widget.media.IjkVideoView;
import com.galmeto.kkcommon.http.RequestManager;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.TaskManager;
import com.galmeto.kkcommon.task.request.SocketUrlRequest;
import com.galmeto.kkcommon.json.parser.ExtraResponse;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.RoomSocketResponse;
import com.galmeto.kkcommon.message.ForwardingMessageListener;
import com.galmeto.kkcommon.message.SocketClient2;
import com.galmeto.kkcommon.message.SocketEvents;
import com.galmeto.kkcommon.message.SocketListener2;
import com.galmeto.kkcommon.room.audio.AudioFocusManager;
import com.galmeto.kkcommon.room.control.DefaultRoomListener;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.kkcommon.util.SettingsManager;
import com.galmeto.kkcommon.layout.LayoutType;

import java.io.File;
import java.lang.ref.WeakReference;

import org.cocos2dx.lib.GiftPlayCenter;

/**
 * Description : KK画廊/直播-房间容器Activity
 */
public abstract class BaseKKRoom extends CommonRoom<RoomFragmentCallback> implements ResultCallback<JsonParser> {

    /**
     * Log tag kept static so the static DownloadTask can log with it too.
     */
    private static final String TAG2 = BaseKKRoom.class.getSimpleName();
    /**
     * Key of the fragment that RoomFragmentManager treats as current. It stays -1 until
     * applyOrientation or showFragment assigns it. showFragment tests its bit 2 and the system UI
     * listener tests it through FlagHelpers.
     */
    private int currentTabId = -1;
    /**
     * Set through setRoomId from parseBundle. finishRoom resets it to -1, and onPause sends the
     * background event only while it is nonzero.
     */
    private long roomId;

    /**
     * Falls back to the new room id when the bundle has no "userId" entry. A later actor-change
     * result with a positive value replaces it.
     */
    private long userId;

    private RoomAlbumInfo roomInfo;

    /**
     * Starts from AppSettings.environment, changes via parseBundle, and becomes -1 in finishRoom.
     * Sources 1 and 2 select fixed video-level rules in roomView.
     */
    private int roomSource = AppSettings.environment;

    /**
     * Also returned as the room mode by getRoomMode. A change in parseBundle sets bit 0x04 of its
     * flags.
     */
    protected int screenType = 1;

    /**
     * Tag returned by RequestManager registration. It is set to null after unregistering, so
     * onNewIntent can tell it must register again.
     */
    private String socketTag;

    private int fromType;
    private String enterFrom;

    /**
     * Created once in the first onStart, registered on every onStart and unregistered on every
     * onStop, then dropped in onDestroy.
     */
    private BroadcastReceiver netReceiver;

    Integer overrideRoomSource;
    Integer overrideScreenType;

    /**
     * Room event sink built in onCreate. The anonymous subclass routes calls to the fragments.
     */
    RoomFragmentCallback roomView;

    private IjkVideoView videoView;

    /**
     * Set true by the socket's onConnected callback. It is cleared when the room becomes ready or
     * when a new intent changes video, source or screen.
     */
    private boolean socketConnected = false;

    // 是否正在重连
    private boolean reconnecting = false;

    /**
     * Last value from CommonUtil.getNetworkState. The receiver compares new readings against it: 1
     * and 2 count as reachable, and 2 also shows the mobile-network toast.
     */
    private int networkState = 0;

    /**
     * RoomHandler holds the activity through a WeakReference. onStart recreates it if it is
     * missing.
     */
    private Handler handler = new RoomHandler(this);

    /**
     * Delayed check: if reconnecting is still true when it is handled, the forced-exit dialog
     * opens.
     */
    private static final int RECONNECT_ALERT = 1;

    /**
     * Triggers reconnect() 200 ms after scheduleReconnect queues it. Only one can be queued at a
     * time.
     */
    private static final int RECCONNECT_START = 2;

    private Dialog forceExitDialog;

    /**
     * The first actor-change result after creation or a new intent is swallowed. Later ones update
     * userId.
     */
    private boolean skipFirstActorChange = false;

    /**
     * Milliseconds since startTime; for example, startTime 1000 and connection at 1800 gives 800.
     * reportPlayStat needs the socket time above zero and the play time nonzero.
     */
    protected long socketCostTime;
    protected long playCostTime;
    private long startTime;

    protected SocketClient2 socketManager;

    /**
     * Deferred socket connect, stored when a URL arrives before every fragment has its view.
     * runPendingConnect runs it once and clears it.
     */
    PendingConnect pendingConnect;

    /**
     * Armed by initFragments and by onNewIntent while video is not hung up. onSocketUrl clears it
     * after deferring the first connect, so later URLs connect at once.
     */
    private boolean waitingSocketUrl = false;

    // 回到房间后是否需要重新播放
    private boolean needResumeVideo = false;

    /**
     * Latest transaction from beginTransaction2. commitTransaction commits this field, so every
     * add, remove or show sequence must begin a fresh one first.
     */
    private FragmentTransaction transaction;

    /**
     * Result of the latest checkAllFragmentsReady walk.
     */
    boolean fragmentsReady;

    // 房间来源是否改变
    boolean sourceChanged = false;
    /**
     * Bit 0x01 of the parseBundle flags in onNewIntent. While true, onResume does not resume from
     * hang-up.
     */
    boolean videoRestart = false;

    /**
     * 屏幕方向改变
     */
    boolean screenChanged = false;

    // 是否已退出房间
    private boolean finishClicked2 = false;

    /**
     * Reconnect attempts since the last onStart, new intent or play start. It returns to 0 when
     * the forced-exit dialog is shown.
     */
    private int reconnectCount = 0;

    /**
     * When false, the next system UI change skips onUserVisibilityChanged and sets this back to
     * true.
     */
    boolean skipStatusBarRestore = true;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // When the launching intent has extras, the superclass writes its state into that extras
        // bundle instead of outState.
        if (getIntent() != null && getIntent().getExtras() != null) {
            super.onSaveInstanceState(getIntent().getExtras());
        } else {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug("roomlife", "BaseKKRoom roomlife onCreate() this = " + this);
        Logger.info("hsw", "id=====>  " + getTaskId());
        // A restored bundle is parsed before super.onCreate so the room fields are filled early.
        // The intent extras are parsed again below, once roomView exists.
        if (savedInstanceState != null) {
            parseBundle(savedInstanceState);
        }

        // Records this page with ActivityTracker; finishRoom removes it again in connected mode.
        ActivityTracker.getInstance().pushPage(getClass().getSimpleName());
        super.onCreate(savedInstanceState);

        initSystemUiListener();

        // Registers this activity as the ResultCallback behind the tag, which routes queued
        // request results to onResult.
        socketTag = RequestManager.getInstance().registerTagged(this, "BaseKKRoom");

        // Most overrides look up the fragment under currentTabId and assume one is registered
        // there. buildLayoutParams checks first, and onRoomPause catches the failure.
        roomView = new DefaultRoomListener() {
            @Override
            public void onRoomReady() {
                // Clears the connected flag each time the room becomes ready. The socket's
                // onConnected sets it again when the new connection opens.
                socketConnected = false;
                super.onRoomReady();
            }

            @Override
            public void onOtherRoom(long roomId, int newRoomSource, int newRoomType) {
                RoomFragmentManager.getInstance().getFragment(currentTabId).onOtherRoom(roomId, newRoomSource, newRoomType);
            }

            @Override
            public boolean onBackPressed2(boolean enter) {
                return RoomFragmentManager.getInstance().getFragment(currentTabId).onBackPressed2(enter);
            }

            @Override
            public int getVideoLevel() {
                // Source 1 returns fixed levels (7 and 1), source 2 reads both levels from
                // CommonSetting, and any other source asks the current fragment.
                if (roomSource == 1) {
                    return 7;
                } else if (roomSource == 2) {
                    return CommonSetting.getInstance().getVideoLevel();
                }
                return RoomFragmentManager.getInstance().getFragment(currentTabId).getVideoLevel();
            }

            @Override
            public int getVideoDecodeLevel() {
                if (roomSource == 1) {
                    return 1;
                } else if (roomSource == 2) {
                    return CommonSetting.getInstance().getPlayMode();
                }
                return RoomFragmentManager.getInstance().getFragment(currentTabId).getVideoDecodeLevel();
            }

            @Override
            public android.widget.RelativeLayout.LayoutParams buildLayoutParams(android.widget.RelativeLayout.LayoutParams originalLayoutParams) {
                // Returns null when no fragment is registered under currentTabId;
                // updateVideoMargin then leaves the view's params alone.
                return RoomFragmentManager.getInstance().getFragment(currentTabId) != null
                        ? RoomFragmentManager.getInstance().getFragment(currentTabId).buildLayoutParams(originalLayoutParams)
                        : null;
            }

            @Override
            public void onRoomMessage(int event, String msg) {
                RoomFragmentManager.getInstance().getFragment(currentTabId).onRoomMessage(event, msg);
            }

            @Override
            public void onRoomPause() {
                // A failing lookup or pause is printed and swallowed so pausing never throws out
                // of here.
                try {
                    RoomFragmentManager.getInstance().getFragment(currentTabId).onRoomPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRoomShow() {
                // Unlike the other forwards, this visits every registered fragment. finishRoom
                // calls it on exit.
                RoomFragmentManager.getInstance().visitFragments(new RoomFragmentManager.FragmentVisitor() {
                    @Override
                    public void visit(int tabId, BaseRoomFragment fragment) {
                        fragment.onRoomShow();
                    }
                });
            }

            @Override
            public void onRoomHide() {
                // These two use getCurrentFragment rather than a lookup by currentTabId.
                RoomFragmentManager.getInstance().getCurrentFragment().onRoomHide();
            }

            @Override
            public void onRoomFinish() {
                RoomFragmentManager.getInstance().getCurrentFragment().onRoomFinish();
            }

            @Override
            public void onRoomDestroy() {
                RoomFragmentManager.getInstance().getFragment(currentTabId).onRoomDestroy();
            }
        };

        // 初始化所有参数
        parseBundle(getIntent().getExtras());

        // ServerConfig is keyed by the room source, so it is set only after parseBundle has
        // settled roomSource.
        ServerConfig.getInstance().setVersion(getRoomType());

        // Resets both cost timers and restarts the clock they are measured from.
        socketCostTime = playCostTime = 0;
        startTime = System.currentTimeMillis();

        // The socket client must exist before any socket URL can arrive through the video
        // listener.
        initSocketManager();

        rootView = findViewById(getRootViewId());

        // Must run before initVideoView and applyVideoConfig, which read levels and background
        // from the fragment under currentTabId.
        initFragments();

        initVideoView();
        applyVideoConfig();

        // The room request goes out last, once the player and its listener are bound.
        notifyFragmentInited();
    }

    private void initSystemUiListener() {
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The local is true when the FULLSCREEN flag is absent. The field stores the
                // inverse; for example, visibility with SYSTEM_UI_FLAG_FULLSCREEN gives a local
                // false and a field true.
                boolean statusBarShown = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
                BaseKKRoom.this.statusBarShown = !statusBarShown;

                Logger.debug("hsw","on status bar shown=" + statusBarShown);

                // Forwards only when FlagHelpers.FlagChecker.hasFlagTwo accepts currentTabId. The
                // user-visibility callback is skipped once after skipStatusBarRestore has been set
                // false.
                if (FlagHelpers.FlagChecker.hasFlagTwo(currentTabId)) {
                    RoomFragmentManager.getInstance().getFragment(currentTabId).onVisibilityChanged(statusBarShown);
                    if (BaseKKRoom.this.skipStatusBarRestore) {
                        RoomFragmentManager.getInstance().getFragment(currentTabId).onUserVisibilityChanged(statusBarShown);
                    } else {
                        BaseKKRoom.this.skipStatusBarRestore = true;
                    }
                }
            }
        });
    }

    /**
     * Builds the primary and secondary fragments for the room type and screen type. A fragment not
     * already current is re-added and marks a switch, while a current one only gets its
     * orientation applied. The result tells handleIntent in onNewIntent whether any fragment was
     * re-added.
     */
    private boolean initFragments() {
        boolean needSwitchFragment = false;
        waitingSocketUrl = true;
        BaseRoomFragment mine = createFragment(getRoomType(), screenType);

        // A null primary removes whatever is registered under key 2.
        if (mine == null) {
            removeFragment(RoomFragmentManager.getInstance().getFragment(2));
        } else if (!RoomFragmentManager.getInstance().isCurrent(mine.getFragmentType())) {
            removeKeyboardListener(mine);
            needSwitchFragment = true;
        } else {
            applyOrientation(mine);
        }


        // createSecondaryFragment's result is dereferenced straight away, so subclasses must not
        // return null here.
        BaseRoomFragment bro = createSecondaryFragment(getRoomType(), screenType);
        if (!RoomFragmentManager.getInstance().isCurrent(bro.getFragmentType())) {
            removeKeyboardListener(bro);
            needSwitchFragment = true;
        } else if (bro != null) {
            applyOrientation(bro);
        }

        // Shows whichever key applyOrientation last made current, or the previous currentTabId if
        // none qualified.
        showFragment(currentTabId);
        return needSwitchFragment;
    }

    /**
     * @see CommonRoom#getRoomMode()
     */
    @Override
    public int getRoomMode() {
        return screenType;
    }

    /**
     * Toggles both the view and VideoManager's surface so they stay in step.
     */
    public void showVideo() {
        videoView.setVisibility(View.VISIBLE);
        VideoManager.getInstance().showSurface();
    }

    public void hideVideo() {
        videoView.setVisibility(View.GONE);
        VideoManager.getInstance().hideSurface();
    }

    /**
     * Replaces any registered fragment of the same type, adds this one to the container in its own
     * committed transaction, registers it with the manager, then applies its orientation.
     */
    private void removeKeyboardListener(BaseRoomFragment currentFragment) {
        if (RoomFragmentManager.getInstance().hasFragment(currentFragment.getFragmentType())) {
            removeFragment(currentFragment);
        }

        beginTransaction2();
        transaction.add(getContainerId(), currentFragment);
        commitTransaction();
        Logger.debug("hsw", "fragment count =" + RoomFragmentManager.getInstance().size());
        RoomFragmentManager.getInstance().addFragment(currentFragment);

        applyOrientation(currentFragment);
    }

    /**
     * Bit 0 of the fragment's mode decides whether it takes over orientation and becomes current.
     * Example: mode 3 gives landscape, mode 1 gives portrait, and mode 2 changes nothing,
     * including currentTabId.
     */
    private void applyOrientation(BaseRoomFragment fragment) {
        int mode = fragment.getRoomMode(getRoomType());
        if (isLandscapeBit(mode)) {
            if (isFullscreenBit(mode)){
                setLandscapeMode();
            } else {
                setPortraitMode();
            }
            currentTabId = fragment.getFragmentType();
            RoomFragmentManager.getInstance().setCurrentType(currentTabId);
        }
    }

    private void removeFragment(BaseRoomFragment fragment) {
        if (fragment != null) {
            beginTransaction2();
            // Removes the instance registered under the fragment's type, which may differ from the
            // one passed in.
            transaction.remove(RoomFragmentManager.getInstance().getFragment(fragment.getFragmentType()));
            commitTransaction();
            RoomFragmentManager.getInstance().removeFragment(fragment.getFragmentType());
        }
    }

    @Override
    protected void onStart() {
        Logger.info("lll", "=====>roomLife onStart");
        super.onStart();

        // Recreated here because the Handler is needed by the receiver and by reconnect
        // scheduling.
        if (handler == null) {
            handler = new RoomHandler(this);
        }
        networkState = CommonUtil.getNetworkState(this);

        // Each return to the foreground starts a fresh reconnect cycle and drops any open
        // forced-exit dialog.
        reconnectCount = 0;
        reconnecting = false;

        if (forceExitDialog != null && forceExitDialog.isShowing()) {
            forceExitDialog.dismiss();
        }

        // 网络状态变化监听
        if (netReceiver == null) {
            netReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        int newState = CommonUtil.getNetworkState(BaseKKRoom.this);
                        Logger.info("llll", "on netWork change state before : " + String.valueOf(networkState)
                                + " ,after : " + newState + " socketState = " + socketConnected + " ,isShake :" + reconnecting);
                        // A drop in the state value, for example from 2 to 1, shows the
                        // shaky-network toast before the cases below run.
                        if (newState - networkState < 0) {
                            CommonUtil.showToastRes(ActivityTracker.getAppContext(),
                                    R.string.kk_live_room_net_state_shake);
                        }
                        // Reaching state 2 cancels a pending alert and schedules a reconnect if
                        // one was awaited, then shows the mobile-network toast.
                        if (newState == 2) {
                            networkState = newState;
                            // 重连
                            if (reconnecting) {
                                handler.removeMessages(RECONNECT_ALERT);
                                reconnecting = false;
                                scheduleReconnect();
                            }

                            // 切换到移动网络提示
                            CommonUtil.showToastRes(ActivityTracker.getAppContext(),
                                    R.string.kk_live_room_net_state_mobile);

                        } else if (newState == 1) {
                            // State 1 does the same reconnect handoff without the toast.
                            networkState = newState;
                            // 重连
                            if (reconnecting) {
                                handler.removeMessages(RECONNECT_ALERT);
                                reconnecting = false;
                                scheduleReconnect();
                            }
                        } else if ((newState == 0 || newState - networkState != 0) && !handler.hasMessages(RECONNECT_ALERT)) {
                            networkState = newState;
                            handler.removeMessages(RECONNECT_ALERT);
                            reconnecting = true;
                            handler.sendMessageDelayed(handler.obtainMessage(RECONNECT_ALERT), 10000L);
                        }
                    }
                }
            };
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on each onStart to pair with the unregister in onStop.
        registerReceiver(netReceiver, filter);
    }

    private void showForceExitDialog() {
        Logger.debug("llll", "showRec dlg");
        // Builds a new dialog only when none is showing. Leave calls finishRoom, and Retry
        // reconnects unless the network state reads 0, in which case an exit dialog explains the
        // network error.
        if (forceExitDialog == null || !forceExitDialog.isShowing()) {
            forceExitDialog = CommonUtil.showRetryDialog(BaseKKRoom.this,
                    getString(R.string.kk_room_force_exit_1), getString(R.string.kk_leave), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishRoom();
                        }
                    }, new CommonUtil.RetryListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (CommonUtil.getNetworkState(BaseKKRoom.this) == 0) {
                                CommonUtil.showExitDialog(BaseKKRoom.this, R.string.kk_room_force_exit_net_error);
                            } else {
                                scheduleReconnect();
                            }
                        }
                    });
        }
    }
    /**
     * Coalesces requests so at most one RECCONNECT_START message is queued, delivered after 200
     * ms.
     */
    public void scheduleReconnect() {
        if (handler.hasMessages(RECCONNECT_START) || handler == null) {
            return;
        }
        handler.sendMessageDelayed(handler.obtainMessage(RECCONNECT_START), 200);
    }

    private synchronized void reconnect() {
        Logger.debug("llll", "reconnecting count = " + reconnectCount);
        // Arms a 5-second alert if none is queued. It opens the dialog only when reconnecting is
        // still true.
        if (!handler.hasMessages(RECONNECT_ALERT)) {
            handler.sendMessageDelayed(handler.obtainMessage(RECONNECT_ALERT), 5000);
        }
        // Three calls switch the room with counts 0, 1 and 2, leaving the count at 3. The fourth
        // call shows the forced-exit dialog and resets the count to 0.
        if (reconnectCount >= 3) {
            showForceExitDialog();
            reconnectCount = 0;
        } else {
            reconnectCount++;
            VideoManager.getInstance().switchRoom(userId, roomId, roomSource);
        }

    }

    @Override
    protected void onStop() {
        Logger.info("llll", "=====>roomLife onStop");
        super.onStop();
        // Unregistered and both queued messages cancelled so no reconnect or alert fires while the
        // activity is stopped.
        unregisterReceiver(netReceiver);

        if (handler.hasMessages(RECONNECT_ALERT))
            handler.removeMessages(RECONNECT_ALERT);
        if (handler.hasMessages(RECCONNECT_START))
            handler.removeMessages(RECCONNECT_START);

    }

    @Override
    protected void onResume() {
        Logger.info("hsw", "=====>roomlife onresume()");
        super.onResume();

        AudioFocusManager.getInstance().requestFocus();
        // Cleared so a later onPause hangs up again after a finishRoom that kept the activity
        // alive.
        finishClicked2 = false;

        ActivityTracker.getInstance().setInBackground(false);
        // In connected mode the player resumes only if VideoManager reports a hang-up. Otherwise
        // it resumes whenever the new intent did not restart video.
        if (AppSettings.connected) {
            if (VideoManager.getInstance().isHangup() && !videoRestart) {
                Logger.debug("", "330=== onresume videomanager resume");
                VideoManager.getInstance().resumeFromHangUp();
            }
        } else if (!videoRestart) {
            Logger.debug("", "330=== onresume videomanager resume");
            VideoManager.getInstance().resumeFromHangUp();
        }

        if (socketManager != null) {
            socketManager.reconnect();
        }

        // Set by the result that toggles playback off, so the stream replays once when the room
        // returns.
        if (needResumeVideo) {
            VideoManager.getInstance().replay();
            needResumeVideo = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info("hsw", "=====>roomlife  onPause() is finish btn click" + finishClicked2);

        // In connected mode, hang-up and the background event are skipped after finishRoom or
        // while roomId is 0. Otherwise every pause hangs up.
        if (AppSettings.connected) {
            if (!finishClicked2 && roomId != 0) {
                sendBackgroundEvent();
                VideoManager.getInstance().hangUp(getRoomId());
            }
        } else {
            VideoManager.getInstance().hangUp(getRoomId());
        }
    }

    /**
     * 请求socket连接地址，收到后连接
     */
    private void requestSocketUrl() {
        // Queues a SocketUrlRequest under the "BaseKKRoom" tag. Success either redirects to
        // another room or connects when wsUrl is non-empty, failure passes its code to
        // setRoomMode, and a null result is ignored.
        roomView.onRoomRefresh();

        Logger.debug("BaseKKRoom", "==========1202 start requestSocket");
        TaskManager.getInstance().addToQueue(new SocketUrlRequest(this, userId, new ResultCallback<RoomSocketResponse>() {
            @Override
            public void onResult(RoomSocketResponse result) {
                Logger.info("BaseKKRoom", "==========1202 response onSocketUrlGot ...");
                if (result != null) {
                    if (result.isSuccess()) {
                        if (result.needsUpdate(roomId, roomSource)) {
                            roomView.onOtherRoom(result.roomId, result.roomSource, result.screenType);
                        } else if (!TextUtils.isEmpty(result.wsUrl)) {
                            socketManager.connect(roomId, roomSource, result.wsUrl);
                            roomView.onRoomReady();
                        }
                    } else {
                        roomView.setRoomMode(result.getCode());
                    }
                }
            }
        }), "BaseKKRoom");
    }

    /**
     * 界面初始化完毕后请求房间
     */
    private void notifyFragmentInited(){
        Logger.debug("roomlife", "BaseKKRoom onFragmentInited()");
        // Asks VideoManager to request the room for the current user, room and source.
        VideoManager.getInstance().requestRoom(userId, roomId, roomSource);
    }

    private void reportPlayStat() {
        // playCostTime -1, set when the room mode turns 0, counts as nonzero, so the report can go
        // out with -1 as the play time.
        if (socketCostTime > 0 && playCostTime != 0) {
            PageStatReporter.insertRoomOpenRemark(this, AppConfig.timestamp, this.playCostTime, this.socketCostTime, fromType);
        }
    }

    /**
     * 初始化长连接逻辑和监听
     */
    private void initSocketManager(){
        // Created once per activity. onConnected records the socket cost and tries to report.
        if (socketManager == null) {
            socketManager = new SocketClient2(this);
            socketManager.setListener(new SocketEvents.SocketEventCallback() {

                @Override
                public void onConnected() {
                    socketConnected = true;
                    socketCostTime = System.currentTimeMillis() - startTime;
                    reportPlayStat();
                }
            }).setMessageCallback(new RoomMessageFilter());
        }
    }

    private boolean isLandscapeBit(int code) {
        // Tests bit 0; for example, 3 gives true and 2 gives false.
        return (code & 1) == 1;
    }

    private boolean isFullscreenBit(int code) {
        // True only for codes 2 and 3, because only they shift right by one to exactly 1.
        return (code >> 1) == 1;
    }

    private void initVideoView() {
        // getRoomStatus supplies the view id of the player.
        videoView = (IjkVideoView) this.findViewById(getRoomStatus());
        videoView.setVisibility(View.VISIBLE);

        int decodeLevel = RoomFragmentManager.getInstance().getFragment(currentTabId).getVideoDecodeLevel();
        // A level of 0 from the current fragment throws VideoLevelException naming the method, so
        // fragments must return nonzero levels.
        if (decodeLevel == 0) {
            throw new VideoLevelException("getVideoDecodeLevel()", "SonFragment");
        }
        int level = RoomFragmentManager.getInstance().getFragment(currentTabId).getVideoLevel();
        if (level == 0) {
            throw new VideoLevelException("getVideoLevel()", "SonFragment");
        }

        VideoManager.getInstance().startPlayback(videoView, decodeLevel, level, roomId, roomSource);
        bindVideoListener();
    }

    protected void updateVideoMargin() {
        if (videoView != null && roomView != null) {
            // The current params are passed through roomView to the fragment, and a non-null
            // result is applied to the view.
            RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            videoParams = roomView.buildLayoutParams(videoParams);
            Logger.debug("hsw", "ijk set topmargin = " + videoParams.topMargin);

            if (videoParams != null) {
                videoView.setLayoutParams(videoParams);
            }
        }
    }

    /**
     * 设置播放器状态监听
     */
    protected void bindVideoListener() {
        // Replaces VideoManager's listener. onNewIntent binds again after playRoom so the
        // callbacks see the new room.
        VideoManager.getInstance().setListener(new IjkVideoView.VideoPlayerListener() {

            @Override
            public void onDecodeLevelChanged(final int newDecodeLevel) {
            }

            @Override
            public void onPlayPrepare() {
                Logger.debug("roomlife", "BaseKKRoom onPlayPrepare1()");
                roomView.onRoomResume();
            }

            @Override
            public void onSocketInfo(final long roomId, final int roomSource, final int roomType) {
                roomView.onOtherRoom(roomId, roomSource, roomType);
            }

            @Override
            public void onStreamLoadFailed() {
                Logger.debug("roomlife", "BaseKKRoom onStreamLoadFailed()");
                // Calls startVideo, notifies roomView, then enters the counted reconnect cycle.
                VideoManager.getInstance().startVideo();
                roomView.onRoomSettingsChanged();
                scheduleReconnect();
            }

            @Override
            public void onRoomChanged() {
                Logger.debug("roomlife", "BaseKKRoom onResume2Diff()");
                roomView.onRoomTimeout();
            }

            @Override
            public void onPlayStart() {
                Logger.debug("roomlife", "BaseKKRoom onPlayStart2()");
                roomView.onRoomSuspend();
                // The first frame records play cost and ends any reconnect cycle by resetting the
                // count and dismissing the dialog.
                playCostTime = System.currentTimeMillis() - startTime;
                reportPlayStat();
                reconnectCount = 0;
                if (forceExitDialog != null && forceExitDialog.isShowing()) {
                    forceExitDialog.dismiss();
                }
            }

            @Override
            public void onRequestSocketUrl() {
                Logger.debug("roomlife", "BaseKKRoom onGetSocketUrlStart()");
                roomView.onRoomRefresh();
            }

            @Override
            public void onSocketError(int error) {
                Logger.debug("roomlife", "BaseKKRoom onGetSocketUrlFailed()");
                // The error code goes to roomView.setRoomMode before a reconnect is scheduled.
                roomView.setRoomMode(error);
                scheduleReconnect();
            }

            @Override
            public void onSocketUrl(final String socketUrl) {
                Logger.debug("roomlife", "BaseKKRoom onGetSocketUrl(), socket url = " + socketUrl);
                // While the first URL is awaited and some fragment lacks its view, the connect is
                // stored. The URL is captured, but roomId and roomSource are read when it runs.
                if (waitingSocketUrl && !checkAllFragmentsReady()) {
                    pendingConnect = new PendingConnect() {
                        @Override
                        public void execute2() {
                            socketManager.connect(roomId, roomSource, socketUrl);
                            roomView.onRoomReady();
                        }
                    };
                    waitingSocketUrl = false;
                } else {
                    socketManager.connect(roomId, roomSource, socketUrl);
                    roomView.onRoomReady();
                }
            }
        });
    }

    private void commitTransaction() {
        Logger.debug("hsw", "transaction commit soon!");
        // commitAllowingStateLoss lets commits made after state saving, such as from onNewIntent,
        // go through instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Holds one deferred socket connect; see pendingConnect.
     */
    interface PendingConnect {
        void execute2();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    public void showFragment(final int tabId) {
        // Begins a transaction first, because the visitor writes into the transaction field.
        beginTransaction2();
        currentTabId = tabId;
        RoomFragmentManager.getInstance().setCurrentType(tabId);
        ActivityTracker.getInstance().setFlags(currentTabId);
        RoomFragmentManager.getInstance().visitFragments(new RoomFragmentManager.FragmentVisitor() {
            @Override
            public void visit(int key, BaseRoomFragment tab) {
                // Each fragment is shown when its key equals currentTabId & 2. Example:
                // currentTabId 3 gives 2, so key 2 is shown and key 0 hidden; currentTabId 1 shows
                // key 0. The shown fragment also gets setDebug(true).
                if ((currentTabId & 2) == key) {
                    transaction.show(tab);
                } else {
                    transaction.hide(tab);
                }
                tab.setDebug(key == (currentTabId & 2));
            }
        });

        commitTransaction();
    }

    private FragmentTransaction beginTransaction2() {
        return transaction = getSupportFragmentManager().beginTransaction();
    }

    /**
     * Stores tab 0 in CommonSetting, then selects the type of the fragment registered under key 0.
     */
    public void switchToPrimaryFragment() {
        CommonSetting.getInstance().setCurrentTab(0);
        RoomFragmentManager.getInstance().getFragment(0);
        selectFragment(RoomFragmentManager.getInstance().getFragment(0).getFragmentType());
    }

    /**
     * Shows the tab, then reapplies background, margin and video size for it.
     */
    private void selectFragment(final int tabId) {
        showFragment(tabId);

        applyVideoConfigInverse();
    }

    /**
     * Differs from applyVideoConfig only in using LayoutType.chooseType. Tab switches use this
     * one, while onCreate and onNewIntent use computeType.
     */
    protected void applyVideoConfigInverse() {
        setRootBackground(RoomFragmentManager.getInstance().getCurrentFragment().getBackgroundDrawable());
        updateVideoMargin();
        boolean isLandscape = FlagHelpers.FlagChecker.hasFlagTwo(currentTabId);
        VideoManager.getInstance().setVideoSize(LayoutType.chooseType(isLandscape, roomSource, screenType));
    }

    protected void applyVideoConfig() {
        setRootBackground(RoomFragmentManager.getInstance().getCurrentFragment().getBackgroundDrawable());
        updateVideoMargin();
        boolean isLandscape = FlagHelpers.FlagChecker.hasFlagTwo(currentTabId);
        VideoManager.getInstance().setVideoSize(LayoutType.computeType(isLandscape, roomSource, screenType));
    }

    /**
     * Same as switchToPrimaryFragment for key 2.
     */
    public void switchToSecondaryFragment() {
        CommonSetting.getInstance().setCurrentTab(2);
        RoomFragmentManager.getInstance().getFragment(2);
        selectFragment(RoomFragmentManager.getInstance().getFragment(2).getFragmentType());
    }


    private View rootView;

    /**
     * Does nothing until onCreate has found rootView. Below API 16 it uses the older
     * setBackgroundDrawable.
     */
    @TargetApi(16)
    public void setRootBackground(Drawable background) {
        Logger.verbose(TAG2, "setBackground " + background + " , mRootView = " + rootView);
        if (rootView != null) {
            if (Build.VERSION.SDK_INT < 16) {
                rootView.setBackgroundDrawable(background);
            } else {
                rootView.setBackground(background);
            }
        }
    }

    /**
     * The room type reported to callers is roomSource.
     */
    @Override
    public int getRoomType() {
        return roomSource;
    }

    public void setRoomSource(int roomSource) {
        this.roomSource = roomSource;
    }

    @Override
    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.info("hsw", "fatherClass onNewIntent()");
        // finishRoom unregisters the tag in connected mode, so a reused activity registers it
        // again here.
        if (socketTag == null) {
            socketTag = RequestManager.getInstance().registerTagged(this, "BaseKKRoom");
        }

        ActivityTracker.getInstance().pushPage(getClass().getSimpleName());

        networkState = CommonUtil.getNetworkState(this);

        // A new intent restarts the reconnect cycle and the swallowing of the first actor change.
        reconnectCount = 0;
        reconnecting = false;
        skipFirstActorChange = false;

        if (AppSettings.connected) {
            sendExitEvent();
        }

        sourceChanged = false;
        videoRestart = false;
        // An intent without extras changes nothing beyond the resets above.
        if (intent.getExtras() != null) {
            int oldRoomSource = getRoomType();

            super.onNewIntent(intent);

            setIntent(intent);
            int flags = parseBundle(intent.getExtras());

            // Arms deferral of the first socket URL only while video is not hung up.
            if (!VideoManager.getInstance().isHangup()) {
                waitingSocketUrl = true;
            }

            // Example: same room id, new source, same screen gives flags 0x02, so only
            // sourceChanged is set.
            videoRestart = (flags & 0x01) == 0x01;
            sourceChanged = (flags & 0x02) == 0x02;
            screenChanged = (flags & 0x04) == 0x04;

            // When nothing changed and video is hung up, it returns early and leaves resuming to
            // onResume.
            if (videoRestart || sourceChanged || screenChanged) {
                socketConnected = false;
            } else if (VideoManager.getInstance().isHangup()) {
                return;
            }

            if (videoRestart) {
                VideoManager.getInstance().hideSurface();
            }

            socketCostTime = playCostTime = 0;
            startTime = System.currentTimeMillis();

            // Source 10 treats a screen change as a source change. Either way the ServerConfig
            // version is refreshed and the socket closed.
            if ((sourceChanged || roomSource == 10 && screenChanged)) {
                sourceChanged = sourceChanged || roomSource == 10 && screenChanged;
                ServerConfig.getInstance().setVersion(getRoomType());

                if (socketManager != null) {
                    socketManager.close();
                }
            }

            // Fragments are rebuilt for the new type and mode. The switch flag is handed to
            // roomView with the intent.
            boolean needSwitchFragment = initFragments();
            applyVideoConfig();
            roomView.handleIntent(intent, needSwitchFragment);

            // A new room or source replays, rebinds the listener, closes the socket and requests
            // the room again, which leads to a fresh socket URL.
            if (videoRestart || sourceChanged) {
                VideoManager.getInstance().playRoom(getRoomId(), getRoomType());
                bindVideoListener();

                if (socketManager != null) {
                    socketManager.close();
                }

                notifyFragmentInited();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to roomView after the superclass has handled them.
        roomView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns bit flags: 0x01 room id changed or missing, 0x02 source changed or -1, 0x04 screen
     * type changed. Example: null extras with roomSource 1 and screenType 1 give 0x07 and set the
     * fields to -1, 0 and 0.
     */
    protected int parseBundle(Bundle extras) {
        int flag = 0;
        Long newRoomId = -1L;

        int newRoomSource = 0;
        int newScreenType = 0;

        if (extras != null) {
            newRoomId = extras.getLong("roomId", -1L);
            // Without a "userId" entry the room id doubles as the user id.
            this.userId = extras.getLong("userId", newRoomId);
            newRoomSource = extras.getInt("roomSource", roomSource);
            newScreenType = extras.getInt("screenType", screenType);
            setEnterFrom(extras.getString("enterFrom"));
            setFromType(extras.getInt("fromType", 0));
            // A true third-party flag turns AppSettings.connected off; false leaves it unchanged.
            boolean isThirdParty = extras.getBoolean("com.galmeto.meshow.room.isThirdParty", false);
            if (isThirdParty) {
                // 第三方
                AppSettings.setConnected(!isThirdParty);
            }
        }

        overrideRoomSource = null;
        overrideScreenType = null;

        if (overrideRoomSource != null) {
            newRoomSource = overrideRoomSource;
        }

        if (overrideScreenType != null) {
            newScreenType = overrideScreenType;
        }

        // A missing id (-1) counts as a change every time, even when roomId is already -1.
        if (newRoomId != -1L && newRoomId == roomId) {
            ;/** 房间未变 */
        } else {
            flag |= 0x01;
            setRoomId(newRoomId);
        }

        if (-1 != newRoomSource && newRoomSource == roomSource) {
            ;/** 房间源未变 */
        } else {
            flag |= 0x02;
            setRoomSource(newRoomSource);
        }

        if (newScreenType != screenType) {
            flag |= 0x04;
            screenType = newScreenType;
        }

        return flag;
    }

    @Override
    protected void onDestroy() {
        Logger.info("hsw", "=====>roomlife onDestroy(),this = " + this);

        TaskManager.getInstance().isQueueBusy("BaseKKRoom");

        // Unregistering first stops further request results from reaching onResult.
        if (socketTag != null) {
            RequestManager.getInstance().unregister(socketTag);
            socketTag = null;
        }


        // Clears the fragments and stops video before the socket closes and super.onDestroy runs.
        RoomFragmentManager.getInstance().clear();
        VideoManager.getInstance().stopAll();


        if (socketManager != null) {
            socketManager.close();
        }

        super.onDestroy();

        netReceiver = null;
        // Shared state is reset after super.onDestroy: gift sound, ServerConfig and the background
        // flag.
        GiftPlayCenter.endSound();
        ServerConfig.getInstance().reset();
        ActivityTracker.getInstance().setInBackground(false);
    }

    @Override
    public void onBackPressed() {
        Logger.info("hsw", "=====> onBackPressed()");
        try {
            // roomView is asked first with true. If it consumes the press, nothing else happens.
            // Otherwise the room finishes and roomView is asked again with false.
            if (roomView != null && roomView.onBackPressed2(true)) {
                return;
            }
            finishRoom();

            if (roomView != null && roomView.onBackPressed2(false)) {
                return;
            }

        } catch (Exception ignored) {
        }

        // Reached when neither query consumes the press or one throws. It logs a stat and calls
        // finishRoom, which may already have run once above.
        PageStatReporter.insertTwoRoomRemark(this, "300", "97", AppConfig.timestamp, null, null);

        finishRoom();
    }

    public void finishRoom() {
        Logger.info("hsw", "=====> goFinish");

        // Tells the next onPause not to hang up or send the background event.
        finishClicked2 = true;

        TaskManager.getInstance().isQueueBusy("BaseKKRoom");

        roomView.onRoomShow();

        // In connected mode the activity stays alive: the ids are reset to -1, video and socket
        // are stopped, and the task moves back with the close animation. Otherwise the activity
        // finishes.
        if (AppSettings.connected) {
            if (socketTag != null) {
                RequestManager.getInstance().unregister(socketTag);
                socketTag = null;
            }

            ActivityTracker.getInstance().removePage(getClass().getSimpleName());

            roomId = -1;
            roomSource = -1;
            screenType = -1;
            roomInfo = null;

            VideoManager.getInstance().stopAll();

            socketManager.stop();
            socketManager.close();

            moveTaskToBack(true);
            overridePendingTransition(R.anim.kk_activity_close_enter, R.anim.kk_activity_close_exit);
            sendExitEvent();
        } else {
            finish();
        }
    }

    protected void sendExitEvent() {
        // Posts event 2020 with 0 as its third argument. sendBackgroundEvent posts the same code
        // with 1 and the room info.
        EventBus.getInstance().post(new EventMessage(2020, 0, 0, null, null, null));
    }

    protected void sendBackgroundEvent() {
        // Skipped until onResult has stored room info.
        if (roomInfo != null) {
            EventBus.getInstance().post(new EventMessage(2020, 0, 1, null, null, roomInfo));
        }
    }

    /**
     * Set true by setImmersiveMode. The system UI listener stores the inverse of its own shown
     * flag here.
     */
    boolean statusBarShown = true;

    @Override
    public void finish() {
        // Marks the app as in background before the activity finishes.
        ActivityTracker.getInstance().setInBackground(true);
        super.finish();
    }

    /**
     * Immersive mode applies only from API 16 (JELLY_BEAN).
     */
    public void setImmersiveMode() {
        if (CommonUtil.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
            statusBarShown = true;
            CommonUtil.setImmersiveMode(this);
        }
    }

    public void clearImmersiveMode() {
        if (CommonUtil.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
            CommonUtil.setLayoutStable(this);

            // Translucent status and navigation flags exist from API 19 (KITKAT), so they are
            // cleared only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    public void setLandscapeMode() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Below API 16 the window fullscreen flag is used; newer versions go immersive instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            setImmersiveMode();
        }
    }

    public void setPortraitMode() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Clears both the fullscreen flag and immersive mode so portrait shows the status bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        clearImmersiveMode();
    }

    /**
     * 开关长连接
     */
    public void toggleSocket() {
        // Disconnects a live socket. Otherwise it requests a fresh URL, which connects when the
        // request succeeds.
        if (socketManager != null) {
            if (socketManager.isConnected()) {
                socketManager.disconnect(false);
            } else {
                requestSocketUrl();
            }
        }
    }

    public void sendSocketMessage(String action) {
        // Null or empty actions are dropped without sending.
        if (socketManager != null && !TextUtils.isEmpty(action)) {
            socketManager.send(action);
        }
    }

    public void stopVideo(){
        // Calls VideoManager.startVideo, the same call made on stream failure and by
        // VideoErrorHandler.
        VideoManager.getInstance().startVideo();
    }

    /**
     * Wraps a SocketListener2. On an error it calls startVideo and clears the video source.
     */
    public static class VideoErrorHandler extends ForwardingMessageListener {

        public VideoErrorHandler(SocketListener2 listener) {
            super(listener);
        }

        @Override
        public void onError(Exception e) {
            VideoManager.getInstance().startVideo();
            VideoManager.getInstance().setVideoSource((String) null);
        }
    }

    @Override
    public void onResult(JsonParser result) {
        // Only ExtraResponse results are handled, dispatched on their extra code. Anything else is
        // ignored.
        if (result != null) {
            if (result instanceof ExtraResponse) {
                switch (((ExtraResponse) result).getExtraCode()) {
                    // 房间信息初始化
                    case -65533: {
                        Logger.debug("roomlife", "BaseKKRoom onRoomInfoInted() 1");
                        // The payload is cast to RoomAlbumInfo and stamped with the current screen
                        // type and source before being stored.
                        RoomAlbumInfo info = (RoomAlbumInfo) ((ExtraResponse) result).getPayload();
                        info.setScreenType(screenType);
                        info.setRoomSource(roomSource);
                        setRoomInfo(info);
                        // Mode 2 downloads altBackgroundUrl and other modes download
                        // backgroundUrl. An empty URL skips the download.
                        if (info.getMode() == 2) {
                            if (!TextUtils.isEmpty(info.altBackgroundUrl)) {
                                new DownloadTask().execute(info.altBackgroundUrl);
                            }
                        } else {
                            if (!TextUtils.isEmpty(info.backgroundUrl)) {
                                new DownloadTask().execute(info.backgroundUrl);
                            }
                        }
                        CommonSetting.getInstance().updateRoomHistory(info.getUserId(), info.getNickName());
                        Logger.debug("roomlife", "BaseKKRoom onRoomInfoInted() 2");
                        roomView.onRoomInfoInited();
                        break;
                    }
                    // These two codes toggle the socket, then finish or hide the room view.
                    case -65516:
                        toggleSocket();
                        roomView.onRoomFinish();
                        break;
                    case -65501:
                        toggleSocket();
                        roomView.onRoomHide();
                        break;
                    case -65498:
                        // finishRoom may keep the activity alive in connected mode, so finish() is
                        // called as well.
                        finishRoom();
                        finish();
                        break;
                    case -65512:
                        VideoManager.getInstance().replay();
                        break;
                    case -65513:
                        VideoManager.getInstance().togglePlayback();
                        break;
                    case -65503:
                        VideoManager.getInstance().togglePlayback();
                        // Playback toggles now and replays on the next onResume.
                        needResumeVideo = true;
                        break;
                    // 房间模式变化
                    case -65534: {
                        int type = ((ExtraResponse) result).getType();
                        roomView.onRoomStateChanged(type, ((ExtraResponse) result).isFlag(),
                                ((ExtraResponse) result).getTime());
                        // Type 0 pauses: the player resets and playCostTime becomes -1 so a report
                        // still goes out. Other types play the room again.
                        VideoManager.getInstance().setPaused(type == 0);
                        Logger.debug("hsw", "====ROOM_MODE " + type);
                        if (type == 0) {
                            VideoManager.getInstance().resetPlayer();
                            playCostTime = -1;
                            reportPlayStat();
                        } else {
                            VideoManager.getInstance().playRoom(roomId, roomSource);
                        }
                        break;
                    }
                    // 电话状态变化
                    case -65514: {
                        switch (((ExtraResponse) result).getType()) {
                            // Idle replays, ringing toggles playback, and off-hook changes
                            // nothing.
                            case TelephonyManager.CALL_STATE_IDLE:
                                Logger.debug("hsw", "CALL_STATE_IDLE");
                                VideoManager.getInstance().replay();
                                break;
                            case TelephonyManager.CALL_STATE_RINGING:
                                Logger.debug("hsw", "CALL_STATE_RINGING");
                                VideoManager.getInstance().togglePlayback();
                                break;
                            case TelephonyManager.CALL_STATE_OFFHOOK:
                                Logger.debug("hsw", "CALL_STATE_OFFHOOK");
                                break;
                        }
                        break;
                    }
                    // 主播变化
                    case -65486:
                        Logger.info("TEST", "BaseKkRoom ****  onResponse KKType.AppMessageType.TYPE_ROOM_PROG_ON_NEWACT_CHANGE " +
                                " mHasSkipFirstActorChange = " + skipFirstActorChange);
                        // The first actor change after creation or a new intent returns without
                        // acting.
                        if (!skipFirstActorChange) {
                            skipFirstActorChange = true;
                            return;
                        }
                        UserBaseInfo user = (UserBaseInfo) ((ExtraResponse) result).getPayload();
                        if (user != null) {
                            // The value read through getTimeStamp becomes the new user id, but
                            // only when it is positive.
                            long actorID = user.getTimeStamp();
                            if (actorID > 0) {
                                userId = actorID;
                                VideoManager.getInstance().onRoomActorChanged(userId, roomId, roomSource);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public RoomAlbumInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomAlbumInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public RoomFragmentCallback getRoomView() {
        return roomView;
    }

    /**
     * Subclasses provide the root layout, the fragment container, the player view id
     * (getRoomStatus) and the fragments. createFragment may return null; createSecondaryFragment
     * may not.
     */
    protected abstract int getRootViewId();

    public abstract int getContainerId();

    @Override
    public abstract int getRoomStatus();

    public abstract BaseRoomFragment createFragment(int roomType, int roomMode);

    public abstract BaseRoomFragment createSecondaryFragment(int roomType, int fragmentType);

    private static class DownloadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            String url = params[0];
            // The file is named by the URL's hashCode inside AppConfig.pictureCacheDir, and the
            // name can be negative. An existing file skips the download.
            String imgPath = AppConfig.pictureCacheDir + url.hashCode();
            File img = new File(imgPath);
            Logger.info(TAG2, "DownLoadurl =" + url);
            Logger.info(TAG2, "imgPath =" + imgPath);
            if (!img.exists()) {
                int downStatue = CommonUtil.downloadFile(url, imgPath);
                // A nonzero status from CommonUtil.downloadFile is logged and nothing else
                // happens.
                if (downStatue != 0) {
                    Logger.error(TAG2, "download failed:" + downStatue);
                }
            }
            return null;
        }
    }

    protected void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setEnterFrom(String enterFrom) {
        // Also copies the value into SettingsManager for use beyond this activity.
        this.enterFrom = enterFrom;
        SettingsManager.getInstance().setEnterFrom(this.enterFrom);
    }

    private static class RoomHandler extends Handler{
        WeakReference<BaseKKRoom> roomRef;
        public RoomHandler(BaseKKRoom room) {
            roomRef = new WeakReference<BaseKKRoom>(room);
        }

        @Override
        public void handleMessage(Message msg) {
            // Dispatches the two message codes to the room held by the weak reference.
            switch (msg.what) {
                // 断开连接提示
                case RECONNECT_ALERT:
                    if(roomRef.get().reconnecting) {
                        roomRef.get().reconnecting = false;
                        roomRef.get().showForceExitDialog();
                    }
                    break;
                case RECCONNECT_START:
                    roomRef.get().reconnect();
                    break;
            }
        }
    }

    public void runPendingConnect() {
        // Runs the stored connect once every fragment has its view, then clears it so it cannot
        // run twice.
        if (checkAllFragmentsReady() && pendingConnect != null) {
            pendingConnect.execute2();
            pendingConnect = null;
        }
    }

    protected boolean checkAllFragmentsReady() {
        // ANDs isViewCreated over the visited fragments. The first visit assigns instead of
        // ANDing, so an older result does not leak in. Example: true, false, true gives false.
        // With no fragments the previous value is returned.
        RoomFragmentManager.getInstance().visitFragments(new RoomFragmentManager.FragmentVisitor() {
            boolean first = true;
            @Override
            public void visit(int tabId, BaseRoomFragment fragment) {
                if (first) {
                    fragmentsReady = fragment.isViewCreated();
                    first = false;
                } else {
                    fragmentsReady &= fragment.isViewCreated();
                }
            }
        });
        return fragmentsReady;
    }
}
