// Stand-in for bilibili's ijkplayer (tv.danmaku.ijk.media.player.IjkMediaPlayer), which no registry serves. The
// native player is not part of this build: its libraries are not loaded and profiling does nothing. A player keeps
// the source, display and listeners it is given but decodes nothing, so it never reports being prepared or
// rendering.
package tv.danmaku.ijk.media.player;

import android.view.SurfaceHolder;

public class IjkMediaPlayer implements IMediaPlayer {

    private String dataSource;
    private SurfaceHolder display;
    private boolean started;
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setDataSource(String path) {
        this.dataSource = path;
    }

    public void setDisplay(SurfaceHolder holder) {
        this.display = holder;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    /** Without the native decoder the source is never opened. */
    public void prepareAsync() {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isPlaying() {
        return started;
    }

    public void release() {
        started = false;
        display = null;
        onPreparedListener = null;
        onInfoListener = null;
        onErrorListener = null;
    }
}
