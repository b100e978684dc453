/*
 * Exercises sign-in, registration and profile completion in the app's own activities against an
 * ApiServer, reaching the login screen from the avatar in MainActivity's title bar. Views are
 * driven with click, which also idles the main looper. Asynchronous answers are awaited by
 * polling: waitAnswered for the progress dialog to close, waitSignedIn for BaseUtil and
 * AppApplication to report the expected user, and Launcher.nextActivity for the next screen.
 * Results are checked both in app state and in server.store, including the current account,
 * uploaded files and saved profile fields.
 */
package com.cyvimex.dalewang.ui.member.login.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.ApiConstants;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.member.activity.AgreementActivity;
import com.cyvimex.dalewang.ui.member.activity.OrganizingDataActivity;
import com.cyvimex.dalewang.ui.member.activity.SafetyVerifyActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.server.ApiServer;
import com.google.gson.JsonObject;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 登录、注册、完善资料: 从 MainActivity 标题栏的头像进入登录页, 经 stubs/ 的服务器
 */
@RunWith(RobolectricTestRunner.class)
public class LoginMainActivityTest {
    private ApiServer server;
    /**
     * The Robolectric application, used to read started activities and as the cache directory for
     * the picked avatar file.
     */
    private Application app;

    @Before
    public void serve() throws Exception {
        server = Launcher.serve(0);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        Launcher.stop(server);
    }

    /** 未登录的用户点标题栏的头像: 打开登录页 */
    private LoginMainActivity openLogin(MainActivity main) throws Exception {
        // Launcher.open starts the activity from the captured intent, so the caller gets a live
        // LoginMainActivity to type into.
        click(Launcher.findShown(main.getWindow().getDecorView(), R.id.lay_image_back));
        Intent next = Launcher.nextActivity(app, 5000);
        assertEquals(LoginMainActivity.class.getName(), next.getComponent().getClassName());
        return (LoginMainActivity) Launcher.open(next).get();
    }

    private static View shown(Activity activity, int id) {
        return Launcher.findShown(activity.getWindow().getDecorView(), id);
    }

    /** 点一下, 再让主线程跑完 (ButterKnife 的点击在主线程放行下一次点击) */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 这个 View 所在的 ViewPager 页 */
    private static View page(View view) {
        // Walks up the parents until the ViewPager is the direct parent and returns that page;
        // this lets the phone page's own bt_login be found, since more than one page carries that
        // id.
        while (!(view.getParent() instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) shown(activity, id)).setText(text);
    }

