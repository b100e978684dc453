package com.cyvimex.dalewang.ui.main.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.tablayout.CommonTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void serveTheAppsHosts() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.endsWith("mod=bootstart4")) {
                    return ok("{\"blocklist\":[],\"setting_Bean\":{\"index_bottom_text\":\"看点\","
                            + "\"hot_community_name\":[],\"hot_community_param\":[]}}");
                } else if (path.endsWith("/GetLuanch_Advert")) {
                    return ok("{\"game_status\":\"0\",\"list\":[]}");
                } else if (path.endsWith("mod=startup") || path.endsWith("/first_start")) {
                    return ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServing() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    private static MockResponse ok(String data) {
        return new MockResponse().setBody("{\"errcode\":\"0\",\"errmsg\":\"\",\"data\":" + data + "}");
    }

    @Test
    public void startReachesMainActivityWithTheServersTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Launcher.open(launch);
        assertEquals(SplashActivity2.class.getName(), Launcher.nextActivity(app, 10000).getComponent().getClassName());

        Launcher.open(launch);
        Intent next = Launcher.nextActivity(app, 30000);
        MainActivity main = (MainActivity) Launcher.open(next).get();

        CommonTabLayout tabs = (CommonTabLayout) main.findViewById(R.id.ctab_layout);
        assertEquals(5, tabs.getChildCount());
        assertEquals("看点", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals(View.GONE, tabs.getChildAt(3).getVisibility());
    }
}
