/*
 * Covers replying to a thread end to end. The test signs in, opens a thread, simulates the page's
 * reply link, fills ReplyActivity with text and one picture, and sends it. It then checks the
 * server's post record, the JavaScript call handed to the thread page, the page the server
 * renders, and the thread's position in the last-reply tab after a forced refresh. Activity
 * results are passed back by hand through Robolectric shadows.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.Forums;
import com.cyvimex.dalewang.ui.bbs.fragment.BbsIndexFragment;
import com.cyvimex.dalewang.ui.bbs.fragment.BbsThreadFragment;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.server.ApiServer;
import com.google.gson.JsonObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReplyActivityTest {
    private ApiServer server;

    @Before
    public void serve() throws Exception {
        server = Launcher.serve(0);
    }

    @After
    public void stop() {
        Launcher.stop(server);
    }

    /**
     * B7: 在帖子页点回复, 写字加一张图发送: 回复经 postParameter 到页面, 服务器的页面有它和图,
     * 帖子在最新回复里升到第一位
     */
    @Test
    public void replyWithAPictureReachesThePageAndMovesTheThreadUp() throws Exception {
        MainActivity main = Launcher.startApp();
        Launcher.signIn(main, "dalewang", "dale123");
        BbsIndexFragment forum = Forums.openForum(main);
        ThreadInfoActivity thread = ThreadInfoActivityTest.openThread(forum, null, "本周末天气转晴");
        String page = Forums.fetch(Forums.pageUrl(thread));

        // Simulates tapping the page's reply link for thread 109. The call returns thread id, an
        // empty second item and the subject; the empty item is where a floor reply carries its
        // post id.
        assertEquals(Arrays.asList("109", "", "本周末天气转晴"), Forums.follow(thread, page, "huifu", "109"));
        // The request is kept so the reply's result can later be delivered to the thread screen as
        // if the reply screen had returned to it.
        Intent request = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        final ReplyActivity reply = (ReplyActivity) Launcher.open(request).get();
        ((EditText) reply.findViewById(R.id.edt_content)).setText("出门记得带'伞'");
        // 点加图的格子, 选图界面返回一张照片
        final RecyclerView images = (RecyclerView) reply.findViewById(R.id.rcv_images);
        // Row 0 of the image grid is the cell that opens the picker.
        images.getChildAt(0).findViewById(R.id.img_selected).performClick();
        Intent pick = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        shadowOf(reply).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result",
                new ArrayList<String>(Arrays.asList(Forums.photo("rain.png", Color.BLUE)))));
        Launcher.waitFor("the picture in the reply", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count of 2 after the injected pick is taken as the picture having joined the
                // grid.
                return images.getAdapter().getItemCount() == 2;
            }
        });

        reply.findViewById(R.id.lay_tv_right).performClick();
        Launcher.waitFor("replied", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply.isFinishing();
            }
        });
        // The text deliberately contains single quotes. The record is found by that exact text,
        // and its tid and author tie it to the thread and the signed-in account.
        JsonObject post = server.store.find("posts", "message", "出门记得带'伞'");
        assertEquals("109", post.get("tid").getAsString());
        assertEquals("dalewang", post.get("author").getAsString());
        String picture = post.getAsJsonArray("pics").get(0).getAsString();

        // 回复页的结果回到帖子页, App 把回复交给页面的 postParameter
        ShadowActivity replied = shadowOf(reply);
        // No real back stack runs, so the reply's result code and intent are fed to the thread
        // screen by hand. The app then loads a javascript: URL calling postParameter, and the
        // single quotes must come out backslash-escaped so the JS string literal stays closed.
        shadowOf(thread).receiveResult(request, replied.getResultCode(), replied.getResultIntent());
        // 引号转义后交给页面的脚本
        assertEquals("javascript:postParameter('1','dalewang','出门记得带\\'伞\\'')",
                shadowOf(Forums.webView(thread)).getLastLoadedUrl());
        // The page is fetched again to confirm that the server now renders the reply with its
        // picture.
        page = Forums.fetch(Forums.pageUrl(thread));
        assertTrue(page.contains("<div class=\"message\">出门记得带'伞'</div><img src=\"" + picture + "\">"));

        // 最新回复 (下拉刷新): 这帖在第一位
        ((android.view.View) Launcher.findText(forum.getView().findViewById(R.id.tabLayout), "最新回复")).performClick();
        // Copied to a final local so the Callables can read it after the switch to the 最新回复 tab.
        final BbsIndexFragment shown = forum;
        Launcher.waitFor("the last-reply list", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Forums.titles(Forums.list(shown)).isEmpty();
            }
        });
        ((BbsThreadFragment) ((android.support.v4.app.FragmentPagerAdapter) ((android.support.v4.view.ViewPager) forum.getView()
                .findViewById(R.id.viewPager)).getAdapter()).getItem(1)).onRefresh(SwipyRefreshLayoutDirection.TOP);
        // onRefresh with TOP is called directly on the fragment at pager position 1, standing in
        // for a pull-down. After that refresh, the replied thread must head the list.
        Launcher.waitFor("first by last reply", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "本周末天气转晴".equals(Forums.titles(Forums.list(shown)).get(0));
            }
        });
    }
}