    /** 等到进度框关上 (请求已答) */
    private static void waitAnswered() throws Exception {
        // The short sleep gives the request time to show its progress dialog; polling at once
        // could find no dialog and return before any answer arrives.
        Thread.sleep(300);
        Launcher.waitFor("answer", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null latest dialog also counts as answered.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog == null || !dialog.isShowing();
            }
        });
    }

    private static void waitSignedIn(final String username) throws Exception {
        Launcher.waitFor("signed in as " + username, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the login flag and the stored user's name must match, so being signed in as
                // another account does not end the wait.
                return BaseUtil.isLogin() && username.equals(AppApplication.getUserItem().getUsername());
            }
        });
    }

    @Test
    public void wrongPasswordIsRefusedAndNobodyIsSignedInThenTheRightOneSignsIn() throws Exception {
        LoginMainActivity login = openLogin(Launcher.startApp());
        type(login, R.id.ed_user, "dalewang");
        type(login, R.id.ed_password, "wrong");
        click(shown(login, R.id.bt_login));
        waitAnswered();
        assertFalse(BaseUtil.isLogin());
        assertFalse(login.isFinishing());

        type(login, R.id.ed_password, "dale123");
        Thread.sleep(1000);
        click(shown(login, R.id.bt_login));
        waitSignedIn("dalewang");
        assertEquals("13800000001", AppApplication.getUserItem().getMobile());
        // server.store.current is the account the server holds as signed in, and it is checked
        // alongside the app's copy.
        assertEquals("dalewang", server.store.current.get("username").getAsString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void accountWithASafetyQuestionSignsInWithTheAnswer() throws Exception {
        LoginMainActivity login = openLogin(Launcher.startApp());
        type(login, R.id.ed_user, "laowang");
        type(login, R.id.ed_password, "laowang123");
        click(shown(login, R.id.bt_login));
        // laowang has a safety question, so the right password leads to SafetyVerifyActivity
        // instead of completing the sign-in.
        Intent next = Launcher.nextActivity(app, 10000);
        assertEquals(SafetyVerifyActivity.class.getName(), next.getComponent().getClassName());
        SafetyVerifyActivity verify = (SafetyVerifyActivity) Launcher.open(next).get();

        // 选第一个问题 (母亲的名字): 选择框拨到第一项 (Robolectric 的 NumberPicker 不滚动, 由它交给监听), 确定
        click(verify.findViewById(R.id.tv_choose));
        Dialog pop = ShadowDialog.getLatestDialog();
        android.widget.NumberPicker picker = (android.widget.NumberPicker) pop.findViewById(R.id.np);
        picker.setValue(0);
        // The arguments 1 and 0 model a move from the second item to the first, since setValue
        // alone does not reach the listener.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 1, 0);
        click(pop.findViewById(R.id.sure));
        assertEquals("母亲的名字", ((TextView) verify.findViewById(R.id.tv_choose)).getText().toString());
        ((EditText) verify.findViewById(R.id.et_answer)).setText("大乐");
        click(verify.findViewById(R.id.bt_ok));

        waitSignedIn("laowang");
        // uid 3 is the account laowang maps to in the stubs.
        assertEquals("3", server.store.current.get("uid").getAsString());
    }

    @Test
    public void phoneSignsInWithTheCodeTheServerSent() throws Exception {
        LoginMainActivity login = openLogin(Launcher.startApp());
        ((ViewPager) login.findViewById(R.id.vp)).setCurrentItem(1);
        // Page 1 of vp is the phone login page, and the wait lasts until its phone field is shown.
        Launcher.waitFor("phone tab", 3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(login, R.id.ed_phone) != null;
            }
        });
        type(login, R.id.ed_phone, "13800000001");
        click(shown(login, R.id.tv_getcode));
        Launcher.waitFor("code sent", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // server.code gives the code sent to this number and null until the request has
                // reached the server, so the test types exactly what the server produced.
                return server.code("13800000001") != null;
            }
        });
        type(login, R.id.ed_code, server.code("13800000001"));
        // bt_login is looked up inside the phone page rather than across the whole window.
        click(page(shown(login, R.id.ed_phone)).findViewById(R.id.bt_login));

        waitSignedIn("dalewang");
        assertEquals("dalewang", server.store.current.get("username").getAsString());
    }

    @Test
    public void registerSignsInAndSavesGenderAndPickedAvatar() throws Exception {
        LoginMainActivity login = openLogin(Launcher.startApp());
        click(shown(login, R.id.bt_register));
        Activity register = Launcher.open(Launcher.nextActivity(app, 5000)).get();
        // 用户协议
        click(shown(register, R.id.ysxy_txt));
        // Opening the agreement must start AgreementActivity, while the register activity stays
        // the one typed into afterwards.
        assertEquals(AgreementActivity.class.getName(), Launcher.open(Launcher.nextActivity(app, 5000)).get().getClass().getName());
        type(register, R.id.ed_nickname, "xinren");
        type(register, R.id.ed_password, "xinren123");
        click(shown(register, R.id.bt_submit));

        Intent next = Launcher.nextActivity(app, 10000);
        assertEquals(OrganizingDataActivity.class.getName(), next.getComponent().getClassName());
        // Registering already signs in, so the login flag is true before the profile screen opens.
        assertTrue(BaseUtil.isLogin());
        final OrganizingDataActivity organizing = (OrganizingDataActivity) Launcher.open(next).get();
        assertEquals("xinren", ((TextView) organizing.findViewById(R.id.tv_nickname)).getText().toString());

        // 选头像: 图片选择页交回一张图片
        click(organizing.findViewById(R.id.iv_choose));
        Intent picker = Launcher.nextActivity(app, 5000);
        assertEquals(ImgSelActivity.class.getName(), picker.getComponent().getClassName());
        // Writes a 60 by 60 JPEG at quality 90 into the cache dir; its path is handed back as the
        // picker's result list under the key result.
        File picture = new File(app.getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ArrayList<String> result = new ArrayList<String>();
        result.add(picture.getPath());
        // Delivers the result to OrganizingDataActivity for the same intent that started
        // ImgSelActivity, as if the picker had returned it.
        shadowOf(organizing).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        final JsonObject account = server.store.find("accounts", "username", "xinren");
        Launcher.waitFor("avatar uploaded", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once the account row holds a non-empty avatar, which means the
                // upload reached the server.
                return !account.get("avatar").getAsString().isEmpty();
            }
        });

        // Choosing iv_man is expected to save gender 1 on both the server and the app.
        click(organizing.findViewById(R.id.iv_man));
        click(organizing.findViewById(R.id.bt_ok));
        Launcher.waitFor("profile saved", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return organizing.isFinishing();
            }
        });
        assertEquals("1", account.get("gender").getAsString());
        String avatar = account.get("avatar").getAsString();
        // The stored avatar is a url; the part from /uploads/ onward is the key under which
        // server.store keeps the file.
        assertNotNull(server.store.file(avatar.substring(avatar.indexOf("/uploads/"))));
        assertEquals(avatar, AppApplication.getUserItem().getAvatar());
        assertEquals("1", AppApplication.getUserItem().getGender());
        // After registration, the server's current account equals the registered account row.
        assertEquals(account, server.store.current);
    }

    @Test
    public void weChatAndQqSignInAreNotAvailableHere() throws Exception {
        LoginMainActivity login = openLogin(Launcher.startApp());
        click(shown(login, R.id.iv_wx_login));
        Launcher.waitFor("toast", 3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // WeChat sign-in is refused with a toast asking the user to install WeChat, and
                // the login flag stays false.
                return "请先安装微信!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(BaseUtil.isLogin());
        // QQ 登录是服务器的网页 (X5 不运行网页): 打开的是 QQ 登录页的地址
        click(shown(login, R.id.iv_qq_login));
        Intent web = Launcher.nextActivity(app, 5000);
        assertEquals(ApiConstants.qqWebClient, web.getStringExtra("url"));
    }
}
