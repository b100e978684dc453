/*
 * Robolectric tests of the home tab's first page against the local ApiServer: content list,
 * banner, feed advert, channel grid, pull-to-refresh, load-more paging and a channel that requires
 * login. Each test waits for "大乐网社区新版上线" before acting, so the first home load is done. The static
 * helpers shows, reveal, row, toEnd and pull are also used by other test classes, and they poll
 * through Launcher.waitFor instead of sleeping.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.activity.SectionListActivity;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.fivecard.activity.FiveMainActivity;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.main.activity.VideoInfoActivity;
import com.cyvimex.dalewang.ui.member.login.activity.LoginMainActivity;
import com.cyvimex.dalewang.widget.MySwipeRefreshLayout;
import com.cyvimex.server.ApiServer;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 首页子页: 内容列表, 轮播图, 信息流广告, 频道格子, 下拉刷新, 上拉加载 (对着 stubs/ 里的服务器) */
@RunWith(RobolectricTestRunner.class)
public class IndexModeChildFragmentTest {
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
    public void homeShowsTheServersContentBannerAdvertAndChannelsRefreshesAndLoadsTheSecondPage() throws Exception {
        final MainActivity main = Launcher.startApp();
        final View root = main.getWindow().getDecorView();
        shows(root, "大乐网社区新版上线");
        assertNotNull(Launcher.findText(root, "五折卡 全城商家五折"));
        // Channel names are searched only inside banner_recyclerView, so a matching text elsewhere
        // on screen cannot satisfy the check.
        for (String channel : new String[]{"五折卡", "直播", "大乐杂谈", "视频"}) {
            assertNotNull(channel, Launcher.findText(Launcher.findShown(root, R.id.banner_recyclerView), channel));
        }

        // 打开一秒后首页自己刷新一次; 之后服务器上的内容改了, 用户下拉刷新
        final MySwipeRefreshLayout refresh = (MySwipeRefreshLayout) Launcher.findShown(root, R.id.swipyrefreshlayout);
        // Advancing the main looper's clock by 1500 ms passes the one-second automatic refresh.
        // The wait below lets that refresh finish, so the pull starts a refresh of its own instead
        // of joining the automatic one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Launcher.waitFor("the start refresh done", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !refresh.isRefreshing();
            }
        });
        // Changed only after the automatic refresh, so only a new fetch can bring this subject on
        // screen.
        JsonObject item = server.store.list("home_items").get(0).getAsJsonObject();
        item.addProperty("subject", "刷新后的头条内容");
        pull(refresh);
        // Checked right after the pull to prove the gesture itself started the refresh; this
        // relies on pull ending the spinner animation.
        assertTrue(refresh.isRefreshing());
        shows(root, "刷新后的头条内容");
        // The feed advert sits further down, so the list is scrolled row by row until it shows.
        reveal(root, R.id.rcl, "推荐: 本周热门活动");

        // 上拉到底: 第二页 (服务器的 total_page 是 2)
        RecyclerView list = (RecyclerView) Launcher.findShown(root, R.id.rcl);
        assertNull(Launcher.findText(root, "社区篮球赛报名"));
        toEnd(list);
        // Scrolls to the end again on each poll, because loading page 2 appends rows and the
        // earlier end is no longer last.
        Launcher.waitFor("page 2 shown", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                toEnd((RecyclerView) Launcher.findShown(root, R.id.rcl));
                return Launcher.findText(root, "社区篮球赛报名") != null;
            }
        });
        // 头部 + 服务器的全部内容 + 信息流广告 + 加载更多那一行
        assertEquals(1 + server.store.list("home_items").size() + 1 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void loadMoreStopsAtTheServersTotalPage() throws Exception {
        // 服务器只有一页内容: 应用先按两页试一次, 之后以服务器的 total_page 为准
        while (server.store.list("home_items").size() > 4) {
            server.store.list("home_items").remove(4);
        }
        final MainActivity main = Launcher.startApp();
        final View root = main.getWindow().getDecorView();
        shows(root, "大乐网社区新版上线");
        Launcher.waitFor("the end of the list", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                toEnd((RecyclerView) Launcher.findShown(root, R.id.rcl));
                return Launcher.findText(root, "没有更多数据了") != null;
            }
        });
        // Seven rows: the header, the four items, the advert, and the end row showing "没有更多数据了".
        assertEquals(1 + 4 + 1 + 1, ((RecyclerView) Launcher.findShown(root, R.id.rcl)).getAdapter().getItemCount());
    }

    @Test
    public void bannerAndFeedAdvertOpenTheirScreensAndTheServerCountsTheClicks() throws Exception {
        MainActivity main = Launcher.startApp();
        View root = main.getWindow().getDecorView();
        shows(root, "大乐网社区新版上线");
        ((Banner) Launcher.findShown(root, R.id.banner)).getViewPager().getChildAt(0).performClick();
        Intent five = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        assertEquals(FiveMainActivity.class.getName(), five.getComponent().getClassName());

        RecyclerView list = (RecyclerView) Launcher.findShown(root, R.id.rcl);
        // reveal scrolls the advert into view, and row climbs from its text to the list's direct
        // child, which is then clicked.
        row(list, reveal(root, R.id.rcl, "推荐: 本周热门活动")).performClick();
        Intent thread = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        assertEquals(ThreadInfoActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("101", thread.getStringExtra("tid"));
        final ApiServer server = this.server;
        Launcher.waitFor("both clicks counted", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the banner click and the advert click must be counted exactly once each by
                // the server.
                return server.home.clicks("2") == 1 && server.home.clicks("3") == 1;
            }
        });
    }

    @Test
    public void channelOpensItsScreen() throws Exception {
        MainActivity main = Launcher.startApp();
        View root = main.getWindow().getDecorView();
        shows(root, "大乐网社区新版上线");
        row(Launcher.findShown(root, R.id.banner_recyclerView), "大乐杂谈").performClick();
        Intent section = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        assertEquals(SectionListActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("1", section.getStringExtra("fid"));

        // 视频频道: 打开频道指向的视频, 显示它的评论数与日期
        row(Launcher.findShown(root, R.id.banner_recyclerView), "视频").performClick();
        Intent video = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        assertEquals(VideoInfoActivity.class.getName(), video.getComponent().getClassName());
        // The video intent is opened for real here so that the detail screen's comment count and
        // date can be read.
        View info = Launcher.open(video).get().getWindow().getDecorView();
        shows(info, "评论 2");
        shows(info, "2026-12-01");
    }

    @Test
    public void channelThatNeedsLoginSendsASignedOutUserToLogin() throws Exception {
        // The test expects channel id 3 to be "大乐杂谈"; marked as requiring login, a tap from a
        // signed-out user must open LoginMainActivity instead of SectionListActivity.
        server.store.find("home_channels", "id", "3").addProperty("requiredlogin", "1");
        MainActivity main = Launcher.startApp();
        View root = main.getWindow().getDecorView();
        shows(root, "大乐网社区新版上线");
        row(Launcher.findShown(root, R.id.banner_recyclerView), "大乐杂谈").performClick();
        Intent login = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
    }

    /** 等到界面显示这段文字 */
    public static void shows(final View root, final String text) throws Exception {
        // Polls for up to 15000 ms; the text may sit anywhere under root, not only in a list.
        Launcher.waitFor("shown: " + text, 15000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Launcher.findText(root, text) != null;
            }
        });
    }

    /** 把列表一行行往下滑, 直到显示这段文字 */
    public static String reveal(final View root, final int listId, final String text) throws Exception {
        // A one-element array lets the anonymous Callable keep the position across polls.
        final int[] position = {0};
        Launcher.waitFor("scrolled to: " + text, 15000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (Launcher.findText(root, text) != null) {
                    return true;
                }
                RecyclerView list = (RecyclerView) Launcher.findShown(root, listId);
                // Moves one row further on each poll, capped at the last index. With 5 rows it
                // scrolls to positions 1, 2, 3, 4, 4 and so on until the text shows or the wait
                // ends.
                list.scrollToPosition(Math.min(++position[0], list.getAdapter().getItemCount() - 1));
                return false;
            }
        });
        return text;
    }

    /** 列表里显示这段文字的那一行 (列表的直接子 View) */
    public static View row(View list, String text) {
        View view = Launcher.findText(list, text);
        // list must be an ancestor of the text: an absent text gives a NullPointerException here,
        // and a list that is not an ancestor makes the climb reach a non-View parent and fail on
        // the cast.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** 把列表滑到最后一行 */
    public static void toEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** 用户在这个 View 上从上往下拉 */
    public static void pull(View view) throws Exception {
        // Every event shares the same down time, so they form one gesture: down at y 50, then 29
        // moves from y 80 to 1200 in 40-pixel steps, then up at 1200.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int y = 80; y <= 1200; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 1200, 0));
        // 松手后刷新圈的动画结束时才通知刷新; Robolectric 不跑 View 动画, 这里让它结束
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // Matched by simple name and found by reflection, so this works even if the class is
            // not visible from this package; setAccessible allows the public onAnimationEnd to be
            // called through a class that is not public.
            if (child.getClass().getSimpleName().equals("CircleImageView")) {
                Method end = child.getClass().getMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(child);
            }
        }
    }
}
