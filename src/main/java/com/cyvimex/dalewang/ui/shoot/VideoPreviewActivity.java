/*
 * Shows a list of local video paths as swipeable cover images, plays a video when its cover is
 * tapped, and returns the path on screen when the title bar's confirm button is pressed. Callers
 * start it through startVideoPagerActivity, which writes the paths and start index under the same
 * extras keys that initView reads back. The chosen path comes back under
 * VideoChooseActivity.VIDEODATA with RESULT_OK.
 */
package com.cyvimex.dalewang.ui.shoot;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.biu.activity.JcPlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频预览：左右滑动切换，点击播放，确定后把所选视频路径交回选择页
 */
public class VideoPreviewActivity extends BaseActivity {
    private static final String VIDEO_URLS = "videoUrls";
    private static final String POSITION = "position";

    private ViewPager viewPager;
    private List<String> videoUrls;

    /**
     * The list is copied into an ArrayList because putStringArrayListExtra accepts only that type.
     * The caller receives the chosen path in onActivityResult under requestCode.
     */
    public static void startVideoPagerActivity(Activity activity, List<String> videoUrls, int position, int requestCode) {
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        intent.putStringArrayListExtra(VIDEO_URLS, new ArrayList<>(videoUrls));
        intent.putExtra(POSITION, position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_video_preview;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // This must be read before the adapter and the confirm listener run, because both index it
        // by pager position.
        videoUrls = getIntent().getStringArrayListExtra(VIDEO_URLS);
        commonTitleBar.setMyCenterTitleStyle("预览");
        commonTitleBar.setBack();
        commonTitleBar.setRightText1("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns the page showing at tap time. For example, index 2 if the user swiped
                // twice from position 0.
                intent.putExtra(VideoChooseActivity.VIDEODATA, videoUrls.get(viewPager.getCurrentItem()));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.vp_video);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return videoUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final String path = videoUrls.get(position);
                ImageView imageView = new ImageView(VideoPreviewActivity.this);
                // Covers are drawn by the static loader on VideoChooseActivity, so that field must
                // be set before any page is created.
                VideoChooseActivity.loader.displayImage(path, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JcPlayActivity.startAction(VideoPreviewActivity.this, path, null);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the ImageView returned by instantiateItem, which
                // isViewFromObject matches by identity.
                container.removeView((View) object);
            }
        });
        // This runs after the adapter is attached. A missing extra falls back to the first page.
        viewPager.setCurrentItem(getIntent().getIntExtra(POSITION, 0));
    }
}
