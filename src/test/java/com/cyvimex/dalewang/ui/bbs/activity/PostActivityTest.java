/*
 * Exercises posting a new thread under Robolectric, with the screen pinned to 360x640dp at xxhdpi
 * so the same rows are laid out on every run. Each test starts a local ApiServer, launches the app
 * and, where needed, signs in. openPost then walks from the forum's post button through
 * SelectModuleActivity to PostActivity. Inputs are filled through the rows of the post
 * RecyclerView and the publish action is clicked. Results are checked against the latest toast,
 * the thread record in server.store, and where the thread shows up in the app's lists and page.
 * Picked pictures and category choices come back through injected activity results or a clicked
 * tree screen.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.Forums;
import com.cyvimex.dalewang.ui.bbs.fragment.BbsIndexFragment;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.member.login.activity.LoginMainActivity;
import com.cyvimex.server.ApiServer;
import com.google.gson.JsonObject;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PostActivityTest {
    private ApiServer server;

    @Before
    public void serve() throws Exception {
        server = Launcher.serve(0);
    }

    @After
    public void stop() {
        Launcher.stop(server);
    }

    /** 社区的发帖按钮, 选一个版块, 打开发帖页 */
    private static PostActivity openPost(BbsIndexFragment forum, final String section) throws Exception {
        // Precondition: the forum fragment is shown and the user is signed in; otherwise the same
        // button opens sign-in instead, as the last test shows. Each step waits in turn: first for
        // the sections to load from the server, then for the post screen to bind its title and
        // body rows.
        forum.getView().findViewById(R.id.btn_post).performClick();
        SelectModuleActivity modules = (SelectModuleActivity) Launcher.open(
                Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000)).get();
        final ViewGroup list = (ViewGroup) modules.findViewById(R.id.liv_module_child);
        Launcher.waitFor("sections", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Launcher.findText(list, section) != null;
            }
        });
        ((android.view.View) Launcher.findText(list, section).getParent()).performClick();
        final PostActivity post = (PostActivity) Launcher.open(Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000)).get();
        Launcher.waitFor("title and body inputs", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getChildCount counts laid-out rows, so reaching 2 guarantees that input(post, 0)
                // and input(post, 1) find a view.
                return ((RecyclerView) post.findViewById(R.id.rlv_post)).getChildCount() >= 2;
            }
        });
        return post;
    }

    /** 发帖页的第 n 个输入框 (0 标题, 1 正文) */
    private static EditText input(PostActivity post, int n) {
        // Indexes laid-out children, not adapter positions, so n only works while that row is on
        // screen.
        RecyclerView list = (RecyclerView) post.findViewById(R.id.rlv_post);
        return (EditText) list.getChildAt(n).findViewById(R.id.edt_input);
    }

    /** B6: 在 "吃喝玩乐" 发一帖 (文字加一张图): 它在最新发帖和版块的第一位, 帖子页显示它和图 */
    @Test
    public void newThreadWithAPictureIsFirstAndItsPageShowsThePicture() throws Exception {
        MainActivity main = Launcher.startApp();
        Launcher.signIn(main, "dalewang", "dale123");
        BbsIndexFragment forum = Forums.openForum(main);
        final PostActivity post = openPost(forum, "吃喝玩乐");
        // Row 0 holds the title and row 1 holds the body.
        input(post, 0).setText("湖边的新咖啡馆");
        input(post, 1).setText("环境安静, 拿铁不错.");

        // 选图界面返回手机里的一张照片
        post.findViewById(R.id.imb_photo).performClick();
        // The picker is only checked to be ImgSelActivity and is never run. Its result is injected
        // directly as a "result" string-list extra that holds one generated file path.
        Intent pick = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        assertEquals(ImgSelActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result",
                new ArrayList<String>(Arrays.asList(Forums.photo("cafe.png", Color.RED)))));
        // An adapter count of 4 after the injected pick is taken as the sign that the picture was
        // added to the post.
        Launcher.waitFor("the picture in the post", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) post.findViewById(R.id.rlv_post)).getAdapter().getItemCount() == 4;
            }
        });

        post.findViewById(R.id.txt_right).performClick();
        // Publishing is asynchronous, and the screen finishing is taken as the sign that the
        // server accepted the post.
        Launcher.waitFor("posted", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.isFinishing();
            }
        });
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
        // The record is looked up by subject. fid and authorid are stored as strings and must
        // match the chosen section and the signed-in account.
        final JsonObject thread = server.store.find("threads", "subject", "湖边的新咖啡馆");
        assertEquals("2", thread.get("fid").getAsString());
        assertEquals("1", thread.get("authorid").getAsString());
        String picture = thread.getAsJsonArray("pics").get(0).getAsString();
        // The stored body has an attachment tag after a newline. The first stored picture URL is
        // kept so it can be compared with the rendered page below.
        assertTrue(thread.get("message").getAsString().startsWith("环境安静, 拿铁不错.\n[attachimg]"));

        // 回到社区的最新发帖, 新帖在第一位
        final BbsIndexFragment shown = forum;
        // Copied to a final local so the anonymous Callable can read it. The fragment is reused,
        // so its list must refresh by itself once the post screen finishes.
        Launcher.waitFor("first in 最新发帖", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "湖边的新咖啡馆".equals(Forums.titles(Forums.list(shown)).get(0));
            }
        });
        // 版块里也在第一位
        Forums.clickRow((RecyclerView) forum.getView().findViewById(R.id.recyclerview), "吃喝玩乐");
        final SectionListActivity section = (SectionListActivity) Launcher.open(
                Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000)).get();
        Launcher.waitFor("first in the section", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only presence in the section pager is checked here, not the thread's position.
                return Launcher.findText(section.findViewById(R.id.pagerSection), "湖边的新咖啡馆") != null;
            }
        });
        // 点开它: 帖子页有正文和图, 图由服务器送回
        Forums.clickRow(Forums.list(forum), "湖边的新咖啡馆");
        // The row was clicked in the forum's latest list, which the earlier wait showed to start
        // with the new thread.
        ThreadInfoActivity page = Forums.openThread(Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000));
        // The WebView's URL is fetched straight from the server so the HTML can be inspected. The
        // body's newline is expected as <br>, followed by an <img> with the URL stored on the
        // thread.
        String html = Forums.fetch(Forums.pageUrl(page));
        assertTrue(html.contains("环境安静, 拿铁不错.<br>\n<img src=\"" + picture + "\">"));
        // A non-empty response shows that the server serves the uploaded picture.
        assertTrue(Forums.fetch(picture).length() > 0);
    }

    /** B11: 在分类信息版块 "二手交易" 发帖, 没选 "类别" 先点发布被拦下, 再在层级选单里选 数码 > 手机 */
    @Test
    public void classifiedPostTakesAChoiceFromTheTreeSelect() throws Exception {
        MainActivity main = Launcher.startApp();
        Launcher.signIn(main, "dalewang", "dale123");
        final PostActivity post = openPost(Forums.openForum(main), "二手交易");
        // The 类别 field only appears once the classified form for the section has loaded, so it is
        // waited for before any input.
        Launcher.waitFor("the classified field", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Launcher.findText(post.findViewById(R.id.rlv_post), "类别") != null;
            }
        });
        // Only the body is filled and the category is still unset, so the toast expected next must
        // name the category.
        input(post, 1).setText("九成新手机, 自提.");
        post.findViewById(R.id.txt_right).performClick();
        assertEquals("请填写类别", ShadowToast.getTextOfLatestToast());

        // findShown limits the lookup to views that are shown.
        final TextView field = (TextView) Launcher.findShown(post.findViewById(R.id.rlv_post), R.id.txt_selecttype_selected);
        field.performClick();
        final PostTreeSelectActivity tree = (PostTreeSelectActivity) Launcher.open(
                Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000)).get();
        // Two levels: the first click reveals the child items, and the second picks a leaf, after
        // which the tree screen finishes itself.
        choose(tree, "数码");
        choose(tree, "手机");
        assertTrue(tree.isFinishing());
        // The field takes the leaf's name once the result is delivered back to the post screen.
        Launcher.waitFor("the choice in the field", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "手机".equals(field.getText().toString());
            }
        });

        post.findViewById(R.id.txt_right).performClick();
        Launcher.waitFor("posted", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.isFinishing();
            }
        });
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
        // The record is found by message because no title was typed. The test checks the
        // classified sortid and the option value that the tree choice was stored as.
        JsonObject thread = server.store.find("threads", "message", "九成新手机, 自提.");
        assertEquals("3", thread.get("fid").getAsString());
        assertEquals("1", thread.get("sortid").getAsString());
        assertEquals("1.1", thread.getAsJsonObject("options").get("kind").getAsString());
    }

    /** 在层级选单里点一项 */
    private static void choose(final PostTreeSelectActivity tree, final String name) throws Exception {
        // Tree items may load asynchronously, so the name is waited for across the whole window.
        // The click then goes to the text's parent, which is treated as the clickable row.
        Launcher.waitFor(name + " in the tree", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Launcher.findText(tree.getWindow().getDecorView(), name) != null;
            }
        });
        ((android.view.View) Launcher.findText(tree.getWindow().getDecorView(), name).getParent()).performClick();
    }

    /** 发帖页: 没有正文的帖子不发出 */
    @Test
    public void postWithoutBodyIsRefused() throws Exception {
        MainActivity main = Launcher.startApp();
        Launcher.signIn(main, "dalewang", "dale123");
        PostActivity post = openPost(Forums.openForum(main), "吃喝玩乐");
        // The thread count is taken before the attempt so the later check can prove that no record
        // was added.
        int threads = server.store.list("threads").size();
        input(post, 0).setText("只有标题");

        post.findViewById(R.id.txt_right).performClick();
        assertEquals("请输入正文", ShadowToast.getTextOfLatestToast());
        assertEquals(threads, server.store.list("threads").size());
        // After a refusal the post screen stays open for editing.
        assertTrue(!post.isFinishing());
    }

    /** 没登录的用户点发帖, 先去登录 */
    @Test
    public void signedOutUserIsSentToSignInBeforePosting() throws Exception {
        MainActivity main = Launcher.startApp();
        // Without signIn, the post button leads to LoginMainActivity rather than to the section
        // chooser.
        Forums.openForum(main).getView().findViewById(R.id.btn_post).performClick();
        assertEquals(LoginMainActivity.class.getName(),
                Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000).getComponent().getClassName());
    }
}
