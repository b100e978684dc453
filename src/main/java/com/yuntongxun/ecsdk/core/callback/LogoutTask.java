/*
 * Runnable that ConnectController posts to perform a full logout(true) after a delay; any
 * exception is logged rather than thrown out of run.
 */
package com.yuntongxun.ecsdk.core.callback;

import com.yuntongxun.ecsdk.core.log.Logger;

final class LogoutTask implements Runnable {
	final ConnectController controller;

	LogoutTask(ConnectController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		try {
			this.controller.logout(true);
		} catch (Exception e) {
			Logger.error(ConnectController.TAG, e, "get Exception on disconnect.onLogout()");
		}
	}
}
