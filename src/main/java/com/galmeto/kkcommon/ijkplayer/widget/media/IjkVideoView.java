/*
 * Plays a stream on a SurfaceView with IjkMediaPlayer and reports progress to an optional
 * listener, of whose methods this view calls only onPlayPrepare, onPlayStart and
 * onStreamLoadFailed. setVideoPath releases any old player and prepares a new one asynchronously.
 * start either plays a prepared player or leaves startWhenPrepared set for onPrepared. Surface
 * callbacks attach and detach the display, and inBackground keeps a new surface from being
 * attached while only audio plays.
 */
package com.galmeto.kkcommon.ijkplayer.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.galmeto.kkcommon.ijkplayer.PlayerSettings;
import com.galmeto.kkcommon.layout.LayoutType;
import com.galmeto.kkcommon.util.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 房间视频画面：SurfaceView上用IjkMediaPlayer播放直播流
 */
public class IjkVideoView extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = IjkVideoView.class.getSimpleName();

    /** 播放器和房间请求的回调 */
    public interface VideoPlayerListener {
        void onDecodeLevelChanged(int newDecodeLevel);

        void onPlayPrepare();

        void onPlayStart();

        void onStreamLoadFailed();

        void onRoomChanged();

        void onRequestSocketUrl();

        void onSocketInfo(long roomId, int roomSource, int screenType);

        void onSocketUrl(String socketUrl);

        void onSocketError(int error);
    }

    private SurfaceView surfaceView;
    /**
     * Null while no surface exists; lets a player created later attach to a surface that is
     * already there.
     */
    private SurfaceHolder surfaceHolder;
    private IjkMediaPlayer mediaPlayer;
    private VideoPlayerListener listener;
    private PlayerSettings settings;
    /**
     * True from onPrepared until release, guarding start and isPlaying against an unprepared
     * player.
     */
    private boolean prepared;
    /**
     * A start request made before preparation finished, carried out in onPrepared.
     */
    private boolean startWhenPrepared;
    private boolean inBackground;

    public IjkVideoView(Context context) {
        super(context);
        init(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        settings = new PlayerSettings(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void clearVideoPlayerListener() {
        this.listener = null;
    }

    /** 按布局类型设置画面大小，宽高未算出时铺满 */
    public void setSize(LayoutType type) {
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        // Example: width 720 with height 0 gives 720 by MATCH_PARENT; a null type fills in both
        // directions.
        params.width = type != null && type.width > 0 ? type.width : LayoutParams.MATCH_PARENT;
        params.height = type != null && type.height > 0 ? type.height : LayoutParams.MATCH_PARENT;
        surfaceView.setLayoutParams(params);
    }

    public void setSurfaceVisible(boolean visible) {
        surfaceView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVideoPath(String path) {
        // release(false) keeps a pending start, so a start() made before this call still plays the
        // new stream once prepared.
        release(false);
        prepared = false;
        inBackground = false;
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                if (listener != null) {
                    listener.onPlayPrepare();
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && listener != null) {
                    listener.onPlayStart();
                }
                return true;
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Logger.error(TAG, "play error " + what + "," + extra);
                if (listener != null) {
                    listener.onStreamLoadFailed();
                }
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            // With no surface yet, the display is attached later in surfaceCreated.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.error(TAG, "open " + path + " failed: " + e);
            if (listener != null) {
                listener.onStreamLoadFailed();
            }
        }
    }

    /**
     * Example: setVideoPath followed at once by start finds prepared false and sets the flag;
     * onPrepared later sets prepared and calls start again, which plays and clears the flag.
     */
    public void start() {
        if (mediaPlayer != null && prepared) {
            startWhenPrepared = false;
            mediaPlayer.start();
        } else {
            startWhenPrepared = true;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        // release(true) also drops a pending start, so no later preparation resumes playback.
        release(true);
    }

    /** 释放播放器，clearTarget为true时也取消待开始的播放 */
    public void release(boolean clearTarget) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
        if (clearTarget) {
            startWhenPrepared = false;
        }
    }

    public boolean isBackgroundPlayEnabled() {
        return settings.isBackgroundPlayEnabled();
    }

    /** 离开画面后只留声音继续播放 */
    public void enterBackground() {
        if (mediaPlayer != null) {
            // Detaching the display leaves audio playing; the flag keeps surfaceCreated from
            // reattaching it.
            mediaPlayer.setDisplay(null);
            inBackground = true;
        }
    }

    public void stopBackgroundPlay() {
        // Only clears the flag; the display is attached again on the next surfaceCreated.
        inBackground = false;
    }

    public void releaseView() {
        // The player is left as it is; only callbacks and the surface are dropped.
        listener = null;
        setSurfaceVisible(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null && !inBackground) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        // Detached so the player does not keep a surface that no longer exists.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
