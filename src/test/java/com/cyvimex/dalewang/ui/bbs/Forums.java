/*
 * Steps shared by forum tests, built on Launcher. openForum clicks the second bottom tab and waits
 * until the current page's RecyclerView shows titles, and titles and clickRow work on that list.
 * openThread builds a thread screen and stores in PAGES the URL its WebView loaded during create;
 * pageUrl reads it back. bridgeCalls parses myjs calls from page HTML obtained with fetch. follow
 * then invokes the matching method, by reflection, on the JavaScript interface object registered
 * under myjs, with the same arguments the page would pass.
 */
package com.cyvimex.dalewang.ui.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.bbs.fragment.BbsIndexFragment;
import com.cyvimex.dalewang.ui.bbs.fragment.BbsThreadFragment;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.x5.X5BbsWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** 社区测试共用的几步: 打开社区 tab, 读列表里显示的标题, 帖子页的 WebView 和它的 JS 接口, 从服务器取帖子页 */
public class Forums {

    /** 用户点底部的 "社区" tab, 等帖子列表显示出来; 返回社区页 */
    public static BbsIndexFragment openForum(MainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.ctab_layout)).getChildAt(1).performClick();
        // A one-element array lets the anonymous Callable read the fragment found here. If several
        // BbsIndexFragments are attached, the last one in the list is used.
        final BbsIndexFragment[] forum = new BbsIndexFragment[1];
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BbsIndexFragment) {
                forum[0] = (BbsIndexFragment) fragment;
            }
        }
        Launcher.waitFor("the forum's thread list", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The checks run in this order, so list and titles are reached only after the
                // fragment has a view and the pager has a list.
                return forum[0].getView() != null && list(forum[0]) != null && !titles(list(forum[0])).isEmpty();
            }
        });
        return forum[0];
    }

    /** 社区页当前 tab 的帖子列表 */
    public static RecyclerView list(BbsIndexFragment forum) {
        ViewPager pager = (ViewPager) forum.getView().findViewById(R.id.viewPager);
        BbsThreadFragment page = (BbsThreadFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return (RecyclerView) page.getScrollableView();
    }

    /** 列表里显示着的各行标题, 自上而下 */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<String>();
        // Only rows currently laid out are children of the RecyclerView, so rows scrolled off
        // screen are not included. Each row is searched for both title ids, so it can add a title
        // from either layout.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.multi_text_title, R.id.left_text_title}) {
                View title = Launcher.findShown(list.getChildAt(i), id);
                if (title != null) {
                    titles.add(((TextView) title).getText().toString());
                }
            }
        }
        return titles;
    }

    /** 用户点列表里显示这段文字的那一行 */
    public static void clickRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Launcher.findText(list.getChildAt(i), text) != null) {
                // The click goes to the row's root view, the first row whose visible text contains
                // the string.
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    /** 界面里的帖子页 WebView 装载的系统 WebView (X5 内核不在时它用系统 WebView) */
    public static android.webkit.WebView webView(Activity activity) {
        X5BbsWebView x5 = find(activity.getWindow().getDecorView(), X5BbsWebView.class);
        return (android.webkit.WebView) x5.getView();
    }

    /**
     * Maps each thread screen instance to the URL recorded for it by openThread.
     */
    private static final Map<Activity, String> PAGES = new HashMap<Activity, String>();

    /** 宿主按 intent 建立帖子页, 记下 WebView 这时得到的页面网址 (之后 App 只调页面里的函数), 再让它显示出来 */
    public static ThreadInfoActivity openThread(Intent intent) {
        ActivityController<ThreadInfoActivity> controller = Launcher.track(Robolectric.buildActivity(ThreadInfoActivity.class, intent)).create();
        // The URL is read between create and start, so it is the one loaded during create, before
        // later lifecycle steps can load anything else.
        PAGES.put(controller.get(), shadowOf(webView(controller.get())).getLastLoadedUrl());
        // These calls finish the lifecycle that setup would otherwise run in a single step.
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller.get();
    }

    /** 帖子页的 WebView 装载的页面网址 */
    public static String pageUrl(Activity thread) {
        return PAGES.get(thread);
    }

    /** 页面的链接调用 window.myjs 的一个方法, 如页面那样 */
    public static void callBridge(Activity activity, String method, String... args) throws Exception {
        // The shadow returns the object the screen registered with addJavascriptInterface under
        // the name myjs.
        Object bridge = shadowOf(webView(activity)).getJavascriptInterface("myjs");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        // Every parameter is looked up as String, so the method must take exactly args.length
        // strings. setAccessible allows calling a public method declared on a non-public class.
        java.lang.reflect.Method call = bridge.getClass().getMethod(method, types);
        call.setAccessible(true);
        call.invoke(bridge, (Object[]) args);
    }

    /** 页面里调用 myjs 的各处 (链接与脚本): 方法名和参数 */
    public static List<List<String>> bridgeCalls(String page) {
        // Entities are decoded so that calls inside attribute values read like script. &amp; is
        // replaced last, so &amp;quot; becomes &quot; and not a quote.
        String text = page.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        List<List<String>> calls = new ArrayList<List<String>>();
        // The pattern captures the method name after myjs. and stops at the opening parenthesis;
        // the arguments are then read by hand.
        Matcher call = Pattern.compile("myjs\\.(\\w+)\\(").matcher(text);
        while (call.find()) {
            List<String> args = new ArrayList<String>();
            args.add(call.group(1));
            int at = call.end();
            // Reads consecutive single-quoted arguments, copying the character after a backslash
            // as it is. After each closing quote, commas and spaces are skipped. For example,
            // myjs.open('a', 'b\'c') yields [open, a, b'c].
            while (at < text.length() && text.charAt(at) == '\'') {
                StringBuilder arg = new StringBuilder();
                for (at++; text.charAt(at) != '\''; at++) {
                    arg.append(text.charAt(at) == '\\' ? text.charAt(++at) : text.charAt(at));
                }
                args.add(arg.toString());
                at++;
                while (text.charAt(at) == ',' || text.charAt(at) == ' ') {
                    at++;
                }
            }
            // Calls with no quoted arguments, such as ones passing variables, are left out.
            if (args.size() > 1) {
                calls.add(args);
            }
        }
        return calls;
    }

    /** 页面里调用这个方法 (参数含这段文字) 的链接, 如页面那样调用它; 返回它的参数 */
    public static List<String> follow(Activity activity, String page, String method, String containing) throws Exception {
        for (List<String> call : bridgeCalls(page)) {
            // The text is matched against the list's toString, so it can hit the method name or
            // any argument. [open, a, b'c] contains "b'c".
            if (call.get(0).equals(method) && call.toString().contains(containing)) {
                // The arguments without the method name become the String varargs, and the same
                // arguments are returned to the caller.
                callBridge(activity, method, call.subList(1, call.size()).toArray(new String[0]));
                return call.subList(1, call.size());
            }
        }
        throw new AssertionError("no myjs." + method + " with " + containing + " in the page");
    }

    /** 像 WebView 那样从服务器 (经代理) 取 WebView 得到的网址 */
    public static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies until read returns -1 at end of stream. The connection uses the proxy set in the
        // JVM properties, as the app's own requests do.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The body is decoded as UTF-8 whatever charset the response declares.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** 手机里的一张照片 (选图界面返回它的路径) */
    public static String photo(String name, int color) throws IOException {
        // A 40 by 30 pixel bitmap filled with one color, so test photos are small and can be told
        // apart by color.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The file goes in the JVM temp directory under the given name, replacing any earlier file
        // with that name.
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    @SuppressWarnings("unchecked")
    public static <T> T find(View view, Class<T> type) {
        // Depth-first search starting with the view itself, returning the first view in child
        // order that is an instance of type, or null if none is.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
