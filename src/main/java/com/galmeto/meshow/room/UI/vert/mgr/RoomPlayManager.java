/*
 * Adds a full-width layer over the root, below the video top, and uses it for gift rain:
 * onGiftRain drops icons down the layer, and each icon is removed when its animation ends.
 * playEnabled and the room state checker gate new rain, while turning play off, a room change or
 * destroy removes any icons still falling.
 */
package com.galmeto.meshow.room.UI.vert.mgr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.net.socket.parser.GiftRainParser;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.meshow.room.UI.overlay.BasePanel;

import java.util.Random;

/**
 * 视频下方的播放层，礼物雨在这里落下
 */
public class RoomPlayManager extends BasePanel {
    private Context context;
    private RelativeLayout playLayer;
    private EmojiPanel.RoomStateChecker stateChecker;
    private boolean playEnabled;
    private final Random random = new Random();

    public RoomPlayManager(Context context, View root, long roomId, int videoTop,
                           EmojiPanel.RoomStateChecker stateChecker, boolean playEnabled) {
        this.context = context;
        this.stateChecker = stateChecker;
        this.playEnabled = playEnabled;
        playLayer = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The layer starts videoTop pixels down; root must be a ViewGroup for the addView that
        // follows.
        params.topMargin = videoTop;
        ((ViewGroup) root).addView(playLayer, params);
    }

    /** 显示播放层，高度为height */
    public void showLayer(float height) {
        ViewGroup.LayoutParams params = playLayer.getLayoutParams();
        // The float height is truncated, so 120.9 becomes 120.
        params.height = (int) height;
        playLayer.setLayoutParams(params);
        playLayer.setVisibility(View.VISIBLE);
    }

    public void hideLayer() {
        playLayer.setVisibility(View.GONE);
    }

    public void setPlayEnabled(boolean enabled) {
        playEnabled = enabled;
        if (!enabled) {
            playLayer.removeAllViews();
        }
    }

    /** 礼物雨：count个礼物图标在duration毫秒内从上往下落 */
    public void onGiftRain(GiftRainParser parser) {
        // Nothing falls while play is off, while the room is inactive, or when the count is zero
        // or negative.
        if (!playEnabled || !stateChecker.isActive() || parser.getCount() <= 0) {
            return;
        }
        int size = CommonUtil.dpToPx(40.0F);
        // A non-positive duration falls back to 3000 ms.
        long duration = parser.getDuration() > 0 ? parser.getDuration() : 3000L;
        // Before the layer is laid out its height is 0, so the screen's long side is used as the
        // fall distance.
        int fall = playLayer.getHeight() > 0 ? playLayer.getHeight() : AppConfig.screenLongSide;
        for (int i = 0; i < parser.getCount(); i++) {
            final ImageView icon = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            // The left margin ranges over [0, short side - size); Math.max keeps the bound at
            // least 1, because nextInt needs a positive argument.
            params.leftMargin = random.nextInt(Math.max(1, AppConfig.screenShortSide - size));
            playLayer.addView(icon, params);
            Glide.with(context.getApplicationContext()).load(parser.getIcon()).into(icon);

            // The icon starts one icon size above the layer and moves down by the fall distance at
            // constant speed.
            TranslateAnimation drop = new TranslateAnimation(0, 0, -size, fall);
            drop.setInterpolator(new LinearInterpolator());
            drop.setDuration(1500L);
            // Each icon falls for 1500 ms, and the start times are spread over duration. Example:
            // count 5 and duration 3000 give offsets 0, 600, 1200, 1800 and 2400, so the last icon
            // lands at 3900 ms.
            drop.setStartOffset(duration * i / parser.getCount());
            drop.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal is posted so that the view leaves the layer after the animation
                    // callback returns, not during it.
                    playLayer.post(new Runnable() {
                        @Override
                        public void run() {
                            playLayer.removeView(icon);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            icon.startAnimation(drop);
        }
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomInfo) {
        playLayer.removeAllViews();
    }

    @Override
    public void onDestroy3() {
        playLayer.removeAllViews();
    }
}
