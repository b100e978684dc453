package com.cyvimex.dalewang;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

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

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(Integer.getInteger("http.proxyPort"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // 第一次打开: 应用记下首次启动, 转去引导页; 用户随后再次打开应用
            open(launch);
            nextActivity(app, 10000);
            Activity splash = open(launch).get();
            Intent main = nextActivity(app, 30000);
            save(splash, "splash.png");
            save(open(main).get(), "main.png");
        } finally {
            server.stop();
        }
    }

    /** 宿主按 intent 建立并显示一个界面, 推进时钟让它画出来 */
    public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller;
    }

    /** 推进时钟 (网络回应在后台线程到达), 直到应用启动下一个界面 */
    public static Intent nextActivity(Application app, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(new File("target", name));
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
