package com.tapsdk.moment;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared executors are built on first use. Double-checked locking on volatile fields creates each
 * one only once.
 */
public class TaskExecutor {

    private static final int POOL_SIZE = 5;
    private static final long KEEP_ALIVE_MS = 5 * 60 * 1000;
    private static volatile ExecutorService workerPool;
    private static volatile ExecutorService serialPool;
    private static volatile Handler mainHandler;

    private static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (TaskExecutor.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    private static ExecutorService getWorkerPool() {
        if (workerPool == null) {
            synchronized (TaskExecutor.class) {
                if (workerPool == null) {
                    // Five threads share an unbounded queue, so extra tasks wait instead of being
                    // rejected.
                    workerPool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, KEEP_ALIVE_MS,
                            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return workerPool;

    }

    private static ExecutorService getSerialPool() {
        if (serialPool == null) {
            synchronized (TaskExecutor.class) {
                if (serialPool == null) {
                    // A single thread runs tasks one at a time, in submission order.
                    serialPool = new ThreadPoolExecutor(1, 1, KEEP_ALIVE_MS, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return serialPool;
    }


    public static void execute(Runnable runnable) {
        getWorkerPool().execute(runnable);
    }

    public static void executeSerial(Runnable runnable) {
        getSerialPool().execute(runnable);
    }

    /**
     * Always posts to the main looper, so the task is queued even when called from the main
     * thread.
     */
    public static void runOnMain(Runnable runnable) {
        getMainHandler().post(runnable);
    }
}
