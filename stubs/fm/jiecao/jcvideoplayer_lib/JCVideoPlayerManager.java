// Stands in for JieCaoVideoPlayer's JCVideoPlayerManager (fm.jiecao.jcvideoplayer_lib), which no registry serves:
// knows the one player that plays now.
package fm.jiecao.jcvideoplayer_lib;

public class JCVideoPlayerManager {
    private static JCVideoPlayer currentJcvd;

    public static JCVideoPlayer getCurrentJcvd() {
        return currentJcvd;
    }

    static void setCurrentJcvd(JCVideoPlayer jcvd) {
        currentJcvd = jcvd;
    }
}
