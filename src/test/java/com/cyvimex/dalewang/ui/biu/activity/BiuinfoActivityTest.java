/*
 * Tests the Biu post detail screen, whose page comes from the server through a web view that under
 * Robolectric neither fetches pages nor runs scripts. openPost clicks a feed row, builds the
 * detail activity from the started intent and records the URL loaded during create. deliverPage
 * then fetches that URL from the local server through an HTTP proxy, calls onPageFinished and
 * replays the page's myjs.jiaohu call on the registered JavaScript interface, so openPost must run
 * before deliverPage. The tests check the page HTML and read count, like and comment through the
 * keyboard bar, and delete a post through its menu and dialogs, checking the server store and the
 * feed.
 */
package com.cyvimex.dalewang.ui.biu.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.biu.fragment.BiuNewestFragment;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.main.fragment.BiuMainFragmentTest;
import com.cyvimex.dalewang.widget.SimpleUserdefEmoticonsKeyBoard;
import com.cyvimex.dalewang.x5.X5BbsWebView;
import com.cyvimex.server.ApiServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Biu 帖子详情: 服务器生成的帖子页, 点赞, 回复, 删除自己的帖子
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp-mdpi")
public class BiuinfoActivityTest {
    /**
     * The post id is appended to this address, so post 2 is PAGE + "2".
     */
    private static final String PAGE = "http://dalewang.appmaker.example/cyvimex/manage/index.php?/api/sharecircle/post/post_detail/";
    private ApiServer server;
    /** 详情打开时网页加载的地址 */
    private String url;

    @Before
    public void serve() throws Exception {
        server = Launcher.serve(0);
    }

    @After
    public void stop() {
        Launcher.stop(server);
    }

    /** 在 Biu 页点帖子, 打开详情 */
    private BiuinfoActivity openPost(MainActivity main, String text) throws Exception {
        View feed = BiuMainFragmentTest.page(main, BiuNewestFragment.class);
        BiuMainFragmentTest.row(feed, text).performClick();
        Intent intent = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        ActivityController<BiuinfoActivity> controller = Launcher.track(Robolectric.buildActivity(BiuinfoActivity.class, intent)).create();
                // Read right after create and before start and resume, so url holds the page
                // address and not a later load such as a javascript: call.
                url = shadowOf(web(controller.get())).getLastLoadedUrl();
        controller.start().postCreate(null).resume().visible();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** 详情里 X5 网页下面的系统 WebView (Robolectric 的 WebView 不取网页, 不运行 JS) */
    private static WebView web(BiuinfoActivity info) {
        return (WebView) ((X5BbsWebView) info.findViewById(R.id.wbv_x5)).getView();
    }

    /** 像网页那样: 从服务器取帖子页, 加载完成, 页面的脚本把页面数据交给 myjs.jiaohu */
    private String deliverPage(BiuinfoActivity info, String uid) throws Exception {
        String html = fetch(url, uid);
        // onPageFinished is called before the script call below, in the same order as a real page
        // load.
        shadowOf(web(info)).getWebViewClient().onPageFinished(web(info), url);
        // The lazy group stops at the first closing quote and bracket, and only the first match in
        // the HTML is used.
        Matcher jiaohu = Pattern.compile("myjs\\.jiaohu\\('(.*?)'\\)").matcher(html);
        assertTrue(jiaohu.find());
        Object myjs = shadowOf(web(info)).getJavascriptInterface("myjs");
        Method call = myjs.getClass().getMethod("jiaohu", String.class);
        // setAccessible lets the method be called even when the interface class is not public.
        call.setAccessible(true);
        // Undoes the escaping inside the quoted argument, so the text a\'b becomes a'b and a
        // doubled backslash becomes one.
        call.invoke(myjs, jiaohu.group(1).replace("\\'", "'").replace("\\\\", "\\"));
        ShadowLooper.idleMainLooper();
        return html;
    }

    /** 经代理向服务器取一个网页 */
    private String fetch(String url, String uid) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url)
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
        if (uid != null) {
            // The uid header is sent only when one is given; null fetches the page without it.
            connection.setRequestProperty("uid", uid);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8192 bytes at a time until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void readAPostPageWithItsPicturesLikersAndComments() throws Exception {
        MainActivity main = BiuMainFragmentTest.openBiu("xiaole", "xiaole123", "老街的牛肉面");
        BiuinfoActivity info = openPost(main, "老街的牛肉面");

        assertEquals(PAGE + "2", url);
        String html = deliverPage(info, "2");
        assertTrue(html.contains("#大乐美食# 老街的牛肉面，汤很鲜"));
        assertTrue(html.contains("static/biu/p2.jpg") && html.contains("static/biu/p3.jpg"));
        assertTrue(html.contains("1人赞过 <span class=\"liker\">dalewang</span>"));
        assertTrue(html.contains("<b>dalewang</b>: <span class=\"text\">在哪条街？</span>"));
        // Checks the read count stored for post 2 after the page has been fetched and shown.
        assertEquals("13", server.store.find("biu_posts", "id", "2").get("readcount").getAsString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.lay_image_right).getVisibility());
    }

