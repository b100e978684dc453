/*
 * Drains the inherited queue oldest first, sleeping while it is empty and passing each removed
 * item to process.
 */
package com.galmeto.kkcommon.util;

public abstract class ConsumerThread<T> extends QueueThread<T> {

	@Override
	public void add(T item) {
		super.add(item);
		notifyWaiters();
	}

	@Override
	public void run() {
		while (running) {
			if (items.size() == 0)
				waitForItems();
			// stopThread can wake the wait with nothing queued.
			if (items.size() == 0)
				continue;
			T item;
			synchronized (lock) {
				item = items.remove(0);
			}
			process(item);
		}
	}
}
