/*
 * Drives the home screen's video tab against an ApiServer. The test checks that the first page of
 * videos appears, that scrolling to the end loads the next page, and that clicking an item starts
 * VideoInfoActivity with that video's aid. The second page is fetched by calling toEnd inside the
 * waitFor condition until a second-page title shows up.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.main.activity.VideoInfoActivity;
import com.cyvimex.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static com.cyvimex.dalewang.ui.main.fragment.IndexModeChildFragmentTest.row;
import static com.cyvimex.dalewang.ui.main.fragment.IndexModeChildFragmentTest.shows;
import static com.cyvimex.dalewang.ui.main.fragment.IndexModeChildFragmentTest.toEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** 视频子页: 服务器的视频列表, 分页, 点开一个视频 */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    private ApiServer server;

    @Before
    public void serve() throws Exception {
        server = Launcher.serve(0);
    }

    @After
    public void stop() {
        Launcher.stop(server);
    }

    @Test
    public void videoTabListsTheServersVideosPageByPageAndOpensOne() throws Exception {
        MainActivity main = Launcher.startApp();
        final View root = main.getWindow().getDecorView();
        Launcher.findText(Launcher.findShown(root, R.id.tabLayout), "视频").performClick();
        shows(root, "大乐夜景延时摄影");
        // This title is expected only on the second page, so its absence shows that just the first
        // page is loaded.
        assertNull(Launcher.findText(root, "大乐马拉松精彩瞬间"));

        // 上拉: 第二页 (每页 6 个, 服务器有 8 个)
        Launcher.waitFor("page 2 shown", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scrolls again on every poll instead of once, so the list keeps being pushed to
                // its end until the new title appears.
                toEnd((RecyclerView) Launcher.findShown(root, R.id.list_video));
                return Launcher.findText(root, "大乐马拉松精彩瞬间") != null;
            }
        });
        RecyclerView list = (RecyclerView) Launcher.findShown(root, R.id.list_video);
        // The adapter reports one item more than the stored videos, so with 8 stored it reports 9.
        assertEquals(server.store.list("videos").size() + 1, list.getAdapter().getItemCount());

        row(list, "大乐马拉松精彩瞬间").performClick();
        Intent video = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        assertEquals(VideoInfoActivity.class.getName(), video.getComponent().getClassName());
        // 208 is the aid expected for this title.
        assertEquals("208", video.getStringExtra("aid"));
    }
}
