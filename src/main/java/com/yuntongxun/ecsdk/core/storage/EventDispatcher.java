/*
 * Holds pending events, each mapped to a target, and delivers them to listeners on the target's
 * thread. flush does nothing while suspendDepth is above zero. Otherwise it posts one DispatchTask
 * for each event and listener pair to a Handler on the event's Looper, then drops every listener.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.core.log.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Storage 事件派发
 */
public abstract class EventDispatcher<T/*event*/,E /*oberver*/> {
	
	static final String TAG = Logger.getLogTag(EventDispatcher.class);
	
	private int suspendDepth = 0;
	private final Hashtable<T,Object> pendingEvents = new Hashtable<T,Object>() ;
	private final CopyOnWriteArraySet<E> listeners = new CopyOnWriteArraySet<E>() ;
	
	protected abstract void onDispatch();
	
	public final boolean addListener(E listener) {
		return this.listeners.add(listener);
	}
	
	public final void flush() {
		boolean flush = this.suspendDepth <= 0;
		if (!flush) {
			return;
		}
		
		// Copying the keys lets the table change during the loop. An event removed in the meantime
		// reads back as a null target.
		Set<Object> events = new HashSet(pendingEvents.keySet());
		if (events.size() > 0) {
			Map<Object,Handler> targets = new HashMap();
			Iterator<?> i=events.iterator();
			while(i.hasNext()){
				Object event = i.next();
				Object targetName = pendingEvents.get(event);
				Iterator<E> it = listeners.iterator() ;
				while(it.hasNext()) {
					Object listener =  it.next() ;
					if (listener == null) {
						continue ;
					}
					Handler hr = null;
					if (targetName == null) {
						Logger.e(TAG, "handle listener fatal unknown bug");
					} else if ((targetName instanceof Looper)) {
						Looper target = (Looper)targetName;
						// One Handler per Looper is reused across all events in this flush.
						hr = targets.get(target);
						if (hr == null) {
							hr = new Handler(target);
						}
						targets.put(target, hr);
						hr.post(new DispatchTask(this, event, listener));
					}
				}
			}
			// Listeners are one-shot and must be re-added before the next flush. A flush that
			// found no events keeps them.
			listeners.clear();
		}
	}
	
}
