/*
 * Holds one process-wide cached thread pool and passes each HttpTask it is given to that pool.
 * TaskManager sends tasks here when they are not cacheable.
 */
package com.galmeto.kkcommon.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * HttpTask 的执行引擎，默认使用cacheTreadPool
 */
public class DefaultExecutor {
	private static DefaultExecutor instance;
	/**
	 * A cached pool makes new threads when needed and reuses idle ones.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	
	private DefaultExecutor(){}
	
	public static DefaultExecutor getInstance(){
		if(instance == null)
			synchronized (DefaultExecutor.class) {
				instance = new DefaultExecutor();
			}
		return instance;
	}
	
	public void execute(HttpTask<?> task){
		executor.execute(task);
	}
	
}
