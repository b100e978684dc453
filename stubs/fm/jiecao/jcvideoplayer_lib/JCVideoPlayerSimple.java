// Stands in for JieCaoVideoPlayer's JCVideoPlayerSimple (fm.jiecao.jcvideoplayer_lib), which no registry serves:
// the bare JCVideoPlayer, only the video with its start and fullscreen buttons.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

public class JCVideoPlayerSimple extends JCVideoPlayer {

    public JCVideoPlayerSimple(Context context) {
        super(context);
    }

    public JCVideoPlayerSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
