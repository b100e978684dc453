/*
 * Drives the profile screen from start to end against a stub API server that is started before
 * each test and stopped after it. Each test signs in, walks from the main screen through the
 * person screen into the profile screen, and changes something through a screen that profile
 * opens. It then checks the server's stored account and the in-memory user to see that the change
 * landed. The shared server and application fields are set in the @Before method. The click helper
 * drains the main looper after each click, so dialogs and started screens exist before the next
 * step looks for them.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.server.ApiServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的资料 (MyDataActivity) 与它打开的修改签名、修改密码、绑定手机, 经 stubs/ 的服务器
 */
@RunWith(RobolectricTestRunner.class)
public class MyDataActivityTest {
    /**
     * A fresh stub server for each test; the assertions read its store, not the app's view of the
     * data.
     */
    private ApiServer server;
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

    /**
     * Drains the main looper after the click, so posted callbacks, shown dialogs and started
     * activities are in place when the caller looks for them.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 登录, 打开我的, 点头像一栏进入我的资料 */
    private MyDataActivity openMyData(String username, String password) throws Exception {
        MainActivity main = Launcher.startApp();
        Launcher.signIn(main, username, password);
        PersonIndexActivity mine = PersonIndexActivityTest.openMine(main);
        click(mine.findViewById(R.id.layout_user));
        // The cast fails at once if the user row started anything other than the profile screen.
        return (MyDataActivity) Launcher.open(Launcher.nextActivity(app, 5000)).get();
    }

    /**
     * Waits up to 10000 ms for the next started activity and creates it; used where the screen
     * that opens depends on a server reply.
     */
    private Activity next() throws Exception {
        return Launcher.open(Launcher.nextActivity(app, 10000)).get();
    }

    /** 在底部选择框里点一项 */
    private static void choose(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The looper is drained after the dialog is taken, so its items are laid out before they
        // are searched by text.
        shadowOf(Looper.getMainLooper()).idle();
        click(Launcher.findText(dialog.getWindow().getDecorView(), item));
    }

