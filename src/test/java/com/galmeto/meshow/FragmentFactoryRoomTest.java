package com.galmeto.meshow;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.KKRoomActivity;
import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.meshow.kkopen.IKKOpenCallback;
import com.galmeto.meshow.kkopen.KKOpen;
import com.galmeto.meshow.kkopen.KKOpenRet;
import com.galmeto.meshow.kkopen.KKOpenRoomInfo;
import com.galmeto.meshow.kkopen.KKOpenUserInfo;
import com.galmeto.meshow.room.R;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.net.URLDecoder;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * KKRoomActivity opened the way KKOpen.openRoom starts it: the room UI comes through
 * FragmentFactory, and a chat message the room socket sends is shown in the chat list.
 * The KK servers are the test's own, reached through the proxy setting; the room socket is on localhost.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.galmeto.kkcommon"})
public class FragmentFactoryRoomTest {

    private static final long ROOM_ID = 108L;
    private static final String CHAT_TEXT = "hello from the room";

    private MockWebServer http;
    private WebSocketServer socket;
    private Intent started;

    @Before
    public void setUp() throws Exception {
        socket = new WebSocketServer(new InetSocketAddress("localhost", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                conn.send("{\"MsgTag\":10010209,\"chatType\":0,\"content\":\"" + CHAT_TEXT
                        + "\",\"sUserId\":2002,\"sNickname\":\"guest\"}");
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }
        };
        socket.start();
        for (int i = 0; i < 250 && socket.getPort() <= 0; i++) {
            Thread.sleep(20);
        }

        http = new MockWebServer();
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("softVersion=")) {
                    return json("{\"ErrTag\":0,\"roomId\":" + ROOM_ID + ",\"roomSource\":1,\"screenType\":1,"
                            + "\"ws\":\"ws://localhost:" + socket.getPort() + "/\"}");
                }
                if (paramsOf(path).optInt("FuncTag") == 40000002) {
                    return json("{\"TagCode\":\"0\",\"token\":\"tk\",\"userId\":1001,\"nickname\":\"kk\",\"gender\":1}");
                }
                return json("{\"TagCode\":\"0\"}");
            }
        });
        http.start();
        System.setProperty("http.proxyHost", http.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(http.getPort()));
        installFromChannel(RuntimeEnvironment.getApplication(), "1");
        KKOpen.getInstance().init(RuntimeEnvironment.getApplication());
    }

    // an installed APK names its channel in a META-INF entry (CommonUtil.getApkChannel reads it from sourceDir)
    static void installFromChannel(Application app, String channel) throws Exception {
        java.io.File apk = java.io.File.createTempFile("kkroom", ".apk");
        apk.deleteOnExit();
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(apk));
        zip.putNextEntry(new java.util.zip.ZipEntry("META-INF/KKChannel_" + channel + "_1"));
        zip.closeEntry();
        zip.close();
        app.getApplicationInfo().sourceDir = apk.getPath();
    }

    @After
    public void tearDown() throws Exception {
        KKOpen.getInstance().unInit();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        http.shutdown();
        // WebSocketServer.stop() of this version can block for good: stop it off the test thread
        Thread stopper = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        stopper.setDaemon(true);
        stopper.start();
        stopper.join(2000);
    }

    @Test
    public void openedRoomShowsTheFragmentFactoryRoomAndAChatFromTheSocket() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        KKOpen.getInstance().openRoom(app, new KKOpenUserInfo("kk", "open-1", "sess", 1),
                new KKOpenRoomInfo(String.valueOf(ROOM_ID), 1, 1), new IKKOpenCallback() {
                    @Override
                    public void onResult(int funcId, KKOpenRet result, Object data) {
                    }
                });
        for (int i = 0; i < 250 && started == null; i++) {
            idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("openRoom started no activity", started);

        Robolectric.buildActivity(KKRoomActivity.class, started).setup();

        BaseRoomFragment room = null;
        for (int i = 0; i < 250 && (room == null || room.getView() == null); i++) {
            idle();
            room = RoomFragmentManager.getInstance().getFragment(0);
        }
        assertTrue("room fragment is " + room, room instanceof FragmentFactory.VertFragmentDefault);

        ListView chatList = (ListView) room.getView().findViewById(R.id.chat_list);
        boolean shown = false;
        for (int i = 0; i < 250 && !shown; i++) {
            idle();
            shown = listShows(chatList, CHAT_TEXT);
        }
        assertTrue("chat message not shown", shown);
    }

    private static boolean listShows(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (viewShows(adapter.getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean viewShows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (viewShows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setBody(body);
    }

    // the request's JSON parameters: "...?parameter=<json>"
    private static JSONObject paramsOf(String path) {
        try {
            int query = path.indexOf('?');
            return new JSONObject(URLDecoder.decode(path.substring(path.indexOf('=', query) + 1), "UTF-8"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
