// Stand-in for bilibili's ijkplayer (tv.danmaku.ijk.media.player.IMediaPlayer), which no registry serves: the
// player interface with the listeners IjkVideoView sets and the info code it reads.
package tv.danmaku.ijk.media.player;

/**
 * Unlike ijkplayer's interface, this declares no playback methods and no listener setters.
 */
public interface IMediaPlayer {

    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
