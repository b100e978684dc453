/*
 * Wraps the Java-WebSocket client and forwards its open, message, error and close callbacks to one
 * SocketListener when one is set; with no listener the callbacks are dropped. disconnect and
 * clearListener both detach that listener, and disconnect also closes the connection.
 */
package com.galmeto.kkcommon.message;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public class SocketClient extends WebSocketClient {

    private SocketListener listener;

    public SocketClient(String url, int socketConnectTimeOut) throws URISyntaxException {
        // Uses the Draft_17 protocol draft, no extra headers and the given connect timeout. A
        // malformed URL throws URISyntaxException from the URI constructor.
        super(new URI(url), new Draft_17(), null, socketConnectTimeOut);
    }

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is cleared before close, so the close callback that follows is not forwarded.
     */
    public void disconnect() {
        if (null != listener) {
            listener = null;
        }
        if (null != this) {
            close();
        }
    }

    @Override
    public void onMessage(String message) {
        if (null != listener) {
            listener.onMessage(message);
        }
    }

    @Override
    public void onError(Exception ex) {
        if (null != listener) {
            listener.onError(ex);
        }
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        if (null != listener) {
            listener.onOpen();
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        if (null != listener) {
            listener.onClose(code, reason, remote);
        }
    }
    
    public void clearListener() {
        if (null != listener) {
            listener = null;
        }
    }

}
