/*
 * Runs queued AbstractTask objects one at a time, in FIFO order, on its own thread. addTask
 * appends a task and wakes the worker; getTask waits on lock until a task arrives or onDestroy
 * sets stop. A task stays at the head of the queue while it runs and is removed afterwards, so
 * hasTask still finds it during execution. Cancelled tasks are dropped without running, and an
 * exception from a task is printed without ending the loop.
 */
package com.galmeto.analytics.db;

import android.os.Process;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class TaskThread extends Thread {
	private String TAG = TaskThread.class.getSimpleName();
	
	public static abstract class AbstractTask{
		/**
		 * Checked only when the task reaches the head, so cancelling a task that is already
		 * running has no effect.
		 */
		private boolean cancel = false;
		public abstract void doInBackGround();
		/**
		 * return true if task is canceled
		 * @return
		 */
		public boolean isCanceled(){
			return cancel;
		}
		/**
		 * cancel task;
		 */
		public void cancel(){
			this.cancel = true;
		}
	}
	public TaskThread(){
		try{
			// The thread starts as soon as it is constructed; an OutOfMemoryError from start is
			// only printed.
			start();
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
	}
	
	public TaskThread(int priority){
		// Instance field initializers run before this body, so this value replaces the default
		// background priority.
		mThreadPriority = priority;
		try{
			start();
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
	}
	
	protected Queue<AbstractTask> taskQueue = new LinkedBlockingQueue<AbstractTask>();
	protected Object lock = new Object();
	
	private boolean stop = false;
	/**
	 * call this on ui thread when Application or Activity or fragment onDestroy 
	 */
	public void onDestroy(){
		synchronized (lock) {
			try{
				// Waking the waiter lets getTask see stop with an empty queue and return null,
				// which ends run.
				lock.notifyAll();
				taskQueue.clear();
				stop = true;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	
	private AbstractTask getTask(){
		AbstractTask  task = null; 
		synchronized (lock) {
			while (taskQueue.size() == 0 && !stop) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt ends the wait; peek may then return null, and run simply loops
					// again.
					break;
				}
			}
			// peek, not poll: the task is removed by run only after it finishes.
			task = taskQueue.peek();
		}
		return task;
	}

	public AbstractTask addTask(AbstractTask task) {
		synchronized (lock) {
			try{
				taskQueue.add(task);
				lock.notifyAll();
			}catch(Exception e){
				// A null return tells the caller the task was not queued.
				task =null;
				e.printStackTrace();
			}
			return task;
		}
	}
	
	public boolean hasTask(AbstractTask task){
		synchronized (lock) {
			return taskQueue.contains(task);
		}
	}
	
	private int mThreadPriority = Process.THREAD_PRIORITY_BACKGROUND;
	
	@Override
	public void run() {
		// Set from inside run so the priority applies to the worker thread itself.
		Process.setThreadPriority(mThreadPriority);
		while (!stop) {
			AbstractTask  task = getTask();
			if (null != task && !task.isCanceled()) {
				try {
					task.doInBackGround();
				} catch (Exception e) {
					e.printStackTrace();
				}
				//remove task
				synchronized (lock) {
					taskQueue.remove(task);
				}
			} else if (null != task) {
				synchronized (lock) {
					taskQueue.remove(task);
				}
			}
		}
	}
}
