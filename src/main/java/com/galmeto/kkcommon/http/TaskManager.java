/*
 * Keeps named lists of HttpTask objects and starts each accepted task on one of two thread pools.
 * add and submit file a task under the list named "all", while addToQueue uses any name and
 * creates that list on first use. A task that is not cancelled and equals one already listed is
 * dropped. Otherwise a task is listed only if not cancelled, and it then runs on PriorityExecutor
 * when cacheable, else on DefaultExecutor. remove takes a task out of every list, and all list
 * changes are synchronized on the singleton.
 */
package com.galmeto.kkcommon.http;

import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TaskManager {
	private static final String TAG = TaskManager.class.getSimpleName();
	static TaskManager instance;
	
	/**
	 * Maps a list name to its tasks. "all" is made together with the singleton, and other names
	 * are made when first enqueued.
	 */
	HashMap<String,ArrayList<HttpTask<?>>> queues = new HashMap<String, ArrayList<HttpTask<?>>>();

	private TaskManager() {}
	public static TaskManager getInstance() {
		if (instance == null)
			synchronized (TaskManager.class) {
				if (instance == null) {
					instance = new TaskManager();
					instance.queues.put("all", new ArrayList<HttpTask<?>>());
				}
			}
		return instance;
	}
	
	private synchronized void enqueueAll(HttpTask<?> task){
		enqueue(task, "all");
	}
	
	private synchronized void enqueue(HttpTask<?> task, String name){
		if(task == null){
			return;
		}
		ArrayList<HttpTask<?>> queue = instance.queues.get(name);
		if(queue == null){
			queue = new ArrayList<HttpTask<?>>();
			queues.put(name, queue);
		}
		
		// contains uses equals, which request classes override on their parameters. For example,
		// two uncancelled FollowRequest objects with the same roomId count as one task.
		if(queue.contains(task) && !task.cancelled){
			Logger.info("dev","the same task");
			return;
		}

		// A cancelled task is not listed, but it still reaches an executor below.
		if(!task.cancelled){
			queue.add(task);
		}
		
		if (task.isCacheable()) {
			if (PriorityExecutor.getInstance() != null)
				PriorityExecutor.getInstance().execute(task);
		} else {
			if (DefaultExecutor.getInstance() != null)
				DefaultExecutor.getInstance().execute(task);
		}

	}
	
	/*
	 * remove task from all queues
	 */
	public synchronized void remove(HttpTask<?> task) {
		for(ArrayList<HttpTask<?>> queue : queues.values()){
			// Walks from the end, and every entry equal to the task is removed, not only the
			// first.
			for(int i = queue.size() -1; i >= 0; i--){
				HttpTask<?> mTask = queue.get(i);
				if(mTask.equals(task)){
					queue.remove(mTask);
				}
			}
		}
	}
	
	public synchronized boolean isQueueBusy(String queue){
		ArrayList<HttpTask<?>> Q = queues.get(queue);
		if(Q != null){
			// only the first task in the queue is checked
			Iterator<HttpTask<?>> iterator = Q.iterator();
			// Only the first listed task is cancelled, and its cancel() result is returned. An
			// unknown or empty queue gives false.
			if(iterator.hasNext()){
				return iterator.next().cancel();
			}
			Q.clear();
		}
		return false;
	}
	
	/**
	 * add task queue to all，如果相同的任务就不排队
	 */
	public void add(HttpTask<?> task) {
		enqueueAll(task);
	}
	
	public void submit(HttpTask<?> task) {
		add(task);
	}

	/**
	 * add task to Q
	 */
	public void addToQueue(HttpTask<?> task, String queue) {
		enqueue(task, queue);
	}

}
