/*
 * Receives the open, text message, error and close events that SocketClient forwards.
 */
package com.galmeto.kkcommon.message;

public interface SocketListener {
    void onClose(int code, String reason, boolean remote);

    void onError(Exception socketError);

    void onMessage(String message);

    void onOpen();
}
