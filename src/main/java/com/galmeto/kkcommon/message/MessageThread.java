/*
 * Base for message workers: dispatch runs doTask synchronously on the caller's thread, and each
 * subclass sets tag for logging.
 */
package com.galmeto.kkcommon.message;

public abstract class MessageThread extends Thread {
	protected String tag = "MessageThread";

	protected MessageThread() {
	}

	protected void onStart() {

	}

	protected void dispatch(String message) {
		doTask(message);
	}

	protected abstract void doTask(String message);
}
