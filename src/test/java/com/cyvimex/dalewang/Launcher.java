/*
 * Starts the app and drives it for other tests. serve starts the stub ApiServer and points the JVM
 * proxy settings at it. open builds an activity from an explicit intent and advances the main
 * looper. nextActivity advances the clock until the app starts another screen. start and startApp
 * both launch twice and consume the intent the first launch produces. Every controller built
 * through open or track goes into OPENED, and stop destroys them newest first before stopping the
 * server. findShown, findText and waitFor are shared with other test helpers.
 */
package com.cyvimex.dalewang;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.member.login.activity.LoginMainActivity;
import com.cyvimex.dalewang.utils.BaseUtil;

import com.cyvimex.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * 程序的启动. Android 应用的起点是宿主调用的类, 这里的宿主是 Robolectric: 建立宿主 (清单里的 AppApplication),
 * 启动清单里的启动界面, 推进时钟, 保存截图 (target/splash.png, target/main.png).
 * 应用的服务器由 stubs/ 里的 ApiServer 代替, 经 JVM 的代理设置 (http.proxyHost/http.proxyPort) 到达. 命令见 README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launcher {
    /** 宿主在这个测试里建立的界面: 测试结束时结束它们 */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads the http.proxyPort system property, so a port given on the
        // command line is reused. Without one, 0 lets the server take any free port.
        ApiServer server = serve(Integer.getInteger("http.proxyPort", 0));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // 第一次打开: 应用记下首次启动, 转去引导页; 用户随后再次打开应用
            open(launch);
            // The intent started by the first launch is taken off the queue but not opened. That
            // way the next nextActivity call sees only what the second launch starts.
            nextActivity(app, 10000);
            Activity splash = open(launch).get();
            Intent main = nextActivity(app, 30000);
            save(splash, "splash.png");
            // Both screenshots are taken after the main screen's intent has arrived. The splash
            // picture therefore shows the launch screen as it looked just before it moved on.
            save(open(main).get(), "main.png");
        } finally {
            server.stop();
        }
    }

    /** 启动 stubs/ 里的服务器 (0: 任一空闲端口), 应用的请求 (http 与 https) 都经 JVM 的代理设置到达它 */
    public static ApiServer serve(int port) throws Exception {
        // 每个测试是应用的一个新进程: 上一个测试登录的用户不留在静态字段里
        AppApplication.userItem = null;
        ApiServer server = ApiServer.start(port);
        for (String scheme : new String[]{"http", "https"}) {
            // Both schemes are set, so clients that use the JVM's default proxy selection send
            // every request to the stub, whatever host the URL names.
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            // server.port() is the port actually bound, which matters when 0 was requested.
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /**
     * 测试结束, 像应用的进程结束: 这个测试打开的界面都结束 (留着的界面还收着全局事件总线上下一个测试的事件),
     * 服务器停下
     */
    public static void stop(ApiServer server) {
        // Screens are ended in reverse order of creation, so later screens go before the ones that
        // opened them. Controllers whose activity is already destroyed are skipped.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            if (!OPENED.get(i).get().isDestroyed()) {
                OPENED.get(i).pause().stop().destroy();
            }
        }
        // Clearing the list lets the next test start with no tracked screens.
        OPENED.clear();
        server.stop();
    }

    /** 用户打开应用: 第一次是引导页, 再次打开到 MainActivity (服务器要先启动) */
    public static MainActivity startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        nextActivity(app, 10000);
        open(launch);
        // The intent after the second launch is opened and cast to MainActivity, so a
        // ClassCastException follows if the app starts any other screen there.
        return (MainActivity) open(nextActivity(app, 30000)).get();
    }

    /** 用户在 MainActivity 点标题栏的头像, 在登录页输入用户名和密码登录; 返回登录页 */
    public static LoginMainActivity signIn(Activity main, String username, String password) throws Exception {
        // The search runs over the whole decor view and keeps only shown views, so a copy of the
        // same id on a hidden page is not clicked.
        findShown(main.getWindow().getDecorView(), R.id.lay_image_back).performClick();
        LoginMainActivity login = (LoginMainActivity) open(nextActivity(RuntimeEnvironment.getApplication(), 5000)).get();
        ((EditText) login.findViewById(R.id.ed_user)).setText(username);
        ((EditText) login.findViewById(R.id.ed_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        // Login completes asynchronously. The wait ends once a session exists whose username
        // equals the one typed, and it fails after 10 seconds.
        waitFor("signed in as " + username, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BaseUtil.isLogin() && username.equals(AppApplication.getUserItem().getUsername());
            }
        });
        return login;
    }

    /** 界面里显示这段文字 (整段或其中一部分) 的第一个 TextView, 没有则 null */
    public static TextView findText(View view, String text) {
        // The search is depth-first in child order, so the first visible TextView in layout order
        // whose text contains the string wins.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 界面里显示着的 (不在隐藏的页里) 这个 id 的第一个 View, 没有则 null */
    public static View findShown(View view, int id) {
        // isShown is true only if this view and all its ancestors are VISIBLE and it is attached
        // to a window, so views on hidden pages are skipped.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 推进时钟, 直到条件成立 */
    public static void waitFor(String what, long timeoutMillis, Callable<Boolean> condition) throws Exception {
        // The timeout uses wall-clock time because replies arrive on real background threads. Each
        // round moves shadow time by 100 ms, then sleeps 20 ms so those threads can post their
        // results.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not within " + timeoutMillis + " ms: " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** 宿主按 intent 建立并显示一个界面, 推进时钟让它画出来 */
    public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so the intent must be explicit. A null
        // component makes getClassName throw NullPointerException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The controller is tracked before setup, which runs create, start, postCreate, resume and
        // visible. A screen whose setup throws is therefore still in OPENED.
        ActivityController<? extends Activity> controller = track(Robolectric.buildActivity(type, intent)).setup();
        // 500 ms of shadow time lets the layout passes and delayed startup tasks posted by the
        // screen run, so it has been drawn before it is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller;
    }

    /** 记下宿主建立的界面, 测试结束时结束它 */
    public static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        OPENED.add(controller);
        return controller;
    }

    /** 推进时钟 (网络回应在后台线程到达), 直到应用启动下一个界面 */
    public static Intent nextActivity(Application app, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // reported once.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen started within " + timeoutMillis + " ms");
    }

    static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. With w360dp-h640dp at xxhdpi (3x), the
        // screen is 1080 by 1920 pixels. NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so the target directory must already
        // exist.
        FileOutputStream out = new FileOutputStream(new File("target", name));
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
