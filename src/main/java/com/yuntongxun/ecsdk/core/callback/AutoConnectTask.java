/*
 * Runnable that lets the scheduler run the controller's autoConnect attempt; its boolean result is
 * dropped.
 */
package com.yuntongxun.ecsdk.core.callback;

final class AutoConnectTask implements Runnable {
	final ConnectController controller;
	
	AutoConnectTask(ConnectController controller){
		this.controller = controller;
	}

	@Override
	public final void run(){
		this.controller.autoConnect() ;
	}
}
