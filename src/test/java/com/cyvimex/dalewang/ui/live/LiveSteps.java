/*
 * Test helpers that drive the live-streaming screens the way a user would. They reset static
 * sign-in state, launch and sign in, switch to the live tab and wait on server data, click by
 * visible text, and search the views of every open window. openLiveTab stores its activity in the
 * static main field, so later steps can reach it from there. The fields cleared by freshProcess
 * are static, so they carry over from the previous test in the same JVM unless it is called first.
 */
package com.cyvimex.dalewang.ui.live;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.ui.live.presenter.LivePresenter;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** 直播的用户步骤: 打开首页的直播子页, 点列表里的文字 */
public class LiveSteps {

    /** 新的进程: 前一个测试留在静态字段里的登录用户和 KK 会话都不在 (每个测试像重新启动应用) */
    public static void freshProcess() {
        // Clearing all four together matters: leaving any one set would let a test start half
        // signed in from an earlier test.
        AppApplication.userItem = null;
        AppApplication.setLiveUserInfo(null);
        LivePresenter.nickName = null;
        LivePresenter.userId = null;
    }

    /** openLiveTab 打开的 MainActivity */
    public static MainActivity main;

    /** 用户打开应用, 登录, 点首页的 "直播" 子页, 等它列出服务器的分类和推荐房间 (firstRoom: 推荐的第一个房间名) */
    public static MainActivity openLiveTab(String username, String password, final String firstRoom) throws Exception {
        // Overwrites the static main on every call, so it always refers to the most recently
        // opened MainActivity.
        main = Launcher.startApp();
        Launcher.signIn(main, username, password);
        // 用户先看一会首页: 首页打开 1 秒后刷新, 刷新回来前就切走会让首页的回调落在已收起的页上
        look(3000);
        click(main, "直播");
        // This local final copy hides the static field, so the anonymous Callable keeps checking
        // the activity opened here even if main is reassigned while waiting.
        final MainActivity main = LiveSteps.main;
        Launcher.waitFor("live list shows " + firstRoom, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Launcher.findText(main.getWindow().getDecorView(), firstRoom) != null;
            }
        });
        return main;
    }

    /** 用户看着界面, 时钟走过这些毫秒 */
    public static void look(final long millis) throws Exception {
        // The deadline is fixed before waiting starts. The limit adds 5000 ms of slack, so the
        // wait fails only if the clock stops advancing. For look(3000), end is now+3000 and the
        // limit is 8000 ms.
        final long end = System.currentTimeMillis() + millis;
        Launcher.waitFor("time passes", millis + 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() >= end;
            }
        });
    }

    /** 等应用的直播登录 (channel_user/login) 给出 KK 用户 */
    public static void waitForLiveUser() throws Exception {
        Launcher.waitFor("live sign-in", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done as soon as the application holds any live user info, whatever its content.
                return AppApplication.getLiveUserInfo() != null;
            }
        });
    }

    /** 用户点界面上显示这段文字的那一项 (文字或接收点击的上层) */
    public static void click(Activity activity, String text) {
        // Only the activity's own window is searched; dialogs and popups need findInWindows.
        View view = Launcher.findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("not shown: " + text);
        }
        click(view);
    }

    /** 用户点这个 View (或接收点击的上层) */
    public static void click(View view) {
        // Climbs to the nearest ancestor that has a click listener. It stops at the window root,
        // whose parent is not a View, so performClick then runs on the root even if nothing there
        // listens.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** 所有窗口 (界面, 对话框, 弹出窗) 的根 View, 后打开的在前 */
    @SuppressWarnings("unchecked")
    public static List<View> windows() throws Exception {
        // Reflection on the platform's hidden WindowManagerGlobal singleton; its private mViews
        // list holds the root view of every window in the order the windows were added.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        // Copied into a new list so the reverse below never reorders the framework's own list.
        List<View> roots = new ArrayList<View>((List<View>) views.get(global));
        // Reversed so the newest window, such as a dialog over the activity, is searched first and
        // wins in findInWindows.
        Collections.reverse(roots);
        return roots;
    }

    /** 在所有窗口里找显示这段文字的 TextView, 没有则 null */
    public static TextView findInWindows(String text) throws Exception {
        // Returns the first match in newest-first order, so text shown both in a dialog and
        // beneath it resolves to the dialog.
        for (View root : windows()) {
            TextView found = Launcher.findText(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 一个 View 下所有显示的文字 */
    public static String texts(View view) {
        // Depth-first and pre-order: each TextView's text is followed by '|'. A layout holding
        // TextViews "A" then "B" gives "A|B|", and an empty text still adds a lone "|".
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
