/*
 * One Robolectric test of the discovery tab (fifth bottom tab, index 4). Before launch it renames
 * the first floor in the store, then checks the channel grid and floor names on screen. It taps
 * the "夜景延时" cell, which must start VideoInfoActivity with aid "201". It taps the top image, which
 * must start LiveActivity and make the server count one click under key "4".
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.live.activity.LiveActivity;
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

import static com.cyvimex.dalewang.ui.main.fragment.IndexModeChildFragmentTest.shows;
import static org.junit.Assert.assertEquals;

/** 发现: 服务器的频道格子和楼层, 格子和顶图打开它们的界面 */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {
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
    public void discoveryShowsTheServersChannelsAndFloorsAndACellAndTheTopImageOpenTheirScreens() throws Exception {
        // Renaming before launch proves the floor title is taken from this server's data.
        server.store.list("find_floors").get(0).getAsJsonObject().addProperty("name", "精彩视频");
        MainActivity main = Launcher.startApp();
        View root = main.getWindow().getDecorView();
        ((ViewGroup) main.findViewById(R.id.ctab_layout)).getChildAt(4).performClick();
        shows(root, "每日签到");
        shows(root, "精彩视频");
        shows(root, "逛社区");

        // The text view itself may not listen for clicks, so clickable climbs to the view that
        // does.
        clickable(Launcher.findText(root, "夜景延时")).performClick();
        Intent video = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        assertEquals(VideoInfoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("201", video.getStringExtra("aid"));

        // 顶图: 广告位 27
        ViewGroup first = (ViewGroup) ((ViewGroup) Launcher.findShown(root, R.id.rec_find)).getChildAt(0);
        for (int i = 0; i < first.getChildCount(); i++) {
            if (first.getChildAt(i).getId() == R.id.img_icon) {
                first.getChildAt(i).performClick();
            }
        }
        Intent live = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        final ApiServer server = this.server;
        Launcher.waitFor("click counted", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Must reach exactly 1; a duplicate count keeps the value at 2 and the wait times
                // out.
                return server.home.clicks("4") == 1;
            }
        });
    }

    /** 这个 View 或它外面第一个能点的 View */
    private static View clickable(View view) {
        // No stop at the window root: if no ancestor listens, getParent eventually returns a
        // non-View parent and the cast throws ClassCastException, unlike LiveSteps.click, which
        // stops there.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
