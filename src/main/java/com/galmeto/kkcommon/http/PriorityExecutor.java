/*
 * Holds a second process-wide cached thread pool, apart from DefaultExecutor's. TaskManager sends
 * it the tasks whose isCacheable() is true.
 */
package com.galmeto.kkcommon.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * HttpTask 的执行引擎，默认使用cacheTreadPool
 */
public class PriorityExecutor {
	private static PriorityExecutor instance;
	/**
	 * Cacheable tasks run on these threads, not on DefaultExecutor's.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	
	private PriorityExecutor(){}
	
	public static PriorityExecutor getInstance(){
		if(instance == null)
			synchronized (PriorityExecutor.class) {
				instance = new PriorityExecutor();
			}
		return instance;
	}
	
	public void execute(HttpTask<?> task){
		executor.execute(task);
	}
	
}
