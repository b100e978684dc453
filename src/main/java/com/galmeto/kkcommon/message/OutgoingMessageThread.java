/*
 * Sends outgoing text through a SocketClient, one message per doTask call, on the caller's thread.
 * When the socket is not connected, the failure is printed. If a listener is set, the failure is
 * also reported through onIntPairEvent with the tag read from the message's JSON.
 */
package com.galmeto.kkcommon.message;

import android.content.Context;
import android.os.Process;

import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.kkcommon.util.Logger;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.json.JSONException;
import org.json.JSONObject;

public class OutgoingMessageThread extends MessageThread {
	private SocketClient socket;
	private SocketListener2 listener;
	private Context context;

	public OutgoingMessageThread(Context context, SocketListener2 listener, SocketClient socket) {
		this.tag = "MessageOutThread";
		this.socket = socket;
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected void doTask(String out) {
		Logger.info(tag, "doTask->" + out);
		// A null message or a missing socket is ignored silently once the log line has run.
		if (out == null || socket == null) {
			return;
		}

		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // Only the not-connected exception is caught here; any other failure from send propagates
        // to the caller.
        try {
            socket.send(out);
        } catch (WebsocketNotConnectedException e) {
            e.printStackTrace();
            if(listener != null) {
				JSONObject json = null;
				try {
					json = new JSONObject(out);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}

				// report the unsent message's tag with code 101
				listener.onIntPairEvent(101, BaseParser.getMsgTag(json));
			}
        }
	}
}
