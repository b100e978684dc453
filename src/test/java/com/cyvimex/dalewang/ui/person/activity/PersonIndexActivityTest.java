/*
 * Tests the person screen that opens from the main screen's title-bar avatar. One test signs in,
 * clears the in-memory user and re-runs the application's onCreate to stand in for a process
 * restart, then checks that the sign-in comes back. The other test seeds the stub server with a
 * thread, a single reply, a like and a share-circle post, then checks the counters and notices on
 * the person screen. It also checks that a wallet error shows the open-wallet prompt and leaves
 * the session intact. The static helpers item, openMine and waitText are also used by the other
 * person-screen tests.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.wallet.activity.OpenWalletActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.server.ApiServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 我的 (PersonIndexActivity): 从 MainActivity 标题栏的头像进入, 数据来自 stubs/ 的服务器
 */
@RunWith(RobolectricTestRunner.class)
public class PersonIndexActivityTest {
    /**
     * A new stub server for each test; the tests add seed rows to its store lists before the app
     * reads them.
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

    /** 服务器里的一项 (JSON 文本) */
    static JsonObject item(String json) {
        // Gson's JsonParser reads leniently, so the seed texts can use single quotes and unquoted
        // keys.
        return new JsonParser().parse(json).getAsJsonObject();
    }

    /** 已登录的用户在 MainActivity 点标题栏的头像, 打开我的 */
    static PersonIndexActivity openMine(Activity main) throws Exception {
        // The avatar view is looked up among shown views and clicked directly; the start it causes
        // is picked up by nextActivity below.
        Launcher.findShown(main.getWindow().getDecorView(), R.id.lay_image_back).performClick();
        Intent mine = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        // Fails if the avatar opened something else, such as the login screen when no user is
        // signed in.
        assertEquals(PersonIndexActivity.class.getName(), mine.getComponent().getClassName());
        return (PersonIndexActivity) Launcher.open(mine).get();
    }

    static void waitText(final Activity activity, final int id, final String text) throws Exception {
        Launcher.waitFor(text, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An exact match of the whole text, so a partial or longer text keeps the wait
                // going until the 10000 ms limit.
                return ((TextView) activity.findViewById(id)).getText().toString().equals(text);
            }
        });
    }

    @Test
    public void signedInUserStaysSignedInWhenTheAppIsOpenedAgain() throws Exception {
        Launcher.signIn(Launcher.startApp(), "dalewang", "dale123");
        // 进程结束: 内存里的用户没了; 再次打开应用 (宿主重新建立 Application, 启动界面)
        AppApplication.userItem = null;
        ((AppApplication) RuntimeEnvironment.getApplication()).onCreate();
        Application app = RuntimeEnvironment.getApplication();
        // Starts the package's launch activity as the system would; the main screen it starts
        // afterwards is given up to 30000 ms.
        Launcher.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        MainActivity main = (MainActivity) Launcher.open(Launcher.nextActivity(app, 30000)).get();

        // The user field was cleared, so being signed in here can come only from what onCreate and
        // the launch path restored.
        assertTrue(BaseUtil.isLogin());
        PersonIndexActivity mine = openMine(main);
        assertEquals("dalewang", ((TextView) mine.findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    public void mineShowsTheSummaryFromTheServerAndTheWalletErrorDoesNotCrashIt() throws Exception {
        // Server datelines are in seconds, so each seed row is placed a few seconds before now;
        // for example, the reply is 50 seconds old.
        long now = System.currentTimeMillis() / 1000;
        server.store.list("threads").add(item("{tid:'501',fid:'1',authorid:'1',author:'dalewang',subject:'我的帖子',"
                + "message:'内容',dateline:'" + (now - 100) + "',pics:[]}"));
        // 论坛里只有这一条别人给我的回复
        server.store.data.add("posts", new JsonArray());
        // The reply comes from uid 2 (xiaole) on thread 501 by dalewang, which produces the
        // comment notice and a comment count of 1.
        server.store.list("posts").add(item("{pid:'601',tid:'501',authorid:'2',author:'xiaole',message:'说得好',"
                + "dateline:'" + (now - 50) + "',pics:[]}"));
        // A like from uid 2 on dalewang's thread, which is shown as the like notice.
        server.store.list("thread_likes").add(item("{uid:'2',tid:'501',dateline:'" + (now - 10) + "'}"));
        server.store.list("biu_posts").add(item("{id:'701',uid:'1',authorid:'1',author:'dalewang',message:'一条Biu',"
                + "dateline:'1796090400',sortlist:[]}"));
        MainActivity main = Launcher.startApp();
        Launcher.signIn(main, "dalewang", "dale123");

        PersonIndexActivity mine = openMine(main);

        // The summary arrives asynchronously, so the test first waits for one field; the others
        // are then read directly.
        waitText(mine, R.id.text_comment_info, "xiaole评论了你");
        assertEquals("1", ((TextView) mine.findViewById(R.id.text_fans)).getText().toString());
        assertEquals("0", ((TextView) mine.findViewById(R.id.text_focus)).getText().toString());
        // Thread and share-circle counts are counted from the store and not hard-coded, so rows
        // already in the seed data are included.
        assertEquals(mine("threads", "authorid"), ((TextView) mine.findViewById(R.id.text_thread)).getText().toString());
        assertEquals(mine("biu_posts", "uid"), ((TextView) mine.findViewById(R.id.text_biu)).getText().toString());
        assertEquals("120", ((TextView) mine.findViewById(R.id.text_point)).getText().toString());
        assertEquals("大乐网的老用户", ((TextView) mine.findViewById(R.id.text_id)).getText().toString());
        assertEquals("xiaole赞了你", ((TextView) mine.findViewById(R.id.text_like_info)).getText().toString());
        assertEquals("1", ((TextView) mine.findViewById(R.id.text_comment_count)).getText().toString());
        // 钱包服务器答错误 (没有钱包): 显示开通钱包
        waitText(mine, R.id.text_money, "点击开通钱包");
        // The wallet error must not touch the session: the server still has dalewang as its
        // current user.
        assertEquals("dalewang", server.store.current.get("username").getAsString());
        // 钱包一栏: 没有钱包, 去开通
        mine.findViewById(R.id.layout_money).performClick();
        // With no wallet, the money row starts the open-wallet screen.
        assertEquals(OpenWalletActivity.class.getName(),
                Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000).getComponent().getClassName());
    }

    /** 服务器上 dalewang (uid 1) 的帖子或 Biu 数 */
    private String mine(String list, String field) {
        int count = 0;
        for (JsonElement item : server.store.list(list)) {
            count += "1".equals(item.getAsJsonObject().get(field).getAsString()) ? 1 : 0;
        }
        return String.valueOf(count);
    }
}
