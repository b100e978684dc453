/*
 * Tests the settings screen, opened from the person screen's title bar, and the message list fed
 * by a push. The tests cover saving the like-push switch, signing out, adding and switching
 * accounts, the about page, and a system message passed to the push SDK's handler. In setup each
 * test starts the stub server, signs in as dalewang and opens the person screen, and keeps all
 * three in fields. confirm drains the looper before and after pressing a dialog's positive button,
 * so the dialog exists and its action runs.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.ui.bbs.Forums;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.member.login.activity.LoginMainActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.widget.SwitchButton;
import com.cyvimex.server.ApiServer;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 设置 (PersonSettingActivity): 点赞推送开关、退出登录、账户管理; 以及推送来的系统消息
 */
@RunWith(RobolectricTestRunner.class)
public class PersonSettingActivityTest {
    private ApiServer server;
    private Application app;
    private MainActivity main;
    /**
     * Stays open for the whole test; the account-switch test later resumes it by hand.
     */
    private PersonIndexActivity mine;

    @Before
    public void serve() throws Exception {
        server = Launcher.serve(0);
        app = RuntimeEnvironment.getApplication();
        main = Launcher.startApp();
        Launcher.signIn(main, "dalewang", "dale123");
        mine = PersonIndexActivityTest.openMine(main);
    }

    @After
    public void stop() {
        Launcher.stop(server);
    }

    private Activity next() throws Exception {
        return Launcher.open(Launcher.nextActivity(app, 10000)).get();
    }

    /** 我的标题栏右边的设置 */
    private PersonSettingActivity openSettings() throws Exception {
        // The right-hand title-bar button of the person screen opens settings.
        Launcher.findShown(mine.getWindow().getDecorView(), R.id.lay_tv_right).performClick();
        return (PersonSettingActivity) next();
    }

