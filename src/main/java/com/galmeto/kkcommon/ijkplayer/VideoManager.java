/*
 * Keeps one shared player controller that finds a live room's stream address and plays it in an
 * IjkVideoView. requestRoom, switchRoom and onRoomActorChanged queue socket-URL, IP-schedule and
 * preview-URL tasks on TaskManager. Their callbacks, and onResult for the registration made in
 * startPlayback, fill previewUrl, scheduleIps and mediaUrl, which setVideoSource hands to the view
 * on the handler thread. paused, socketUrlReady and a non-empty mediaUrl decide which late
 * responses still count. init must run before any request, because the socket request and the
 * redirect watchdog both use the stored Context.
 */
package com.galmeto.kkcommon.ijkplayer;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.layout.LayoutType;
import com.galmeto.kkcommon.http.RequestManager;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.TaskManager;
import com.galmeto.kkcommon.ijkplayer.widget.media.IjkVideoView;
import com.galmeto.kkcommon.json.parser.ExtraResponse;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.LiveStreamResponse;
import com.galmeto.kkcommon.json.parser.RoomSocketResponse;
import com.galmeto.kkcommon.json.parser.SplitPathResponse;
import com.galmeto.kkcommon.parser.LiveAddressParser;
import com.galmeto.kkcommon.task.request.IpScheduleRequest;
import com.galmeto.kkcommon.task.request.PreviewUrlRequest;
import com.galmeto.kkcommon.task.request.SocketUrlRequest;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.UrlHostRewriter;

