// Stand-in for the outside common SDK's background schedulers (com.tds.common.reactor.schedulers.Schedulers).
package com.tds.common.reactor.schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Schedulers {

    private static final ExecutorService IO = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "tds-io");
        thread.setDaemon(true);
        return thread;
    });

    private Schedulers() {
    }

    /** A shared pool of daemon threads for blocking work. */
    public static Executor io() {
        return IO;
    }

    /** A new thread for each task. */
    public static Executor newThread() {
        return runnable -> new Thread(runnable, "tds-new-thread").start();
    }
}
