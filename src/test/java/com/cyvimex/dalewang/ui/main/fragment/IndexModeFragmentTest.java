/*
 * Runs the app under Robolectric against an ApiServer started before each test and stopped after
 * it, and drives three parts of the home screen: the header weather menu, the headlines tab and
 * the following tab. Each test seeds or reads server.store, starts MainActivity through Launcher,
 * clicks views found under the decor view, and then checks the text that appears and the Intent
 * the click launches. The row and shows helpers come from IndexModeChildFragmentTest, so any
 * change to how they match text also changes what these assertions accept.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.content.Intent;
import android.view.View;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.Forums;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.server.ApiServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.cyvimex.dalewang.ui.main.fragment.IndexModeChildFragmentTest.row;
import static com.cyvimex.dalewang.ui.main.fragment.IndexModeChildFragmentTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 首页: 头部的天气, 头条与关注子页 (对着 stubs/ 里的服务器) */
@RunWith(RobolectricTestRunner.class)
public class IndexModeFragmentTest {
    /**
     * Reassigned in serve before every test and handed to Launcher.stop after it; tests that seed
     * store do so before startApp, so the app's first requests already see the data.
     */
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
    public void headerMenuShowsTheServersWeather() throws Exception {
        // Only temp is overridden on the stored weather object; time keeps its seeded value and is
        // read back at the end, so that check holds whatever the stubs contain.
        server.store.object("weather").addProperty("temp", "3℃");
        MainActivity main = Launcher.startApp();
        View root = main.getWindow().getDecorView();
        // Clicking the right header image opens the weather dialog, and the dialog must be VISIBLE
        // before its texts are checked.
        Launcher.findShown(root, R.id.lay_image_right).performClick();
        assertEquals(View.VISIBLE, Launcher.findShown(root, R.id.weather_dialog).getVisibility());
        shows(root, "3℃");
        shows(root, "大乐");
        shows(root, server.store.object("weather").get("time").getAsString());
    }

    @Test
    public void headlinesTabShowsTheServersArticlesAndOpensOne() throws Exception {
        MainActivity main = Launcher.startApp();
        View root = main.getWindow().getDecorView();
        // The tab is picked by its label text inside tabLayout, so renaming the tab title breaks
        // this lookup.
        Launcher.findText(Launcher.findShown(root, R.id.tabLayout), "头条").performClick();
        shows(root, "大乐新城区规划公示");
        shows(root, "今冬第一场雪来了");
        // shows matches the text anywhere under root, so this count is not tied to a particular
        // row.
        shows(root, "22 评论");

        // row finds the list item holding this title inside recyleviewHead; the click must start
        // ThreadInfoActivity carrying tid 402 and juheFlag true.
        row(Launcher.findShown(root, R.id.recyleviewHead), "今冬第一场雪来了").performClick();
        Intent article = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        assertEquals(ThreadInfoActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("402", article.getStringExtra("tid"));
        assertTrue(article.getBooleanExtra("juheFlag", false));
        // 文章页: 标题, 来源, 评论数与正文
        String page = Forums.fetch(Forums.pageUrl(Forums.openThread(article)));
        assertTrue(page.contains("<h1 id=\"subject\">今冬第一场雪来了</h1>"));
        assertTrue(page.contains("大乐气象台 <span class=\"replies\">8 评论</span>"));
        assertTrue(page.contains("<p>今天夜里大乐迎来今冬第一场雪, 气温降到零下三度.</p>"));
    }

    @Test
    public void followingTabShowsThreadsOfTheUsersTheSignedInUserFollows() throws Exception {
        // Links uid 1 to followuid 2; thread 501 is by uid 2 and thread 502 by uid 3, which no
        // follow row names, so the tab is expected to list 501 and omit 502.
        server.store.list("follows").add(follow("1", "2"));
        server.store.list("threads").add(thread("501", "2", "xiaole", "小乐的周末日记", "1797400000"));
        server.store.list("threads").add(thread("502", "3", "路人", "路人甲的帖子", "1797500000"));
        MainActivity main = Launcher.startApp();
        // Sign-in comes before the tab click so that the following list is loaded for this
        // account.
        Launcher.signIn(main, "dalewang", "dale123");
        View root = main.getWindow().getDecorView();
        Launcher.findText(Launcher.findShown(root, R.id.tabLayout), "关注").performClick();
        shows(root, "小乐的周末日记");
        // findText gives null when no view carries the text, which is how absence is asserted
        // here.
        assertNull(Launcher.findText(root, "路人甲的帖子"));

        row(Launcher.findShown(root, R.id.recyleviewFocus), "小乐的周末日记").performClick();
        Intent thread = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        assertEquals(ThreadInfoActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("501", thread.getStringExtra("tid"));
    }

    /**
     * Builds one follows row in which uid is the follower and followuid the followed user.
     */
    private static JsonObject follow(String uid, String followuid) {
        JsonObject follow = new JsonObject();
        follow.addProperty("uid", uid);
        follow.addProperty("followuid", followuid);
        return follow;
    }

    /**
     * Builds a threads row with fid fixed at 1, message equal to subject, lastpost equal to
     * dateline, views 5, replies 0 and an empty pics array; only tid, the author fields, subject
     * and dateline vary between calls.
     */
    private static JsonObject thread(String tid, String authorid, String author, String subject, String dateline) {
        JsonObject thread = new JsonObject();
        thread.addProperty("tid", tid);
        thread.addProperty("fid", "1");
        thread.addProperty("authorid", authorid);
        thread.addProperty("author", author);
        thread.addProperty("subject", subject);
        thread.addProperty("message", subject);
        thread.addProperty("dateline", dateline);
        thread.addProperty("lastpost", dateline);
        thread.addProperty("views", "5");
        thread.addProperty("replies", "0");
        thread.add("pics", new JsonArray());
        return thread;
    }
}
