/*
 * Plays a video full screen from a path passed in the launching intent. startAction packs the path
 * and an image string as extras, and initView reads only the path. initView adds a player view to
 * the bound frame layout and starts looped playback in full screen. Pausing the activity releases
 * all players.
 */
package com.cyvimex.dalewang.ui.biu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerSimple;

public class JcPlayActivity extends BaseActivity {


    @Bind(R.id.ll_finish)
    FrameLayout frameLayout;


    @Override
    public int getLayoutId() {
        // Full-screen window flags are set here as a side effect of supplying the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.act_jcplay;
    }


    public static void startAction(Activity activity, String path,String img) {
        Intent intent = new Intent(activity, JcPlayActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("path", path);
        intent.putExtra("img",img);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        SetTranslanteBar();
        hideTitle();

        // A missing path extra gives null here.
        String path = getIntent().getStringExtra("path");
        FrameLayout.LayoutParams loadingLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingLayoutParams.gravity = Gravity.CENTER;

        final JCVideoPlayerSimple jcVideoPlayerSimple = new JCVideoPlayerSimple(this);
        jcVideoPlayerSimple.setLayoutParams(loadingLayoutParams);
        frameLayout.addView(jcVideoPlayerSimple);
        jcVideoPlayerSimple.setUp(path,JCVideoPlayer.SCREEN_LAYOUT_NORMAL);
        jcVideoPlayerSimple.loop=true;
        // Simulated clicks start playback and then switch to full screen, after setUp has given
        // the player its path.
        jcVideoPlayerSimple.startButton.performClick();
        jcVideoPlayerSimple.fullscreenButton.performClick();

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players on pause stops playback once the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();


    }

}
