/*
 * One Robolectric test opens the fourth bottom tab and waits for its X5 web view. It checks that
 * the platform WebView behind it was told to load the game_url from the server's "start" object.
 * It then fetches that URL itself, using the local ApiServer as an HTTP proxy, and checks the page
 * text. read collects a stream into a UTF-8 string.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 梦游: 网页载入服务器给的游戏地址, 服务器送出那一页 */
@RunWith(RobolectricTestRunner.class)
public class DreamGameFragmentTest {
    private ApiServer server;

    @Before
    public void serve() throws Exception {
        server = Launcher.serve(0);
    }

    @After
    public void stop() {
        Launcher.stop(server);
    }

    @Test
    public void gameTabLoadsTheServersGamePage() throws Exception {
        MainActivity main = Launcher.startApp();
        ((ViewGroup) main.findViewById(R.id.ctab_layout)).getChildAt(3).performClick();
        final View root = main.getWindow().getDecorView();
        Launcher.waitFor("game tab shown", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Launcher.findShown(root, R.id.wbv_x5) != null;
            }
        });
        View x5 = Launcher.findShown(root, R.id.wbv_x5);
        String url = server.store.object("start").get("game_url").getAsString();
        // getView() is cast to the platform WebView so that Robolectric's shadow can report the
        // last URL passed to it.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) x5).getView();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // 网页由服务器送出 (X5 在这里不取网页): 经代理取来
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection(
                new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
        assertEquals(200, page.getResponseCode());
        assertTrue(read(page.getInputStream()).contains("梦游小游戏"));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream; the > 0 test also stops on 0, which read(byte[])
        // returns only for a zero-length buffer.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
