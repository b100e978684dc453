/*
 * Base thread holding a shared item list guarded by one lock object; add, clear and stopThread
 * take that lock, and waiting callers block on it until an item arrives or running turns false.
 */
package com.galmeto.kkcommon.util;

import java.util.ArrayList;
import java.util.List;

public abstract class QueueThread<T> extends Thread {
	protected List<T> items = new ArrayList<T>();
	protected Boolean running = true;
	Object lock = new Object();

	public void add(T item) {
		synchronized (lock) {
			items.add(item);
			lock.notifyAll();
		}
	}

	public abstract void process(T item);

	public List<T> getItems() {
		return items;
	}

	public void waitForItems() {
		synchronized (lock) {
			try {
				// Looping guards against spurious wakeups; an interrupt ends the wait early after
				// printing the trace.
				while (running && items.isEmpty()) {
					lock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void stopThread() {
		synchronized (lock) {
			running = false;
		}
		notifyWaiters();
	}

	public void clear() {
		synchronized (lock) {
			items.clear();
		}
	}

	public void notifyWaiters() {
		synchronized (lock) {
			lock.notifyAll();
		}
	}
}
