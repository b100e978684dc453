// Stands in for JieCaoVideoPlayer's JCVideoPlayerStandard (fm.jiecao.jcvideoplayer_lib), which no registry serves:
// a JCVideoPlayer with a cover picture (thumbImageView) shown until the video plays; a click on it starts playing.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    public static final int ON_CLICK_START_THUMB = 101;

    public ImageView thumbImageView;

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbImageView.setOnClickListener(this);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        // Unlike JieCaoVideoPlayer, this stub shows no toast for an empty url and no mobile-data
        // dialog before playing.
        if (v == thumbImageView) {
            if (url != null && url.length() > 0 && currentState == CURRENT_STATE_NORMAL) {
                onEvent(ON_CLICK_START_THUMB);
                startVideo();
            }
            return;
        }
        super.onClick(v);
    }

    @Override
    protected void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        if (thumbImageView != null) {
            thumbImageView.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE ? INVISIBLE : VISIBLE);
        }
    }
}
