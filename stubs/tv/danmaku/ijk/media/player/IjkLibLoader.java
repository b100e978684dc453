// Stand-in for bilibili's ijkplayer (tv.danmaku.ijk.media.player.IjkLibLoader), which no registry serves: loads
// the player's native libraries.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
