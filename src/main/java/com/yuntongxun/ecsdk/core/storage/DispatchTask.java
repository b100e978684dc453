/*
 * Runnable that calls its dispatcher's onDispatch hook, then logs the key and listener it was
 * created with under EventDispatcher.TAG.
 */
package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.log.Logger;

final class DispatchTask implements Runnable{
	
	final EventDispatcher dispatcher;
	final Object key;
	final Object listener;

	DispatchTask(EventDispatcher paramEventDispatcher,
			Object paramObject1, Object paramObject2) {
		this.dispatcher = paramEventDispatcher;
		this.key = paramObject1;
		this.listener = paramObject2;
	}

	@Override
	public final void run() {
		this.dispatcher.onDispatch();
		Logger.d(EventDispatcher.TAG, "processEvent "+this.key+ " , "+this.listener);
	}
}
