/*
 * Collects server tasks so they can be cancelled together: add appends non-null tasks, and flush
 * starts a thread that cancels, through HttpManager2, each task whose status is below STATUS_DONE
 * and then clears the list.
 */
package com.galmeto.meshow.room.api;

import com.galmeto.kkcommon.server.ServerTask;

import java.util.ArrayList;

public class ReportQueue {
	private static final String TAG = ReportQueue.class.getSimpleName();
	private ArrayList<ServerTask> items;
	private Object lock = new Object();

	public ReportQueue() {
		items = new ArrayList<ServerTask>();
	}

	public void add(ServerTask task) {
		synchronized (lock) {
			if (items != null && task != null) {
				items.add(task);
			}
		}
	}
	
	// Cancels the queued tasks that are not yet done on a background thread, then empties the queue
	public void flush() {
		if (items != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The lock is held through both the loop and the clear, so add cannot change
					// the list meanwhile; a task added before this thread takes the lock is
					// handled with the rest.
					synchronized (lock) {
						for(int i = 0; i < items.size(); i++) {
							ServerTask task = items.get(i);
							if (task != null) {
								if (task.getStatus() < ServerTask.STATUS_DONE) {
									HttpManager2.getInstance().cancelTask(task);
								}
							}
						}
						
						items.clear();
					}
				}
			}).start();

		}
	}
}
