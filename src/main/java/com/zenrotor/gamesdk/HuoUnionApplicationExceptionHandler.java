/*
 * Process-wide uncaught-exception handler: init records the current default handler and installs
 * this singleton in its place. On a crash, the stack trace of the throwable and of each cause in
 * its chain is written into one string. That string is appended to the local log through LocalApi.
 * Control then passes to the recorded handler, or the process exits if there was none.
 */
package com.zenrotor.gamesdk;

import com.blankj.utilcode.util.CloseUtils;
import com.zenrotor.sdkjar.util.local.LocalApi;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常处理器
 */
public class HuoUnionApplicationExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static HuoUnionApplicationExceptionHandler getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and relies on
     * class initialization for thread safety.
     */
    private static class SingletonHolder {
        private static HuoUnionApplicationExceptionHandler instance = new HuoUnionApplicationExceptionHandler();
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        //保存异常日志的堆栈信息
        StringWriter stackTrace = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackTrace);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        //保存日志
        LocalApi.getInstance().appendUncaughtExceptionLog(stackTrace.toString());
        CloseUtils.closeIO(printWriter, stackTrace);
        return true;
    }

    public void init() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        handleException(e);

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            System.exit(0);
        }

    }
}
