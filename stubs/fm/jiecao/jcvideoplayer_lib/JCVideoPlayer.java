// Stands in for JieCaoVideoPlayer's JCVideoPlayer (fm.jiecao.jcvideoplayer_lib), which no registry serves: a video
// view playing one url through android.media.MediaPlayer onto a TextureView, one player at a time, with a start /
// pause button and a fullscreen button (the player moves over the whole window, in landscape, until back).
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener {
    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_LAYOUT_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected static JCUserAction JC_USER_EVENT;
    private static MediaPlayer mediaPlayer;

    public int currentState = -1;
    public int currentScreen = -1;
    public String url = "";
    public Object[] objects;
    public boolean loop = false;
    public int seekToInAdvance = 0;

    public ImageView startButton;
    public ImageView fullscreenButton;
    public FrameLayout textureViewContainer;

    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private int normalScreen;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
        textureViewContainer = new FrameLayout(context);
        addView(textureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        init(context);
        startButton = new ImageView(context);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullscreenButton.setOnClickListener(this);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
    }

    /** 子类在开始按钮之下加自己的控件 */
    protected void init(Context context) {
    }

    public void setUp(String url, int screen, Object... objects) {
        if (this == JCVideoPlayerManager.getCurrentJcvd() && !url.equals(this.url)) {
            releaseAllVideos();
        }
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
    }

    public static void setJcUserAction(JCUserAction jcUserEvent) {
        JC_USER_EVENT = jcUserEvent;
    }

    protected void onEvent(int type) {
        if (JC_USER_EVENT != null && url != null && url.length() > 0) {
            JC_USER_EVENT.onEvent(type, url, currentScreen, objects);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            if (url == null || url.length() == 0) {
                return;
            }
            if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR || currentState == CURRENT_STATE_AUTO_COMPLETE) {
                onEvent(JCUserAction.ON_CLICK_START_ICON);
                startVideo();
            } else if (currentState == CURRENT_STATE_PLAYING) {
                onEvent(JCUserAction.ON_CLICK_PAUSE);
                mediaPlayer.pause();
                setUiWitStateAndScreen(CURRENT_STATE_PAUSE);
            } else if (currentState == CURRENT_STATE_PAUSE) {
                onEvent(JCUserAction.ON_CLICK_RESUME);
                mediaPlayer.start();
                setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
            }
        } else if (v == fullscreenButton) {
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                quitFullscreen();
            } else {
                enterFullscreen();
            }
        }
    }

    public void startVideo() {
        releaseAllVideos();
        JCVideoPlayerManager.setCurrentJcvd(this);
        // The TextureView fills the player, so the picture stretches to the view's shape; the
        // library's own texture view is sized to keep the video's aspect ratio.
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        textureViewContainer.removeAllViews();
        textureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(loop);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                mp.start();
                if (seekToInAdvance > 0) {
                    mp.seekTo(seekToInAdvance);
                    seekToInAdvance = 0;
                }
                setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer && !loop) {
                    onEvent(JCUserAction.ON_AUTO_COMPLETE);
                    setUiWitStateAndScreen(CURRENT_STATE_AUTO_COMPLETE);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    setUiWitStateAndScreen(CURRENT_STATE_ERROR);
                }
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url));
            mediaPlayer.prepareAsync();
            setUiWitStateAndScreen(CURRENT_STATE_PREPARING);
        } catch (Exception e) {
            setUiWitStateAndScreen(CURRENT_STATE_ERROR);
        }
    }

    public int getCurrentPositionWhenPlaying() {
        if (mediaPlayer != null && this == JCVideoPlayerManager.getCurrentJcvd()
                && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /** 按状态换开始按钮的图，子类再显示/隐藏自己的控件 */
    protected void setUiWitStateAndScreen(int state) {
        currentState = state;
        startButton.setVisibility(state == CURRENT_STATE_PREPARING ? INVISIBLE : VISIBLE);
        startButton.setImageResource(state == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** 把播放器移到整个窗口上，横屏 */
    public void enterFullscreen() {
        Activity activity = getActivity(getContext());
        if (activity == null || currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            return;
        }
        normalParent = (ViewGroup) getParent();
        normalScreen = currentScreen;
        if (normalParent != null) {
            normalIndex = normalParent.indexOfChild(this);
            normalParams = getLayoutParams();
            normalParent.removeView(this);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentScreen = SCREEN_WINDOW_FULLSCREEN;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        onEvent(JCUserAction.ON_ENTER_FULLSCREEN);
    }

    public void quitFullscreen() {
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            return;
        }
        Activity activity = getActivity(getContext());
        ((ViewGroup) getParent()).removeView(this);
        if (normalParent != null) {
            normalParent.addView(this, Math.min(normalIndex, normalParent.getChildCount()), normalParams);
        }
        normalParent = null;
        currentScreen = normalScreen;
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        onEvent(JCUserAction.ON_QUIT_FULLSCREEN);
    }

    /** 停掉正在播的视频 */
    public static void releaseAllVideos() {
        JCVideoPlayer jcvd = JCVideoPlayerManager.getCurrentJcvd();
        JCVideoPlayerManager.setCurrentJcvd(null);
        if (mediaPlayer != null) {
            MediaPlayer mp = mediaPlayer;
            mediaPlayer = null;
            mp.release();
        }
        if (jcvd != null) {
            jcvd.quitFullscreen();
            jcvd.textureViewContainer.removeAllViews();
            jcvd.setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
        }
    }

    /** 全屏时返回键先退出全屏；退出了返回 true */
    public static boolean backPress() {
        JCVideoPlayer jcvd = JCVideoPlayerManager.getCurrentJcvd();
        if (jcvd != null && jcvd.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            jcvd.quitFullscreen();
            return true;
        }
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null && this == JCVideoPlayerManager.getCurrentJcvd()) {
            mediaPlayer.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /** 重力感应：播放中把手机横过来就全屏 */
    public static class JCAutoFullscreenListener implements SensorEventListener {
        private long lastAutoFullscreenTime = 0;

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            if (x < -12 || x > 12) {
                long now = System.currentTimeMillis();
                JCVideoPlayer jcvd = JCVideoPlayerManager.getCurrentJcvd();
                if (now - lastAutoFullscreenTime > 2000 && jcvd != null && jcvd.currentState == CURRENT_STATE_PLAYING) {
                    jcvd.enterFullscreen();
                    lastAutoFullscreenTime = now;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