import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoManager implements ResultCallback<JsonParser> {
    private static final String TAG = VideoManager.class.getSimpleName();
    /**
     * Shared instance, created lazily by getInstance.
     */
    static VideoManager instance;
    private int level;
    private int displayMode;
    /**
     * 2 makes rewriteHost get true as its last argument; 8 lets requestRoom ask again for the room
     * it already has.
     */
    private int streamType = 2;
    /**
     * Becomes -1 after stopAll, so startPlayback then treats any room id as a change.
     */
    private long roomId = 0;
    String sourceUrl = null;
    /**
     * Guards only the posted body of setVideoSource.
     */
    Object lock = new Object();

    boolean hangup;

    LayoutType videoSize;

    private IjkVideoView videoView;
    IjkVideoView.VideoPlayerListener listener;

    /**
     * Id from RequestManager.register; null means this object is not registered, so startPlayback
     * and replay register only then, and release unregisters and clears it.
     */
    String requestId;

    /**
     * Address from the preview task, kept so a schedule IP can be put into its host later.
     */
    protected String previewUrl;
    /**
     * The address last given to the view; once it is non-empty, onResult (unless flagged) and the
     * preview callback leave it alone.
     */
    String mediaUrl;

    Context context;

    private boolean needRedirect;
    /**
     * Set when the socket response needs an update; while true, preview responses are dropped.
     * switchRoom and requestRoom reset it.
     */
    private boolean socketUrlReady;

    /**
     * Hosts from the IP schedule task; ipIndex stays 0 in this class, so the first entry is always
     * used.
     */
    private String[] scheduleIps;
    private int ipIndex = 0;

    private boolean autoPlay = true;
    /**
     * Created with no Looper argument, so it is bound to the thread that first calls getInstance.
     */
    private Handler handler = new Handler();
    /**
     * Blocks onResult, preview handling and the posted start in setVideoSource, but stops nothing
     * already playing.
     */
    private boolean paused = false;


    /**
     * Deferred playback step from a redirecting preview response. It is run by whichever comes
     * first, the IP schedule reply or the 100 ms watchdog, and proceed clears the field so the
     * later caller finds null.
     */
    interface RedirectCallback {
        public void proceed();

    }

    RedirectCallback redirectCallback;

    private VideoManager() {

    }

    public static VideoManager getInstance() {
        if (instance == null) {
            synchronized (VideoManager.class) {
                if (instance == null) {
                    instance = new VideoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the ijk native libraries once and keeps the Context for later requests and handlers.
     */
    public void init(Context context) {
        this.context = context;

        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    /**
     * Reuses the stored view, display mode and level.
     */
    public void playRoom(long roomId, int streamType) {
        startPlayback(videoView, displayMode, level, roomId, streamType);
    }

    /**
     * Does not store roomId itself; that happens in requestRoom, switchRoom or onRoomActorChanged.
     * When the id differs, release() nulls the listener, so it is saved first and restored
     * afterwards. Release also clears requestId, so the check at the end registers this object
     * again.
     */
    public void startPlayback(IjkVideoView view, int displayMode, int level, long roomId, int streamType) {
        this.level = level;
        this.displayMode = displayMode;
        this.streamType = streamType;
        if (this.roomId != roomId) {
            IjkVideoView.VideoPlayerListener currentListener = listener;
            release();
            listener = currentListener;

            if (listener != null)
                listener.onRoomChanged();
        }

        if (view != null)
            videoView = view;

        if (requestId == null)
            requestId = RequestManager.getInstance().register(this);
    }

    public boolean isHangup() {
        return this.hangup;
    }

    /**
     * The room id is only logged; the flag is set only when something is actually playing.
     */
    public synchronized void hangUp(long roomId) {
        Logger.debug("dev", "=====> hangup roomid=" + roomId);
        if (isPlaying()) {
            this.hangup = true;
            pauseVideo();
        }

    }

    /**
     * Clears the flag only; playback is not restarted here.
     */
    public synchronized void resumeFromHangUp() {
        Logger.debug("dev", "=====> resume hangup roomid=" + roomId);

        if (this.hangup) {
            this.hangup = false;
        }
    }


    public boolean isPlaying() {
        if (videoView == null)
            return false;
        return videoView.isPlaying();
    }

    /**
     * Level 10 takes "level10", any other level takes "level7". A missing or empty entry keeps the
     * address already in mediaUrl, e.g. level 8 with only "level10" present keeps the media
     * address.
     */
    private void selectUrlByLevel(Map<String, String> urls) {
        if (urls == null || urls.size() <= 0) {
            return;
        }

        switch (level) {
            case 10:
                if (!TextUtils.isEmpty(urls.get("level10"))) {
                    mediaUrl = urls.get("level10");
                }
                break;
            default:
                if (!TextUtils.isEmpty(urls.get("level7"))) {
                    mediaUrl = urls.get("level7");
                }
                break;
        }
    }

    /**
     * Handles only ExtraResponse with code -65535, and only while not paused. It acts when no
     * address is chosen yet or the response flags a redirect.
     */
    @Override
    public void onResult(JsonParser p) {
        if (p != null && p instanceof ExtraResponse) {
            switch (((ExtraResponse) p).getExtraCode()) {
                case -65535:
                    if (!paused) {
                        needRedirect = ((ExtraResponse) p).isFlag();
                        if (mediaUrl == null || needRedirect) {
                            // The payload is cast without a check, so this code must carry a
                            // LiveAddressParser.
                            LiveAddressParser result = ((LiveAddressParser) ((ExtraResponse) p).getPayload());
                            mediaUrl = result.getMediaAddress();
                            Logger.debug("dev", "VideoManager getUrl " + mediaUrl);
                            selectUrlByLevel(result.getAddressMap());
                            // Clears the map only after the level choice has read it.
                            result.clearAddressMap();

                            if (!TextUtils.isEmpty(mediaUrl)) {
                                if (scheduleIps != null && scheduleIps.length > 0) {
                                    // Puts the first schedule IP into the host; an empty rewrite
                                    // keeps the unrewritten address.
                                    String url = UrlHostRewriter.rewriteHost(scheduleIps[ipIndex], mediaUrl, streamType == 2);
                                    if (!TextUtils.isEmpty(url))
                                        mediaUrl = url;
                                }
                                Logger.debug(TAG, "==========1202 KKType.AppMessageType.TYPE_ROOM_URL = " + mediaUrl);

                                // On redirect, the stop that startVideo posts runs before the new
                                // path that setVideoSource posts, because both go to the same
                                // handler in that order.
                                if (needRedirect)
                                    startVideo();
                                setVideoSource(mediaUrl);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void setVideoSize(LayoutType areaType) {
        videoSize = areaType;
        if (videoView != null)
            videoView.setSize(videoSize);
    }

    public void setListener(IjkVideoView.VideoPlayerListener playerListener) {
        listener = playerListener;
        if (videoView != null)
            videoView.setVideoPlayerListener(listener);
    }

    public void releaseListener() {
        listener = null;
        if (videoView != null)
            videoView.clearVideoPlayerListener();
    }



    /**
     * Despite the name, this starts nothing: it posts stop, release and end of background play for
     * the current view, and does nothing without a view.
     */
    public void startVideo() {
        if (videoView != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    videoView.stopPlayback();
                    videoView.release(true);
                    videoView.stopBackgroundPlay();
                }
            });
        }
    }

    private void pauseVideo() {
        if (videoView != null)
            videoView.enterBackground();
    }

    /**
     * The addresses are cleared inside the posted task, so they are wiped only after earlier
     * posted work has run.
     */
    public void resetPlayer() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    if (AppSettings.environment == 1) {
                    }
                    videoView.stopPlayback();
                    videoView.release(true);
                    videoView.stopBackgroundPlay();
                }
                mediaUrl = null;
                previewUrl = null;
            }
        });
    }

    /**
     * Order matters: the view's listener is cleared first, then requests and playback are
     * released, then roomId becomes -1 so the next startPlayback counts as a room change.
     */
    public void stopAll() {
        releaseListener();
        release();
        resetState();
    }

    private void resetState() {
        hangup = false;
        roomId = -1;
    }

    /**
     * Frees the registration and the view, nulls the listener (startPlayback restores it), posts a
     * stop and ends native profiling.
     */
    public synchronized void release() {
        mediaUrl = null;
        previewUrl = null;
        if (requestId != null) {
            RequestManager.getInstance().unregister(requestId);
            requestId = null;
        }

        if (videoView != null)
            videoView.releaseView();

        listener = null;

        startVideo();

        IjkMediaPlayer.native_profileEnd();
    }

    /**
     * Clears mediaUrl so the new preview response may set the source; the preview is asked for
     * only when a view exists. socketUrlReady still gates that response.
     */
    public void replay() {
        if (videoView != null) {
            mediaUrl = null;
            requestPreviewUrl(roomId, streamType);
        }

        if (requestId == null)
            requestId = RequestManager.getInstance().register(this);
    }

    /**
     * Runs on the handler thread: with background play off it posts a stop, otherwise it sends the
     * view to the background.
     */
    public void togglePlayback() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    if (!videoView.isBackgroundPlayEnabled()) {
                        startVideo();
                    } else {
                        pauseVideo();
                    }
                }
            }
        });
    }

    public void setVideoSource(final String url) {
        Logger.debug(TAG, "===setVideoSource = " + paused + " === url = " + url);
        // Stored at once, even when empty; the view is touched only for a non-empty address.
        mediaUrl = url;
        if (!TextUtils.isEmpty(url)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (!paused) {
                            if (isPlaying()) {
                                startVideo();
                            }

                            if (videoView != null) {
                                videoView.setSurfaceVisible(true);
                                videoView.setVideoPath(url);
                                videoView.start();
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Unlike requestRoom, this has no same-room check and resets the player. socketUrlReady is
     * cleared before the new requests so their preview reply is not dropped. Room type 13 skips
     * the preview, so its address can only come from onResult.
     */
    public void switchRoom(long appId, long roomId, int roomType) {
        mediaUrl = null;
        previewUrl = null;

        this.roomId = roomId;

        resetPlayer();

        socketUrlReady = false;

        requestSocketUrl(appId, roomId, roomType);

        requestIpSchedule(roomId);

        if (roomType != 13) {
            requestPreviewUrl(roomId, roomType);
        }


    }

    public void requestRoom(long appId, long roomId, int roomType) {
        Logger.debug("dev", "==========1202 request");
        // Same room is only requested again for stream type 8
        if (this.roomId == roomId && streamType != 8) {
            return;
        }

        mediaUrl = null;
        previewUrl = null;

        this.roomId = roomId;

        socketUrlReady = false;

        requestSocketUrl(appId, roomId, roomType);

        requestIpSchedule(roomId);

        if (roomType != 13) {
            requestPreviewUrl(roomId, roomType);
        }
    }

    /**
     * Re-requests only the preview. Schedule IPs and socketUrlReady stay as they were, so a
     * still-true socketUrlReady makes that preview reply ignored.
     */
    public void onRoomActorChanged(long appId, long roomId, int roomType) {
        Logger.info(TAG, "========== onProgRoomActorChanged");
        this.roomId = roomId;
        mediaUrl = null;
        previewUrl = null;
        resetPlayer();
        if (roomType != 13) {
            requestPreviewUrl(roomId, roomType);
        }
    }

    /**
     * Expects a non-empty scheduleIps, since it indexes without checking; both callers check
     * first. An empty rewrite falls back to previewUrl.
     */
    private void applyScheduleIp() {
        if (previewUrl != null) {
            mediaUrl = UrlHostRewriter.rewriteHost(scheduleIps[ipIndex], previewUrl, streamType == 2);
            if (TextUtils.isEmpty(mediaUrl))
                mediaUrl = previewUrl;
        }
    }

    public void requestIpSchedule(long roomId) {
        TaskManager.getInstance().addToQueue(new IpScheduleRequest(roomId, new ResultCallback<SplitPathResponse>() {

            @Override
            public void onResult(SplitPathResponse p) {
                // A code-0 reply replaces scheduleIps even when its parts are null or empty; only
                // a non-empty list leads on to rewriting or to the pending redirect.
                if (p != null && p.getCode() == 0) {
                    scheduleIps = p.getParts();
                    if (scheduleIps != null && scheduleIps.length > 0) {
                        Logger.debug(TAG, "==========1202 IpSchedule mScheduleIPs = " + scheduleIps[0]);
                        if (!TextUtils.isEmpty(previewUrl)) {
                            applyScheduleIp();
                        }

                        if (redirectCallback != null) {
                            redirectCallback.proceed();
                        }
                    }
                }
            }
        }), "BaseKKRoom");
    }

    /**
     * Callers pass the app id first and the room id second; the second one and roomType are what
     * needsUpdate checks. A null response is ignored.
     */
    public void requestSocketUrl(long roomId, final long roomIdRe, final int roomType) {
        Logger.debug("dev", "==========1202  request SocketUrl mListener==null->" + (listener == null));
        if (this.listener != null) {
            listener.onRequestSocketUrl();
        }

        TaskManager.getInstance().addToQueue(new SocketUrlRequest(context, roomId, new ResultCallback<RoomSocketResponse>() {

            @Override
            public void onResult(RoomSocketResponse p) {

                Logger.debug("dev", "==========1202  response SocketUrl p=" + p);
                if (p != null) {
                    if (p.isSuccess()) {
                        // Needs update: mark the socket ready and pass the room info on. Otherwise
                        // a non-empty websocket URL is passed on; a failed reply reports its code.
                        if (p.needsUpdate(roomIdRe, roomType)) {
                            socketUrlReady = true;
                            if (listener != null) {
                                listener.onSocketInfo(p.roomId, p.roomSource, p.screenType);
                            }
                        } else if (!TextUtils.isEmpty(p.wsUrl) && listener != null) {
                            listener.onSocketUrl(p.wsUrl);
                        }
                    } else if (listener != null) {
                        listener.onSocketError(p.getCode());
                    }
                }
            }
        }), "BaseKKRoom");
    }

    public void requestPreviewUrl(long roomId, int roomType) {
        // The level is read when the task is queued, not when it answers.
        TaskManager.getInstance().addToQueue(new PreviewUrlRequest(roomId, level, new ResultCallback<LiveStreamResponse>() {

            @Override
            public void onResult(LiveStreamResponse p) {

                if (socketUrlReady || paused)
                    return;

                if (p != null && p.getCode() == 0) {
                    previewUrl = p.getLiveStream();
                    Logger.debug(TAG, "==========1202 PreviewUrl = " + previewUrl);

                    // Redirect case: an address already chosen, for example from onResult, is
                    // kept. Otherwise playback waits for the schedule IP, for at most about 100
                    // ms.
                    if (p.cdnType <= 2 && p.redirect) {
                        if (!TextUtils.isEmpty(mediaUrl)) {
                            Logger.debug(TAG, "======513 ip already got from socket");
                            return;
                        }

                        Logger.debug(TAG, "======513 ip  redirect");

                        redirectCallback = new RedirectCallback() {
                            @Override
                            public void proceed() {
                                if (scheduleIps != null && scheduleIps.length > 0) {
                                    applyScheduleIp();
                                } else
                                    mediaUrl = previewUrl;
                                Logger.debug(TAG, "==========1202 PreviewUrl mMediaUrl = " + mediaUrl);
                                setVideoSource(mediaUrl);
                                redirectCallback = null;
                            }
                        };

                        // Starts playback shortly even if the IP schedule has not answered yet
                        Handler watchDogHandler = new Handler(context.getMainLooper());
                        watchDogHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (redirectCallback != null)
                                    redirectCallback.proceed();
                            }
                        }, 100);
                    } else {
                        // No redirect: the preview address is played as is, but only if nothing
                        // was chosen before it.
                        if (TextUtils.isEmpty(mediaUrl)) {
                            setVideoSource(previewUrl);
                            Logger.debug(TAG, "======513 ip not redirect");
                        }
                    }
                }
            }
        }), "BaseKKRoom");
    }

    /**
     * Only gates later source changes and responses; current playback goes on.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Hides only the view's surface; playback state is untouched.
     */
    public void hideSurface() {
        if (videoView != null)
            videoView.setSurfaceVisible(false);
    }

    public void showSurface() {
        if (videoView != null)
            videoView.setSurfaceVisible(true);
    }
}
