/*
 * Keeps one room's socket connection alive. connect() stores the URL and calls open(), which
 * builds a SocketClient whose listener passes incoming text to the IncomingMessageThread and
 * errors to the dispatcher; send() hands text to an OutgoingMessageThread bound to the current
 * client. When the current client closes while started is still true, the listener posts a reopen
 * on the main looper, either at once after disconnect() or after RECONNECT_DELAY. stop() clears
 * started, drops pending reopens and detaches the socket, so later close callbacks from the old
 * client do nothing. close() also switches the incoming thread to CLOSED.
 */
package com.galmeto.kkcommon.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galmeto.kkcommon.util.Logger;

import java.net.URISyntaxException;
import java.util.UUID;

/**
 * 房间长连接：收到的消息交给 IncomingMessageThread 解析分发给各房间页面，
 * 发出的消息经 OutgoingMessageThread 写到 socket；连接意外断开时自动重连，close()/stop() 之后不再重连
 */
public class SocketEvents {
    private static final String TAG = "SocketEvents";
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    /**
     * Passed to Handler.postDelayed, so it is 3000 ms between an unplanned close and the next
     * open().
     */
    private static final long RECONNECT_DELAY = 3 * 1000;

    public enum ConnectionState {
        CONNECTED, CLOSED
    }

    public interface SocketEventCallback {
        void onConnected();
    }

    private final Context context;
    private final long roomId;
    private final int roomSource;
    private final SocketListenerDispatcher dispatcher = new SocketListenerDispatcher();
    private final IncomingMessageThread incoming;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SocketClient socket;
    private OutgoingMessageThread outgoing;
    private SocketEventCallback callback;
    private String path;
    /**
     * A fresh random UUID for each successful open and null while closed, so callers can tell one
     * connection from the next.
     */
    private String connectionId;
    /**
     * True from connect() until stop(); the close listener schedules a reconnect only while it is
     * set.
     */
    private volatile boolean started;
    private volatile boolean open;
    /** disconnect() 断开的: 随即重连, 不等 RECONNECT_DELAY */
    private volatile boolean reconnectNow;

    public SocketEvents(Context context, long roomId, int roomSource) {
        this.context = context;
        this.roomId = roomId;
        this.roomSource = roomSource;
        // Created once and kept across reconnects; each open() replaces only the socket and the
        // outgoing thread.
        this.incoming = new IncomingMessageThread(context, dispatcher);
    }

    public void setCallback(SocketEventCallback callback) {
        this.callback = callback;
    }

    public void setInterceptor(MessageInterceptor interceptor) {
        incoming.setInterceptor(interceptor);
    }

    public void connect(String path) {
        this.path = path;
        started = true;
        // Resets the state that close() sets to CLOSED, so a connect() after close() dispatches
        // messages again.
        incoming.setState(ConnectionState.CONNECTED);
        open();
    }

    private void open() {
        Logger.debug(TAG, "open room=" + roomId + " source=" + roomSource + " ws=" + path);
        try {
            // Each open() builds a new client; a malformed path throws URISyntaxException into the
            // catch below, and no reconnect is scheduled for it.
            final SocketClient client = new SocketClient(path, CONNECT_TIMEOUT);
            client.setListener(new SocketListener() {
                @Override
                public void onOpen() {
                    open = true;
                    connectionId = UUID.randomUUID().toString();
                    if (callback != null) {
                        callback.onConnected();
                    }
                }

                @Override
                public void onMessage(String message) {
                    incoming.dispatch(message);
                }

                @Override
                public void onError(Exception socketError) {
                    dispatcher.onError(socketError);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    Logger.debug(TAG, "closed " + code + " " + reason);
                    open = false;
                    connectionId = null;
                    // The identity check ignores a close from a client that stop() detached or a
                    // later open() replaced, so only the current client triggers a reconnect.
                    if (started && socket == client) {
                        dispatcher.onReconnecting();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again when the runnable runs, because stop() or another
                                // open() may have happened during the delay.
                                if (started && socket == client) {
                                    open();
                                }
                            }
                        }, reconnectNow ? 0 : RECONNECT_DELAY);
                        // Cleared after posting so the next unplanned close waits the full delay
                        // again.
                        reconnectNow = false;
                    }
                }
            });
            // Assigned before connect() so the onClose identity check and send() see this client
            // as soon as connecting starts.
            socket = client;
            // A new outgoing thread is bound to each client, so send() writes to the latest
            // connection.
            outgoing = new OutgoingMessageThread(context, dispatcher, client);
            client.connect();
        } catch (URISyntaxException e) {
            Logger.error(TAG, "bad socket url " + path);
            dispatcher.onError(e);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isOpen() {
        return open;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void send(String message) {
        // Before the first connect() there is no outgoing thread and the message is dropped.
        if (outgoing != null) {
            outgoing.dispatch(message);
        }
    }

    /** 断开当前连接，随即重连 */
    public void disconnect() {
        if (socket != null) {
            // Set before close() so the onClose callback picks the zero delay.
            reconnectNow = true;
            socket.close();
        }
    }

    /** 断开且不再重连 */
    public void stop() {
        started = false;
        open = false;
        connectionId = null;
        // Removes every pending reopen runnable posted on this handler.
        handler.removeCallbacksAndMessages(null);
        if (socket != null) {
            socket.disconnect();
            // Nulling the socket makes the old client's onClose fail the socket == client check,
            // so it does not reconnect.
            socket = null;
        }
    }

    /** 关闭连接，之后收到的消息不再分发 */
    public void close() {
        stop();
        incoming.setState(ConnectionState.CLOSED);
    }
}