    /**
     * Polls isFinishing for up to 10000 ms instead of checking once, because the screen can finish
     * only after an asynchronous reply.
     */
    private static void waitFinished(final Activity activity) throws Exception {
        Launcher.waitFor(activity.getClass().getSimpleName() + " finished", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void editedDataIsSavedOnTheServer() throws Exception {
        MyDataActivity myData = openMyData("dalewang", "dale123");
        // 签名: 修改签名页输入, 保存, 结果交回我的资料
        click(myData.findViewById(R.id.layoutSign));
        // Peeked before next() consumes it: receiveResult needs this same intent to match the
        // request code that the profile screen used.
        Intent signIntent = shadowOf(app).peekNextStartedActivity();
        Activity sign = next();
        ((EditText) sign.findViewById(R.id.edt_input_sign)).setText("新的签名");
        click(Launcher.findShown(sign.getWindow().getDecorView(), R.id.lay_tv_right));
        // Hands the sign screen's result code and data back to the profile screen, as if the sign
        // screen had returned.
        shadowOf(myData).receiveResult(signIntent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        // 性别、情感、生日
        click(myData.findViewById(R.id.layoutSex));
        // Picking this item is checked below as gender "2" in the stored account.
        choose("女");
        click(myData.findViewById(R.id.layoutEmotion));
        choose("已婚");
        click(myData.findViewById(R.id.layoutAge));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 2 here becomes 03 in the birth value that
        // is asserted below.
        date.updateDate(1992, 2, 3);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        // 头像: 图片选择页交回一张图片
        click(myData.findViewById(R.id.layoutHead));
        // The picker is never opened; its intent is needed only to deliver a result for it.
        Intent picker = Launcher.nextActivity(app, 5000);
        File picture = new File(app.getCacheDir(), "head.jpg");
        // A real 40x40 JPEG is written to the cache directory, so the avatar step gets a file it
        // can decode and upload.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ArrayList<String> result = new ArrayList<String>();
        result.add(picture.getPath());
        // The picked path goes in as a one-element string list under the extra key result.
        shadowOf(myData).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        // The fixed pause gives background work on the picture time to finish before the looper is
        // drained.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();

        // 保存并确认
        click(Launcher.findShown(myData.getWindow().getDecorView(), R.id.lay_tv_right));
        // Confirms the save prompt; the screen finishing afterwards is the sign that saving has
        // completed.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFinished(myData);

        // uid 1 is the dalewang account in the seed data.
        JsonObject account = server.store.find("accounts", "uid", "1");
        assertEquals("新的签名", account.get("sightml").getAsString());
        assertEquals("2", account.get("gender").getAsString());
        assertEquals("已婚", account.get("affectivestatus").getAsString());
        assertEquals("1992-03-03", account.get("birth").getAsString());
        // An uploads path shows that the server stored the uploaded picture, and the next line
        // checks that the app's user now carries the same URL.
        assertTrue(account.get("avatar").getAsString().contains("/uploads/"));
        assertEquals(account.get("avatar").getAsString(), AppApplication.getUserItem().getAvatar());
        assertEquals("新的签名", AppApplication.getUserItem().getSightml());
    }

    @Test
    public void changedPasswordSignsInAndTheOldOneNoLonger() throws Exception {
        MyDataActivity myData = openMyData("dalewang", "dale123");
        click(myData.findViewById(R.id.layoutPassword));
        Activity modify = next();
        ((EditText) modify.findViewById(R.id.edt_old_pwd)).setText("dale123");
        ((EditText) modify.findViewById(R.id.edt_new_pwd)).setText("dale456");
        ((EditText) modify.findViewById(R.id.edt_second_new)).setText("dale456");
        // Submitting the change is expected to send the app back to the main screen and sign the
        // user out, as the assertions below check.
        click(modify.findViewById(R.id.txt_modify_pwd));
        Intent main = Launcher.nextActivity(app, 10000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(BaseUtil.isLogin());
        // The server now stores the new password for uid 1.
        assertEquals("dale456", server.store.find("accounts", "uid", "1").get("password").getAsString());

        // 旧密码不再能登录, 新密码能
        MainActivity again = (MainActivity) Launcher.open(main).get();
        // With no signed-in user, the title bar's avatar opens the login screen.
        click(Launcher.findShown(again.getWindow().getDecorView(), R.id.lay_image_back));
        Activity login = next();
        ((EditText) login.findViewById(R.id.ed_user)).setText("dalewang");
        ((EditText) login.findViewById(R.id.ed_password)).setText("dale123");
        click(login.findViewById(R.id.bt_login));
        // A failed login gives nothing to wait for, so a fixed pause lets the reply arrive before
        // checking that the user is still signed out.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BaseUtil.isLogin());
        ((EditText) login.findViewById(R.id.ed_password)).setText("dale456");
        click(login.findViewById(R.id.bt_login));
        // The new password must sign in within 10000 ms, and the restored user must be dalewang.
        Launcher.waitFor("signed in", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BaseUtil.isLogin();
            }
        });
        assertEquals("dalewang", AppApplication.getUserItem().getUsername());
    }

    @Test
    public void phoneIsBoundWithTheCodeTheServerSent() throws Exception {
        // xiaole is uid 2 in the seed data, which is the account checked at the end.
        MyDataActivity myData = openMyData("xiaole", "xiaole123");
        click(myData.findViewById(R.id.layoutPhone));
        Activity binding = next();
        ((EditText) binding.findViewById(R.id.edt_phone)).setText("13900000002");
        // Asks the server to send a code; the stub keeps it, and server.code returns it once it
        // has been sent.
        click(binding.findViewById(R.id.txt_code));
        Launcher.waitFor("code sent", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.code("13900000002") != null;
            }
        });
        ((EditText) binding.findViewById(R.id.edt_code)).setText(server.code("13900000002"));
        click(binding.findViewById(R.id.txt_next));
        waitFinished(binding);

        assertEquals("13900000002", server.store.find("accounts", "uid", "2").get("mobile").getAsString());
        assertEquals("13900000002", AppApplication.getUserItem().getMobile());
        // onResume is called by hand so the screen rereads the user's phone, which is shown with
        // its middle four digits masked: the first three and last four digits remain.
        myData.onResume();
        assertEquals("139****0002", ((TextView) myData.findViewById(R.id.textPhone)).getText().toString());
    }
}
