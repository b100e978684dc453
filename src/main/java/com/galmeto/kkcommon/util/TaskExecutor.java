/*
 * Singleton that runs background Runnables on one shared cached thread pool.
 */
package com.galmeto.kkcommon.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务执行器，默认使用cacheTreadPool
 */
public class TaskExecutor {
    private static TaskExecutor instance;
    /**
     * A cached pool starts new threads as needed and reuses idle ones, so it has no fixed thread
     * count.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
