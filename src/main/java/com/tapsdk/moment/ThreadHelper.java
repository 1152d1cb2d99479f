/*
 * Provides three lazily created ways to run work: a shared pool of five worker threads, a
 * one-thread executor, and a Handler on the main looper. Each getter uses double-checked locking
 * on a volatile field, so concurrent first callers share a single instance. Both executors use an
 * unbounded LinkedBlockingQueue, so extra tasks wait in the queue instead of starting more
 * threads.
 */
package com.tapsdk.moment;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadHelper {
    private static final int corePoolSize = 5;
    private static final long keepAliveMillis = 300000L;

    private static volatile ExecutorService workerPool;
    private static volatile ExecutorService singlePool;
    private static volatile Handler mainHandler;

    private static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (ThreadHelper.class) {
                // The second check under the lock stops two threads that both saw null from each
                // creating a Handler.
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    private static ExecutorService getWorkerPool() {
        if (workerPool == null) {
            synchronized (ThreadHelper.class) {
                if (workerPool == null) {
                    // With core and maximum size both five and an unbounded queue, no more than
                    // five tasks run at once and a sixth waits for a free thread.
                    workerPool = new ThreadPoolExecutor(
                            corePoolSize,
                            corePoolSize,
                            keepAliveMillis,
                            TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>()
                    );
                }
            }
        }
        return workerPool;
    }

    private static ExecutorService getSinglePool() {
        if (singlePool == null) {
            synchronized (ThreadHelper.class) {
                if (singlePool == null) {
                    // One thread and a FIFO queue make tasks run one at a time in the order they
                    // were submitted.
                    singlePool = new ThreadPoolExecutor(
                            1,
                            1,
                            keepAliveMillis,
                            TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>()
                    );
                }
            }
        }
        return singlePool;
    }

    public static void executeOnWorker(Runnable command) {
        getWorkerPool().execute(command);
    }

    public static void executeOnSingle(Runnable command) {
        getSinglePool().execute(command);
    }

    public static void postToMain(Runnable command) {
        // The Runnable runs later on the main looper, even when the caller is already on the main
        // thread.
        getMainHandler().post(command);
    }
}