    private static void confirm() {
        // Drains first, so the dialog that the previous click posted is the latest one shown.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        // Sends a down and then an up at (5,5) in the view's own coordinates; used for the switch,
        // which is toggled here by touch input and not by performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void likePushSwitchIsSavedAndReadBack() throws Exception {
        final PersonSettingActivity settings = openSettings();
        assertEquals("3.0", ((TextView) settings.findViewById(R.id.versioncode)).getText().toString());
        final SwitchButton like = (SwitchButton) settings.findViewById(R.id.btn_like);
        // The switch's state value is compared as the widget reports it: this value before the
        // tap, and 1 once the server's reply has been applied below.
        assertEquals(4, like.getState());
        tap(like);
        Launcher.findShown(settings.getWindow().getDecorView(), R.id.lay_tv_right).performClick();
        // Saving asks for confirmation; the screen finishes after the save, which the wait below
        // checks.
        confirm();
        Launcher.waitFor("saved", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.isFinishing();
            }
        });
        // The tap turned the like push off, which the server stores as "0".
        assertEquals("0", server.store.find("accounts", "uid", "1").get("like_push").getAsString());

        // 再打开设置: 开关读回服务器的状态 (本地设置先改回开, 由服务器的答复关上)
        BaseUtil.getSp().edit().putBoolean("OPEN_LAUD_PUSH", true).commit();
        // The local flag was forced back to true just before, so reaching state 1 can come only
        // from the server's stored value.
        final SwitchButton again = (SwitchButton) openSettings().findViewById(R.id.btn_like);
        Launcher.waitFor("read back", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.getState() == 1;
            }
        });
    }

    @Test
    public void signingOutClearsTheUserAndTheLiveSession() throws Exception {
        // 我的 (onCreate 与 onResume 各一次) 取钱包 token 的回答先收完: 退出后才到的回答会再写入 token
        Launcher.waitFor("the wallet token of 我的", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first reply must have arrived before the test drains the looper for the
                // second one.
                return AppApplication.getWalletHead() != null;
            }
        });
        // Ten rounds give 1000 ms of looper time and 500 ms of real waiting.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        PersonSettingActivity settings = openSettings();
        settings.findViewById(R.id.btnExit).performClick();
        confirm();
        // Signing out starts the main screen again.
        Intent next = Launcher.nextActivity(app, 10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(BaseUtil.isLogin());
        assertNull(AppApplication.getLiveUserInfo());
        assertNull(AppApplication.getWalletHead());
        // Signing out clears the stored user, the live session, the wallet head and the list of
        // added accounts.
        assertTrue(AppApplication.getInstance().getAllUsers().isEmpty());

        // 退出后点头像: 去登录
        MainActivity again = (MainActivity) Launcher.open(next).get();
        // With no user, the title-bar avatar now starts the login screen.
        Launcher.findShown(again.getWindow().getDecorView(), R.id.lay_image_back).performClick();
        assertEquals(LoginMainActivity.class.getName(), Launcher.nextActivity(app, 5000).getComponent().getClassName());
    }

    @Test
    public void accountManagerSwitchesBetweenSignedInAccounts() throws Exception {
        // 账户管理: 添加账户 (登录 xiaole)
        openSettings().findViewById(R.id.layoutManager).performClick();
        Activity manager = next();
        View add = Launcher.findText(manager.getWindow().getDecorView(), "添加账号");
        // The label is a text inside a clickable container, so the loop climbs parents until it
        // reaches one that takes clicks.
        while (!add.isClickable()) {
            add = (View) add.getParent();
        }
        add.performClick();
        Activity login = next();
        ((EditText) login.findViewById(R.id.ed_user)).setText("xiaole");
        ((EditText) login.findViewById(R.id.ed_password)).setText("xiaole123");
        login.findViewById(R.id.bt_login).performClick();
        Launcher.waitFor("xiaole", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "xiaole".equals(AppApplication.getUserItem().getUsername());
            }
        });
        // Logging in from the account manager makes xiaole the server's current user and keeps
        // both accounts locally.
        assertEquals("xiaole", server.store.current.get("username").getAsString());
        assertEquals(2, AppApplication.getInstance().getAllUsers().size());

        // 点 dalewang: 切回它; 我的再显示时用它的 auth 向服务器要数据
        shadowOf(Looper.getMainLooper()).idle();
        // The row is found by text and then climbed to its rel_account container, whose click
        // switches accounts.
        View row = Launcher.findText(manager.getWindow().getDecorView(), "dalewang");
        while (row.getId() != R.id.rel_account) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals("dalewang", AppApplication.getUserItem().getUsername());
        // 账户管理和设置关上, 回到我的
        PersonIndexActivityTest.waitText(mine, R.id.text_name, "dalewang");
        // Switching closes the account manager and settings.
        assertTrue(manager.isFinishing());
        // The server's current user changes back only after this refresh, so the check below waits
        // instead of asserting at once.
        mine.onResume();
        PersonIndexActivityTest.waitText(mine, R.id.text_name, "dalewang");
        Launcher.waitFor("server knows", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "dalewang".equals(server.store.current.get("username").getAsString());
            }
        });
    }

    /** 设置里的 关于我们: 网页界面装载的页面是服务器给的, 有种子里的文字 */
    @Test
    public void aboutUsOpensThePageWithTheServersText() throws Exception {
        openSettings().findViewById(R.id.layoutAbout).performClick();
        Intent about = Launcher.nextActivity(app, 5000);
        // The about row passes the page title as an extra.
        assertEquals("关于我们", about.getStringExtra("title"));
        // The page is fetched directly from the URL built from the intent, not rendered; it must
        // carry the heading and the first line of the seeded about text.
        String page = Forums.fetch(Forums.pageUrl(Forums.openThread(about)));
        assertTrue(page.contains("<h1>关于我们</h1>"));
        assertTrue(page.contains(server.store.object("pages").getAsJsonObject("about_us").get("text").getAsString()
                .split("\n")[0]));
    }

    @Test
    public void pushedSystemMessageIsListed() throws Exception {
        // The custom field is itself a JSON string, not a nested object, and it carries type_from
        // system_msg.
        JSONObject message = new JSONObject().put("display_type", "notification").put("body", new JSONObject()
                .put("title", "系统通知").put("text", "社区今晚维护")
                .put("custom", new JSONObject().put("type_from", "system_msg").toString()));
        // Passes the message to the SDK's handler in the same way that an arrived push would be
        // passed.
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, new UMessage(message));
        mine.findViewById(R.id.layout_msg).performClick();
        Activity messages = next();
        final View root = messages.getWindow().getDecorView();
        Launcher.waitFor("message listed", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Launcher.findText(root, "系统通知") != null;
            }
        });
        // The listed row shows the push body's text under the title.
        assertEquals("社区今晚维护", ((TextView) Launcher.findShown(root, R.id.textInfo)).getText().toString());
    }
}
