/*
 * Checks where Api sends its requests, using a MockWebServer set as the JVM HTTP proxy. The
 * request line of each login call shows the base address chosen by each hostType. Between tests
 * the proxy properties and the wallet head are cleared. The wallet client adds the Authorization
 * header when the head is set with 10 and not when it is set with 0. The default client never adds
 * it.
 */
package com.cyvimex.dalewang.api;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 每种 hostType 的请求发往 ApiConstants.getHost 的地址; 服务器经 JVM 的代理设置由本地 MockWebServer 充当
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Through an HTTP proxy the client sends the absolute URL, so the recorded request line
        // holds the scheme and host the app asked for, not the mock server's own address.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // Resets the static wallet head so a token set in one test does not reach the next.
        AppApplication.setWalletHead(null, 0);
        server.shutdown();
    }

    private RecordedRequest login(int hostType) throws Exception {
        // One canned reply is queued per call. The call must parse uid "7" from it, and
        // takeRequest then returns the request that consumed that reply.
        server.enqueue(new MockResponse().setBody("{\"errcode\":\"0\",\"data\":{\"uid\":\"7\"}}"));
        assertEquals("7", Api.getDefault(hostType).getLoginDetail("{}").toBlocking().first().data.getUid());
        return server.takeRequest();
    }

    @Test
    public void eachHostTypeReachesItsBaseUrl() throws Exception {
        // These two values are read from the app's string resources rather than hard-coded, so the
        // expected URLs for types 2 and 3 follow the resources.
        String ip = RuntimeEnvironment.getApplication().getString(R.string.baseIP);
        String version = RuntimeEnvironment.getApplication().getString(R.string.ht_verson);
        assertEquals("POST http://www.appmaker.example/api_index/index/device/common/version/3.0/mod/common/act/index.php?mod=login HTTP/1.1",
                login(1).getRequestLine());
        assertEquals("POST http://" + ip + "/cyvimex/" + version + "/index.php?mod=login HTTP/1.1", login(2).getRequestLine());
        assertEquals("POST http://" + ip + "/cyvimex/manage/index.php?mod=login HTTP/1.1", login(3).getRequestLine());
        assertEquals("POST http://common.api.appmaker.example/android/3.0/index.php?mod=login HTTP/1.1", login(5).getRequestLine());
        assertEquals("POST http://juhe.appmaker.example/index.php?mod=login HTTP/1.1", login(6).getRequestLine());
        assertEquals("POST http://www.appmaker.example/index.php?mod=login HTTP/1.1", login(8).getRequestLine());
        assertEquals("POST http://api.kktv1.com:8080/index.php?mod=login HTTP/1.1", login(9).getRequestLine());
        // The JSON string passed to getLoginDetail must arrive as the request body unchanged.
        assertEquals("{}", login(2).getBody().readUtf8());
    }

    @Test
    public void walletClientSendsTheWalletTokenUntilItExpires() throws Exception {
        AppApplication.setWalletHead("bearer abc", 10);
        server.enqueue(new MockResponse().setBody("{\"errcode\":\"0\"}"));
        server.enqueue(new MockResponse().setBody("{\"errcode\":\"0\"}"));
        // Two replies are queued for two calls: first through the wallet client, then through the
        // default client. takeRequest returns their requests in that same order.
        Api.getWallDefault(9).getRoomInfo(88, 1).toBlocking().first();
        Api.getDefault(9).getRoomInfo(88, 1).toBlocking().first();
        RecordedRequest wallet = server.takeRequest();
        assertEquals("GET http://api.kktv1.com:8080/meShow/external/getRoomDetail?roomId=88&channel=1 HTTP/1.1", wallet.getRequestLine());
        assertEquals("bearer abc", wallet.getHeader("Authorization"));
        assertNull(server.takeRequest().getHeader("Authorization"));

        // With 0 as the second argument, the same wallet client is expected to send no
        // Authorization header.
        AppApplication.setWalletHead("bearer abc", 0);
        server.enqueue(new MockResponse().setBody("{\"errcode\":\"0\"}"));
        Api.getWallDefault(9).getRoomInfo(88, 1).toBlocking().first();
        assertNull(server.takeRequest().getHeader("Authorization"));
    }
}
