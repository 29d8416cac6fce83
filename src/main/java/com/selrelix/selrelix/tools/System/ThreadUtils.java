/*
 * Runs work off the main thread on a shared cached pool. Delayed work waits on a single scheduler
 * thread and is then handed to the pool, so a long task never holds up the timing of other tasks.
 */
package com.selrelix.selrelix.tools.System;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 在子线程中执行任务（结果由调用方通过 Handler 回到主线程）
 */
public class ThreadUtils {

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ThreadUtils");
            // Daemon threads do not keep the JVM alive when only these tasks remain.
            thread.setDaemon(true);
            return thread;
        }
    };

    // 执行任务的线程池，任务之间互不阻塞（蓝牙分包发送会在线程里 sleep）
    private static final ExecutorService executor = Executors.newCachedThreadPool(threadFactory);
    // 只负责计时，到时后交给 executor 执行
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(threadFactory);

    public static void post(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void postDelayed(final Runnable runnable, long delayMillis) {
        // The delay counts in milliseconds from this call; a delay of zero or less runs as soon as
        // the scheduler thread is free.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                executor.execute(runnable);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }
}