    @Test
    public void likeAndCommentOnThePostsScreen() throws Exception {
        MainActivity main = BiuMainFragmentTest.openBiu("dalewang", "dale123", "大家好，我是小乐");
        BiuinfoActivity info = openPost(main, "大家好，我是小乐");
        deliverPage(info, "1");
        SimpleUserdefEmoticonsKeyBoard bar = (SimpleUserdefEmoticonsKeyBoard) info.findViewById(R.id.ek_bar);
        JsonObject post = server.store.find("biu_posts", "id", "1");

        bar.getBtn_like().performClick();
        // The poll rereads the praise list of the post object fetched before the click, and
        // expects exactly one entry, for uid 1.
        Launcher.waitFor("the server holds the like", 10000, () -> post.getAsJsonArray("praiselist").size() == 1);
        assertEquals("1", post.getAsJsonArray("praiselist").get(0).getAsString());
        View feed = BiuMainFragmentTest.page(main, BiuNewestFragment.class);
        Launcher.waitFor("the feed shows the like too", 10000,
                () -> BiuMainFragmentTest.row(feed, "大家好，我是小乐").findViewById(R.id.priseList).getVisibility() == View.VISIBLE);

        bar.getEtChat().setText("小乐你好");
        bar.getBtnSend().performClick();
        Launcher.waitFor("the page gets the new comment", 10000,
                () -> shadowOf(web(info)).getLastLoadedUrl().startsWith("javascript:postParameter("));
        JsonObject comment = BiuMainFragmentTest.last(server.store.list("biu_comments"));
        // The expected call passes the new comment's id, post id 1, the user name, two empty
        // values and the comment text, in that order.
        assertEquals("javascript:postParameter('" + comment.get("cid").getAsString() + "','1','dalewang','','','小乐你好')",
                shadowOf(web(info)).getLastLoadedUrl());
        assertEquals("1", comment.get("postid").getAsString());
        assertTrue(fetch(PAGE + "1", "1").contains("<b>dalewang</b>: <span class=\"text\">小乐你好</span>"));
    }

    @Test
    public void deleteMyPostFromItsMenu() throws Exception {
        MainActivity main = BiuMainFragmentTest.openBiu("dalewang", "dale123", "河边的晚霞");
        BiuinfoActivity info = openPost(main, "河边的晚霞");
        deliverPage(info, "1");

        info.findViewById(R.id.lay_image_right).performClick();
        ShadowLooper.idleMainLooper();
        Dialog share = ShadowDialog.getLatestDialog();
        click(Launcher.findText(share.getWindow().getDecorView(), "删除"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait checks that post 3 is gone from the store.
        Launcher.waitFor("the server removed the post", 10000, () -> server.store.find("biu_posts", "id", "3") == null);
        // The wait skips the share dialog and asks for a newer dialog that is showing and contains
        // the success text.
        Launcher.waitFor("the screen says it is deleted", 10000,
                () -> ShadowDialog.getLatestDialog() != share && ShadowDialog.getLatestDialog().isShowing()
                        && Launcher.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除成功") != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.waitFor("the post's screen closes", 5000, info::isFinishing);

        View feed = BiuMainFragmentTest.page(main, BiuNewestFragment.class);
        Launcher.waitFor("the feed leaves the post out", 10000, () -> Launcher.findText(feed, "河边的晚霞") == null);
        // Checks, on the JSON text of all stored comments, that none still points at post 3.
        assertFalse(server.store.list("biu_comments").toString().contains("\"postid\":\"3\""));
        assertNotNull(Launcher.findText(feed, "已有0人参与"));
    }

    /** 点这个 View, 或接收点击的上层 View */
    static void click(View view) {
        // Climbs the parent chain until a view with a click listener is found; the loop needs some
        // ancestor to have one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
