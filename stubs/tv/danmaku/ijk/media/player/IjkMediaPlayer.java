// Stand-in for bilibili's ijkplayer (tv.danmaku.ijk.media.player.IjkMediaPlayer), which no registry serves. The
// native player is not part of this build: its libraries are not loaded and profiling does nothing.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
