/*
 * Wraps one SocketEvents connection for a room and drives it through connect, send, disconnect,
 * reconnect, stop and close. Every method works on the shared connection field. close clears that
 * field, so the next connect builds a new connection. connect also hooks the connection's connect
 * notification, which runs a deferred interceptor callback and an optional listener.
 * setMessageCallback checks whether the connection has started: if it has, the interceptor is
 * installed at once, otherwise only when the socket connects.
 */
package com.galmeto.kkcommon.message;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.util.Logger;

/**
 * socket客户端
 *
 */

public class SocketClient2 {
    private Context context;
    SocketEvents connection;
    /**
     * Set by setMessageCallback when no connection has started yet, and run from the connected
     * notification that connect installs.
     */
    ConnectedCallback connectedCallback;
    private MessageInterceptor callback;
    private SocketEvents.SocketEventCallback listener;

    public SocketClient2 setListener(SocketEvents.SocketEventCallback listener){
        this.listener = listener;
        return this;
    }

    public SocketClient2(){

    }
    public SocketClient2(Context context)
    {
        this.context = context;
    }

    public SocketClient2 send(String message){
        if(connection!=null)
            connection.send(message);
        return this;
    }

    /**
     * A roomId of zero or less does nothing. If a started connection exists, it is only
     * disconnected when open, and path is ignored. Otherwise a new SocketEvents is built and
     * connected to path.
     */
    public SocketClient2 connect(long roomId, int roomSource, String path){
        Logger.debug("roomlife","socket connect... \n ws = "+path+"roomSource = "+roomSource+" roomid "+roomId);
        if(roomId > 0) {
            if (connection!=null && connection.isStarted()) {
                if (connection.isOpen()) {
                    connection.disconnect();
                }
            } else {
                connection = new SocketEvents(context, roomId,roomSource);
                connection.setCallback(new SocketEvents.SocketEventCallback() {
                    @Override
                    public void onConnected() {
                        if(connectedCallback!=null)connectedCallback.onConnected();
                        if(listener!=null)listener.onConnected();
                    }
                });
                connection.connect(path);
            }
        }
        return this;
    }

    /**
     * With openReconnect true, the disconnect happens only while the connection is open; with
     * false it is called regardless of state.
     */
    public SocketClient2 disconnect(boolean openReconnect){
        if (openReconnect) {
            if (connection.isOpen()) {
                connection.disconnect();
            }
        } else {
            connection.disconnect();
        }
        return this;
    }

    /**
     * Connected means the connection has reported a non-empty connection id, not merely that it
     * exists.
     */
    public boolean isConnected(){
        return connection != null && !TextUtils.isEmpty(connection.getConnectionId());
    }


    public SocketClient2 setMessageCallback(MessageInterceptor callback){
        // Once a callback is stored, later arguments are ignored; the stored one is applied now or
        // on the next connect notification.
        if(this.callback == null){
            this.callback = callback;
        }
        if(connection!=null && connection.isStarted()){
            connection.setInterceptor(this.callback);
        }else {
            connectedCallback=new ConnectedCallback() {
                @Override
                public void onConnected() {
                    connection.setInterceptor(SocketClient2.this.callback);
                }
            };
        }
        return this;
    }

    //重连
    public void reconnect() {
        if(connection!=null && connection.isOpen()) {
            disconnect(true);
        }
    }

    /**
     * 关闭连接
     */
    public void close(){
        if(connection!=null) {
            connection.close();
            // Clearing the field makes the next connect build a new SocketEvents instead of
            // reusing this one.
            connection=null;
        }
    }

    public void stop(){
        if(connection!=null) {
            connection.stop();
        }
    }

    interface ConnectedCallback{
        void onConnected();
    }
}
