/*
 * Runs SocketEvents against an in-process WebSocket server on a free local port. The server pushes
 * one JSON message to each new connection and queues every text it receives. The client callback
 * releases a semaphore per connection, so tests connect, wait for a permit, then check three
 * things: incoming messages reach the interceptor, outgoing messages reach the server, and a
 * dropped link comes back unless the client was closed. Delayed work is driven by advancing
 * Robolectric's main looper.
 */
package com.galmeto.kkcommon.message;

import com.galmeto.kkcommon.net.message.parser.user.UserLeftParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SocketEventsTest {
    /**
     * Filled by onMessage on the server's thread and read by the test thread with timed polls, so
     * a blocking queue carries the texts across threads.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
    /**
     * Starts with no permits and gains one per onConnected, so each tryAcquire waits for one more
     * connection and availablePermits counts connections not yet awaited.
     */
    private final Semaphore connected = new Semaphore(0);
    private WebSocketServer server;
    private SocketEvents socket;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; the bound port is read later through getPort.
        server = new WebSocketServer(new InetSocketAddress("localhost", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                // Sent on every open, reconnects included; the first test expects userId 4711 to
                // come out of its interceptor.
                conn.send("{\"MsgTag\":10010320,\"userId\":4711}");
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                received.add(message);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }
        };
        server.start();
        // start() binds on the server's own thread, so the port may still read 0 here; this polls
        // up to 250 times at 20 ms, about 5 seconds, and then just continues.
        for (int i = 0; i < 250 && server.getPort() <= 0; i++) {
            Thread.sleep(20);
        }
        socket = new SocketEvents(RuntimeEnvironment.getApplication(), 88L, 1);
        socket.setCallback(new SocketEvents.SocketEventCallback() {
            @Override
            public void onConnected() {
                connected.release();
            }
        });
    }

    @After
    public void stopServer() throws Exception {
        // The client is closed before the server stops; the second test shows that after close no
        // further connection is made.
        socket.close();
        // WebSocketServer.stop() of this version can block for good: stop it off the test thread
        Thread stopper = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    server.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A daemon thread cannot keep the JVM alive if stop hangs, and join waits at most 2
        // seconds before teardown returns regardless.
        stopper.setDaemon(true);
        stopper.start();
        stopper.join(2000);
    }

    @Test
    public void roomMessageIsParsedAndHandedToTheInterceptor() throws Exception {
        final BlockingQueue<Long> leftUsers = new LinkedBlockingQueue<Long>();
        socket.setInterceptor(new MessageInterceptor() {
            @Override
            public boolean intercept(int messageType, JSONObject jsonMessage) {
                // Only the tag the server pushes on open is parsed here; any other tag returns
                // false.
                if (messageType != 10010320) {
                    return false;
                }
                UserLeftParser parser = new UserLeftParser(jsonMessage);
                parser.parse();
                // The id goes into a queue so the test thread can wait for it with a timeout.
                leftUsers.add(parser.getUserId());
                return true;
            }
        });
        socket.connect("ws://localhost:" + server.getPort() + "/");

        assertTrue(connected.tryAcquire(5, TimeUnit.SECONDS));
        // A poll that times out returns null, which fails the comparison with 4711.
        assertEquals(Long.valueOf(4711L), leftUsers.poll(5, TimeUnit.SECONDS));

        socket.send(LoadState.buildUserInfo(4711L));
        // If nothing arrives within 5 seconds the poll gives null and building the JSONObject
        // fails the test.
        JSONObject sent = new JSONObject(received.poll(5, TimeUnit.SECONDS));
        assertEquals(10010401, sent.getInt("MsgTag"));
        assertEquals(4711L, sent.getLong("userId"));
    }

    @Test
    public void reconnectsWhenTheConnectionDropsButNotAfterClose() throws Exception {
        socket.setInterceptor(new MessageInterceptor() {
            @Override
            public boolean intercept(int messageType, JSONObject jsonMessage) {
                return true;
            }
        });
        socket.connect("ws://localhost:" + server.getPort() + "/");
        assertTrue(connected.tryAcquire(5, TimeUnit.SECONDS));

        // Closing from the server side with code 1001 stands for an unexpected drop, unlike
        // socket.close.
        for (WebSocket conn : server.connections()) {
            conn.close(1001);
        }
        boolean reconnected = false;
        // Each pass advances the main looper by one second so any delayed reconnect can run, then
        // waits up to 100 ms for onConnected; 50 passes allow about 50 seconds of looper time.
        for (int i = 0; i < 50 && !reconnected; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            reconnected = connected.tryAcquire(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(reconnected);
        assertTrue(socket.isOpen());

        socket.close();
        // Three seconds of looper time after close must bring no new connection: no permit appears
        // and isStarted stays false.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, connected.availablePermits());
        assertFalse(socket.isStarted());
    }

    /** 房间回到前台时重连 (disconnect): 随即连上, 不等意外断开时的间隔; 间隔里发出的房间请求都会丢掉 */
    @Test
    public void disconnectReconnectsAtOnce() throws Exception {
        socket.connect("ws://localhost:" + server.getPort() + "/");
        assertTrue(connected.tryAcquire(5, TimeUnit.SECONDS));

        socket.disconnect();
        boolean reconnected = false;
        for (int i = 0; i < 50 && !reconnected; i++) {
            // idleMainLooper() without a duration runs only tasks already due and does not move
            // the clock, so the reconnect must not wait for a delay.
            ShadowLooper.idleMainLooper();
            reconnected = connected.tryAcquire(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(reconnected);
    }
}
