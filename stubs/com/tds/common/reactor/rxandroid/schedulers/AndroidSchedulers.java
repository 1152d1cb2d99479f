// Stand-in for the outside common SDK's main-thread scheduler
// (com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers).
package com.tds.common.reactor.rxandroid.schedulers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class AndroidSchedulers {

    private AndroidSchedulers() {
    }

    /** Posts each task to the main Looper. */
    public static Executor mainThread() {
        Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }
}
