/*
 * Robolectric tests of the Biu tab, run with native graphics on a tall 360x2000dp mdpi screen.
 * openBiu launches the app twice (the first launch shows the guide), signs in, taps the third tab
 * and waits for a chosen post. page finds a ViewPager child fragment's view, row climbs from a
 * text to its RecyclerView row, and send types into the fragment's shared input bar. Each test may
 * seed the ApiServer store before launching and reads it afterwards to check what the app sent.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.biu.activity.HotMoreActivity;
import com.cyvimex.dalewang.ui.biu.fragment.BiuNewestFragment;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.biu.activity.LikePersonsActivity;
import com.cyvimex.server.ApiServer;
import com.cyvimex.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cyvimex.tablayout.CommonTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Biu 页 (MainActivity 第三个标签): 最新 (热帖, 热门话题, 最新帖子), 人气排行, 点赞, 回复, 发布
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp-mdpi")
public class BiuMainFragmentTest {
    private ApiServer server;

    @Before
    public void serve() throws Exception {
        server = Launcher.serve(0);
    }

    @After
    public void stop() {
        Launcher.stop(server);
    }

    /** 宿主按 intent 建立并显示一个界面 */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // The cast is unchecked: because of erasure, a wrong T fails with ClassCastException at
        // the caller's assignment, not here.
        return (T) Launcher.open(intent).get();
    }

    /** 打开应用 (第一次是引导页, 再次打开到 MainActivity), 登录, 点 Biu 标签, 等最新帖子出现 */
    public static MainActivity openBiu(String username, String password, String shown) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent starts the app the same way a home-screen tap does.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        // The intent the first screen starts is taken and not opened; the second launch then goes
        // on to MainActivity, which is allowed up to 30000 ms to start.
        Launcher.nextActivity(app, 10000);
        open(launch);
        MainActivity main = open(Launcher.nextActivity(app, 30000));
        Launcher.signIn(main, username, password);
        ((CommonTabLayout) main.findViewById(R.id.ctab_layout)).getChildAt(2).performClick();
        final View root = main.getWindow().getDecorView();
        // The caller picks the text, which must be a post expected on the first loaded page, or
        // the wait times out.
        Launcher.waitFor("the feed shows " + shown, 10000, () -> Launcher.findText(root, shown) != null);
        return main;
    }

    /** Biu 页里 ViewPager 的一页 (最新 / 话题) 的界面 */
    public static View page(MainActivity main, Class<? extends Fragment> type) {
        // BiuMainFragment is looked up by its tag, and its child fragment manager holds the
        // ViewPager pages. The first page of the asked type is used; if none exists, for example
        // when the pager has not created it yet, an AssertionError is thrown.
        Fragment biu = main.getSupportFragmentManager().findFragmentByTag("biuFragment");
        for (Fragment fragment : biu.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** 列表里显示这段文字的那一行 */
    public static View row(View root, String text) {
        View view = Launcher.findText(root, text);
        // Climbs until the parent is a RecyclerView. view becomes null when the text is absent or
        // has no RecyclerView above it, and assertNotNull then fails with the text in its message.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        assertNotNull("a row showing " + text, view);
        return view;
    }

    @Test
    public void feedShowsHotPostsThreeHotTopicsAndNewestPostsAndTheRankingOpens() throws Exception {
        MainActivity main = openBiu("dalewang", "dale123", "河边的晚霞");
        View root = page(main, BiuNewestFragment.class);

        assertNotNull(Launcher.findText(root, "老街的牛肉面"));
        assertNotNull(Launcher.findText(root, "#新人报道#"));
        assertNotNull(Launcher.findText(root, "#随手拍#"));
        // Only three topics are shown at first; tapping ll_exchange swaps in the next set, which
        // brings in "#周末去哪儿#".
        assertNull(Launcher.findText(root, "#周末去哪儿#"));
        Launcher.findShown(root, R.id.ll_exchange).performClick();
        assertNotNull(Launcher.findText(root, "#周末去哪儿#"));
        // The comment is searched only inside that post's row, which proves it is shown under the
        // right post.
        assertNotNull(Launcher.findText(row(root, "大家好，我是小乐"), "欢迎欢迎"));

        Launcher.findShown(root, R.id.ll_more).performClick();
        Intent ranking = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        assertEquals(HotMoreActivity.class.getName(), ranking.getComponent().getClassName());
        Activity hot = open(ranking);
        Launcher.waitFor("the ranking shows the liked posts", 10000,
                () -> Launcher.findText(hot.getWindow().getDecorView(), "老街的牛肉面") != null);
    }

    @Test
    public void likeAPostOnceAndSeeWhoLikedIt() throws Exception {
        MainActivity main = openBiu("dalewang", "dale123", "河边的晚霞");
        View feed = page(main, BiuNewestFragment.class);
        JsonObject post = server.store.find("biu_posts", "id", "1");

        // The row is looked up again inside the wait because rows may be rebound after the like;
        // the stored post with id 1 must then hold likecount "1" and the liker id "1".
        row(feed, "大家好，我是小乐").findViewById(R.id.like_lay).performClick();
        Launcher.waitFor("the like shows +1", 10000, () -> Launcher.findText(row(feed, "大家好，我是小乐"), "+1") != null);
        assertEquals("1", post.get("likecount").getAsString());
        assertEquals("1", post.getAsJsonArray("praiselist").get(0).getAsString());
        row(feed, "大家好，我是小乐").findViewById(R.id.like_lay).performClick();
        // Runs pending main-thread work so the toast from the second tap has been posted before it
        // is read; the count must stay at "1".
        ShadowLooper.idleMainLooper();
        assertEquals("您已经点过赞了！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", post.get("likecount").getAsString());

        // priseList on a different post opens LikePersonsActivity, whose list is expected to
        // include dalewang.
        row(feed, "老街的牛肉面").findViewById(R.id.priseList).performClick();
        Activity likers = open(Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000));
        assertEquals(LikePersonsActivity.class, likers.getClass());
        Launcher.waitFor("the likers list shows dalewang", 10000,
                () -> Launcher.findText(likers.getWindow().getDecorView(), "dalewang") != null);
    }

    @Test
    public void commentOnAPostAndReplyToAComment() throws Exception {
        MainActivity main = openBiu("xiaole", "xiaole123", "河边的晚霞");
        View feed = page(main, BiuNewestFragment.class);

        // comment_lay on the post starts a top-level comment. The test expects the stored comment
        // to carry an empty to_username, postid 3 and authorid 2 for xiaole.
        row(feed, "河边的晚霞").findViewById(R.id.comment_lay).performClick();
        send(main, "真好看");
        Launcher.waitFor("the comment shows under the post", 10000,
                () -> Launcher.findText(row(feed, "河边的晚霞"), "xiaole：真好看") != null);
        JsonObject comment = last(server.store.list("biu_comments"));
        assertEquals("3", comment.get("postid").getAsString());
        assertEquals("2", comment.get("authorid").getAsString());
        assertEquals("", comment.get("to_username").getAsString());

        ((View) Launcher.findText(row(feed, "大家好，我是小乐"), "欢迎欢迎")).performClick();
        send(main, "谢谢");
        // The server is checked before the screen, so a failure shows whether the request was sent
        // or only the display lagged.
        Launcher.waitFor("the server holds the reply", 10000,
                () -> "谢谢".equals(last(server.store.list("biu_comments")).get("message").getAsString()));
        Launcher.waitFor("the reply shows under the post", 10000,
                () -> Launcher.findText(row(feed, "大家好，我是小乐"), "xiaole 回复 dalewang：谢谢") != null);
        JsonObject reply = last(server.store.list("biu_comments"));
        assertEquals("1", reply.get("postid").getAsString());
        assertEquals("1", reply.get("to_uid").getAsString());
        assertEquals("1", reply.get("to_cid").getAsString());
        assertEquals("dalewang", reply.get("to_username").getAsString());
        assertEquals("2", server.store.find("biu_posts", "id", "1").get("replies").getAsString());
    }

    @Test
    public void commentOnAPostOfTheSecondPage() throws Exception {
        // Ten copies of post 3 get ids 100 to 109, messages "第0条" to "第9条" and increasing dateline
        // values; the test expects them to fill the first page and push post 1 onto a later page.
        for (int i = 0; i < 10; i++) {
            JsonObject post = Store.copy(server.store.find("biu_posts", "id", "3"));
            post.addProperty("id", String.valueOf(100 + i));
            post.addProperty("message", "第" + i + "条");
            post.addProperty("dateline", String.valueOf(1765300000 + i));
            server.store.list("biu_posts").add(post);
        }
        MainActivity main = openBiu("dalewang", "dale123", "第9条");
        View feed = page(main, BiuNewestFragment.class);
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.recyclerview);

        // Scrolls to the last row on each poll, because each load appends rows and the earlier
        // last row is no longer the end; this repeats until post 1 appears.
        Launcher.waitFor("the second page is loaded", 10000, () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Launcher.findText(feed, "大家好，我是小乐") != null;
        });
        row(feed, "大家好，我是小乐").findViewById(R.id.comment_lay).performClick();
        send(main, "第二页的回复");
        Launcher.waitFor("the server holds the comment", 10000,
                () -> "第二页的回复".equals(last(server.store.list("biu_comments")).get("message").getAsString()));
        // postid "1" proves the comment went to the post loaded with the second page, not to one
        // of the copies.
        assertEquals("1", last(server.store.list("biu_comments")).get("postid").getAsString());
    }

    /** 在 Biu 页下方的输入框输入回复, 点发送 */
    public static void send(MainActivity main, String text) {
        // Runs pending main-thread work first, so whatever the earlier tap started on the input
        // bar is done before typing.
        ShadowLooper.idleMainLooper();
        // The input bar belongs to BiuMainFragment rather than to a page, so this one bar sends
        // both comments and replies.
        BiuMainFragment biu = (BiuMainFragment) main.getSupportFragmentManager().findFragmentByTag("biuFragment");
        biu.getEkBar().getEtChat().setText(text);
        biu.getEkBar().getBtnSend().performClick();
    }

    public static JsonObject last(JsonArray list) {
        // Throws IndexOutOfBoundsException for an empty array.
        return list.get(list.size() - 1).getAsJsonObject();
    }
}
