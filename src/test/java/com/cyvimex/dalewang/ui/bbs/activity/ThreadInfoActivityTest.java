/*
 * Tests the thread screen, whose WebView page is fetched from the local server. Its in-page links
 * are simulated with Forums.follow, which drives the screen's bridge to the app. openThread is
 * shared with the reply test and picks a thread from a forum tab once the list holds it; menu
 * opens the share dialog and taps an item. The tests check the page content and view count, the
 * links to sections, next threads, replies, rewards and likers, and the like, collect, uncollect
 * and admin delete actions, each against records in server.store.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.app.Dialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.Forums;
import com.cyvimex.dalewang.ui.bbs.fragment.BbsIndexFragment;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThreadInfoActivityTest {
    private ApiServer server;

    @Before
    public void serve() throws Exception {
        server = Launcher.serve(0);
    }

    @After
    public void stop() {
        Launcher.stop(server);
    }

    /** 从社区的一个 tab 点一帖, 打开帖子页 */
    public static ThreadInfoActivity openThread(BbsIndexFragment forum, String tab, final String subject) throws Exception {
        // A null tab leaves whichever tab the forum is already showing.
        if (tab != null) {
            ((android.view.View) Launcher.findText(forum.getView().findViewById(R.id.tabLayout), tab)).performClick();
        }
        // A one-element array lets the anonymous Callable hand back the list it found, since
        // captured locals must be final.
        final RecyclerView[] list = new RecyclerView[1];
        Launcher.waitFor(subject + " in the list", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is read again on each poll because it may not be built yet, in which
                // case it is null.
                list[0] = Forums.list(forum);
                return list[0] != null && Forums.titles(list[0]).contains(subject);
            }
        });
        Forums.clickRow(list[0], subject);
        return Forums.openThread(Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000));
    }

    /** B4: 热门里点 "大乐网社区新版上线": WebView 得到帖子页的网址, 服务器给出的页面有标题, 作者, 正文, 回复和调用 App 的链接 */
    @Test
    public void threadPageShowsTheThreadWithItsRepliesAndLinksToTheApp() throws Exception {
        MainActivity main = Launcher.startApp();
        Launcher.signIn(main, "dalewang", "dale123");
        ThreadInfoActivity thread = openThread(Forums.openForum(main), "热门", "大乐网社区新版上线");

        String url = Forums.pageUrl(thread);
        // The expected URL carries the thread's tid and the signed-in account's uid.
        assertEquals("http://dalewang.appmaker.example/cyvimex/3.0/index.php?mod=viewthread&ishtml=1&tid=101&uid=1&client=1", url);
        String page = Forums.fetch(url);
        assertTrue(page.contains("<h1 id=\"subject\">大乐网社区新版上线</h1>"));
        assertTrue(page.contains("dalewang"));
        assertTrue(page.contains("大乐网社区新版上线: 欢迎大家来聊一聊."));
        assertTrue(page.contains("新版好用, 支持!"));
        assertTrue(page.contains("<blockquote>xiaole: 新版好用, 支持!</blockquote>"));
        // This is checked after the page fetch, so serving the page is expected to have updated
        // the views count.
        assertEquals("121", server.store.find("threads", "tid", "101").get("views").getAsString());

        // 页面载入时告诉 App 页数, 收藏与赞的状态 (xiaole 赞过, dalewang 没有)
        Forums.follow(thread, page, "jiaohu", "replies_pagecount");
        // The page reports its page count through the jiaohu link, and the screen shows it in
        // textPage as "1/1页".
        Launcher.waitFor("page count", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1/1页".equals(((TextView) thread.findViewById(R.id.textPage)).getText().toString());
            }
        });
        // 回复某一楼: App 打开回复页, 带上帖子与那一楼
        assertEquals(Arrays.asList("101", "2001", "大乐网社区新版上线"), Forums.follow(thread, page, "huifu", "2001"));
        // A reply to floor 2001 returns tid, pid and subject, and the reply intent carries tid and
        // pid as string extras.
        Intent reply = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("101", reply.getStringExtra("tid"));
        assertEquals("2001", reply.getStringExtra("pid"));
    }

    /** X5BbsWebView.tothread: 页面里的版块链接与 "下一主题" 链接以字符串带上 fid / tid, 打开的界面读得到 */
    @Test
    public void pageLinksOpenTheSectionAndTheNextThread() throws Exception {
        MainActivity main = Launcher.startApp();
        Launcher.signIn(main, "dalewang", "dale123");
        ThreadInfoActivity thread = openThread(Forums.openForum(main), null, "社区篮球赛报名");
        String page = Forums.fetch(Forums.pageUrl(thread));

        // The argument is matched against the link's JSON fragment: a fid opens the section, and a
        // tid opens another thread screen, each reading a string extra.
        Forums.follow(thread, page, "tothread", "\"fid\":\"1\"");
        Intent section = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        assertEquals("1", section.getStringExtra("fid"));
        Forums.follow(thread, page, "tothread", "\"tid\":\"109\"");
        ThreadInfoActivity next = Forums.openThread(Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000));
        // The next thread's page is fetched to confirm that it is the other thread.
        assertTrue(Forums.fetch(Forums.pageUrl(next)).contains("本周末天气转晴"));
    }

    /** B5: 赞, 收藏, 取消收藏; 管理员在分享菜单里删除, 帖子离开服务器和社区的列表 */
    @Test
    public void likeCollectAndAdminDeleteAThread() throws Exception {
        // Account 1 is given the admin group title in the store before launch, which the later
        // delete item in the share menu depends on.
        server.store.find("accounts", "uid", "1").addProperty("grouptitle", "管理员");
        MainActivity main = Launcher.startApp();
        Launcher.signIn(main, "dalewang", "dale123");
        final BbsIndexFragment forum = Forums.openForum(main);
        final ThreadInfoActivity thread = openThread(forum, null, "社区篮球赛报名");

        // The like is checked through the text of the thread_likes records, with this thread's tid
        // and account 1.
        thread.findViewById(R.id.imageLike).performClick();
        Launcher.waitFor("liked on the server", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.store.list("thread_likes").toString().contains("{\"tid\":\"112\",\"uid\":\"1\"");
            }
        });

        // The share dialog's 收藏 item collects the thread, and success is signalled by the toast.
        menu(thread, "收藏");
        Launcher.waitFor("collected", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "收藏成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNotNull(server.store.find("favorites", "tid", "112"));
        assertEquals("1", server.store.find("favorites", "tid", "112").get("uid").getAsString());
        // 页面 (App 再打开它时) 显示已赞, 已收藏
        String page = Forums.fetch(Forums.pageUrl(thread));
        // The refetched page's state JSON reports both collected and liked as "1".
        assertTrue(page.contains("\"shoucang\":\"1\",\"praise\":\"1\""));
        // 已收藏: 菜单里是取消收藏, 点它收藏从服务器上去掉
        menu(thread, "取消收藏");
        // The same menu item now reads 取消收藏 because the collect succeeded.
        Launcher.waitFor("collect cancelled", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "取消收藏成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(server.store.find("favorites", "tid", "112"));

        // Choosing 删除 opens a confirmation dialog, and its positive button is clicked.
        menu(thread, "删除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.waitFor("deleted", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return thread.isFinishing();
            }
        });
        // The thread record is gone from the server as soon as the screen finishes.
        assertNull(server.store.find("threads", "tid", "112"));
        // The reused forum list then has to refresh without the deleted thread, starting with
        // 夜市开张啦.
        Launcher.waitFor("gone from the list", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Forums.titles(Forums.list(forum)).get(0).equals("夜市开张啦");
            }
        });
        assertFalse(Forums.titles(Forums.list(forum)).contains("社区篮球赛报名"));
    }

    /** B9, B10: 赞 xiaole 的帖并打赏 5 积分 (页面的链接): 打赏名单和点赞的人里有 dalewang, 积分从他转到作者 */
    @Test
    public void rewardTheAuthorThenSeeRewardsAndLikers() throws Exception {
        MainActivity main = Launcher.startApp();
        Launcher.signIn(main, "dalewang", "dale123");
        final ThreadInfoActivity thread = openThread(Forums.openForum(main), null, "夜市开张啦");
        // The thread is liked first so that the likers list opened later includes the signed-in
        // account.
        thread.findViewById(R.id.imageLike).performClick();
        String page = Forums.fetch(Forums.pageUrl(thread));

        // click_reward for thread 111 must end with the success toast before any balance is read.
        Forums.follow(thread, page, "click_reward", "111");
        Launcher.waitFor("rewarded", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "打赏成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Both balances are read from the store: account 1 gives the reward and account 2 is the
        // thread's author.
        assertEquals("115", server.store.find("accounts", "uid", "1").get("credits").getAsString());
        assertEquals("35", server.store.find("accounts", "uid", "2").get("credits").getAsString());

        // The page is fetched again so the reward and like counts reflect both actions.
        page = Forums.fetch(Forums.pageUrl(thread));
        assertTrue(page.contains("1人打赏") && page.contains("1人赞过"));
        Forums.follow(thread, page, "reward_list", "111");
        final RewardListActivity rewards = (RewardListActivity) Launcher.open(
                Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000)).get();
        Launcher.waitFor("the reward list", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Launcher.findText(rewards.getWindow().getDecorView(), "dalewang") != null;
            }
        });
        // The reward list row also shows the amount given.
        assertNotNull(Launcher.findText(rewards.getWindow().getDecorView(), "5"));

        Forums.follow(thread, page, "community_like_users", "111");
        // Only the content of the likers screen is checked, not its type.
        final Activity likers = Launcher.open(Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000)).get();
        Launcher.waitFor("the likers", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Launcher.findText(likers.getWindow().getDecorView(), "dalewang") != null;
            }
        });
    }

    /** 用户点分享按钮, 在弹出的菜单里点一项 */
    static void menu(ThreadInfoActivity thread, final String item) throws Exception {
        // The share dialog's items may appear after it is shown, so the item text is waited for
        // before anything is clicked.
        thread.findViewById(R.id.imageShare).performClick();
        final Dialog menu = ShadowDialog.getLatestDialog();
        Launcher.waitFor("menu item " + item, 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Launcher.findText(menu.getWindow().getDecorView(), item) != null;
            }
        });
        // The click goes to the matching row of the first RecyclerView found in the dialog.
        Forums.clickRow(Forums.find(menu.getWindow().getDecorView(), RecyclerView.class), item);
    }
}
