/*
 * Keeps one WebView created ahead of time so that getWebView can usually hand out a ready view.
 * Every view is built on a MutableContextWrapper around the application context. getWebView points
 * that wrapper at the caller's context, hands the view out and schedules the next one; if no view
 * is ready, it builds one on the spot. Created views are tracked through weak references so
 * releaseWebView and destroyAll can destroy them. destroyAll does nothing until init has run, and
 * the pool's monitor guards the shared fields, including inside the posted cleanup.
 */
package com.tencent.klevin.ads.widget.pool;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class WebViewPool {

    /**
     * These are weak references, so a view dropped by its user can be collected; the prewarmed
     * view stays alive through currentWebView.
     */
    private List<WeakReference<PooledWebView>> pooledWebViews = new ArrayList<>();
    private PooledWebView currentWebView = null;
    private volatile boolean initialized = false;
    /**
     * scheduleWebViewCreation adds a task only when both queues are empty, so at most one creation
     * is pending at a time.
     */
    private Queue<IdleCreateTask> idleTasks = new LinkedBlockingQueue<>();
    private Queue<CreateWebViewTask> createTasks = new LinkedBlockingQueue<>();

    /**
     * Called from the scheduled tasks; it takes the lock because getWebView and destroyAll read
     * these fields. A newly built view replaces currentWebView.
     */
    private synchronized void createNewWebView(Context context) {
        PooledWebView webView = createWebView(new MutableContextWrapper(context.getApplicationContext()));
        KlevinLog.log("KLEVINSDK_WebViewPool", "createNewWebView: " + webView);
        if (null != webView) {
            pooledWebViews.add(new WeakReference<>(webView));
            currentWebView = webView;
            KlevinLog.log("KLEVINSDK_WebViewPool", "createNewWebView add webview: " + currentWebView);
        }
    }

    private void scheduleWebViewCreation(Context context) {
        if (idleTasks.size() == 0 && createTasks.size() == 0) {
            // On the main thread the view is built once the main message queue goes idle;
            // elsewhere it is posted through ThreadUtils after 2000 ms. The idle queue is kept in
            // the task so destroyAll can unregister the handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // 主线程则加入idle中
                IdleCreateTask task = new IdleCreateTask(this, context, Looper.myQueue());
                Looper.myQueue().addIdleHandler(task);
                idleTasks.add(task);
            } else {
                // 非主线程则延迟创建
                CreateWebViewTask task = new CreateWebViewTask(this, context);
                ThreadUtils.postDelayed(task, 2000L);
                createTasks.add(task);
            }
        }
    }

    synchronized public void init(Context context) {
        KlevinLog.log("KLEVINSDK_WebViewPool", "init");
        // Repeated calls return here, so only the first call schedules the initial view.
        if (initialized) {
            return;
        }
        scheduleWebViewCreation(context.getApplicationContext());
        initialized = true;
    }

    synchronized public PooledWebView getWebView(Context context) {
        PooledWebView webView;
        // 优先使用预先创建好的WebView
        if (null != currentWebView && rebindContext(currentWebView, context)) {
            webView = currentWebView;
            // Cleared before scheduling so the view just handed out cannot go to a second caller.
            currentWebView = null;
            scheduleWebViewCreation(context.getApplicationContext());
        } else {
            KlevinLog.log("KLEVINSDK_WebViewPool", "create new webview on current thread");
            // 懒加载方式，当前没有WebView可用，则创建
            webView = createWebView(new MutableContextWrapper(context.getApplicationContext()));
            if (null != webView) {
                // Bound to the caller's context like the prewarmed path, but it is not stored in
                // currentWebView.
                rebindContext(webView, context);
                pooledWebViews.add(new WeakReference<>(webView));
                KlevinLog.log("KLEVINSDK_WebViewPool", "createNewWebView: " + webView);
            }
        }
        KlevinLog.log("KLEVINSDK_WebViewPool", "getWebView: " + webView);
        return webView;
    }

    private void resetWebView(PooledWebView webView) {
        if (null != webView) {
            webView.loadUrl("about:blank");
            View innerWebView = webView.getWebView();
            if (null != innerWebView) {
                if (null != innerWebView.getParent()) {
                    ((ViewGroup) innerWebView.getParent()).removeView(innerWebView);
                }
            }
        }
    }

    /**
     * Returns true only when the inner view's context is a MutableContextWrapper, whose base is
     * then swapped to the given context; on false, the view is left untouched.
     */
    private boolean rebindContext(PooledWebView webView, Context context) {
        boolean res = false;
        if (null != webView && null != webView.getWebView() && null != webView.getWebView().getContext()) {
            Context baseContext = webView.getWebView().getContext();
            if (baseContext instanceof MutableContextWrapper) {
                ((MutableContextWrapper)baseContext).setBaseContext(context);
                res = true;
            }
        }
        return res;
    }

    /**
     * Compares by identity and destroys each entry that refers to the given view; a view not in
     * the list is neither removed nor destroyed.
     */
    private void removeWebView(PooledWebView webView) {
        Iterator<WeakReference<PooledWebView>> it = pooledWebViews.iterator();
        while (it.hasNext()) {
            WeakReference<PooledWebView> ref = it.next();
            PooledWebView pooledWebView = null;
            if (null != ref) {
                pooledWebView = ref.get();
            }
            if (pooledWebView != null && pooledWebView == webView) {
                pooledWebView.destroySafely();
                KlevinLog.log("KLEVINSDK_WebViewPool", "releaseWebView: " + pooledWebView);
                it.remove();
            }
        }
    }

    synchronized public void releaseWebView(PooledWebView webView, Context context) {
        KlevinLog.log("KLEVINSDK_WebViewPool", "releaseWebView: " + webView);
        resetWebView(webView);
        // The wrapper is pointed back at the application context before destruction, so it no
        // longer refers to the caller's context.
        rebindContext(webView, context.getApplicationContext());
        removeWebView(webView);
    }

    private PooledWebView createWebView(MutableContextWrapper context) {
        PooledWebView webView = new WebViewFactory(context).create();
        onWebViewCreated(webView);
        return webView;
    }

    synchronized public void destroyAll() {
        // Does nothing before init. Pending tasks are cancelled under the lock, and views are
        // destroyed later in a posted runnable that takes the lock again.
        if (!initialized) {
            return;
        }
        // Idle handlers are removed from the queue they were registered on, so they cannot fire
        // after teardown.
        Iterator<IdleCreateTask> tasks = idleTasks.iterator();
        while (tasks.hasNext()) {
            IdleCreateTask task = tasks.next();
            if (task.queue != null) {
                task.queue.removeIdleHandler(task);
            }
            tasks.remove();
        }
        Iterator<CreateWebViewTask> createTs = createTasks.iterator();
        while (createTs.hasNext()) {
            CreateWebViewTask task = createTs.next();
            ThreadUtils.removeCallbacks(task);
            createTs.remove();
        }
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (WebViewPool.this) {
                        // Destroyed and then cleared, so a later getWebView builds a new view
                        // instead of handing out a destroyed one.
                        if (currentWebView != null) {
                            removeWebView(currentWebView);
                            currentWebView = null;
                        }
                        Iterator<WeakReference<PooledWebView>> it = pooledWebViews.iterator();
                        while (it.hasNext()) {
                            WeakReference<PooledWebView> ref = it.next();
                            PooledWebView webView = null;
                            if (null != ref) {
                                webView = ref.get();
                            }
                            if (webView != null) {
                                webView.destroySafely();
                                KlevinLog.log("KLEVINSDK_WebViewPool", "releaseWebViews: " + webView);
                                it.remove();
                            }
                        }
                    }
                } catch (Throwable t) {
                    KlevinManager.reportException(t);
                }
            }
        });
    }

    /**
     * Called after an idle task has built its view, which frees the slot so a later getWebView can
     * schedule another creation.
     */
    synchronized private void removeIdleTask(IdleCreateTask task) {
        if (null == task) {
            return;
        }
        if (idleTasks.contains(task)) {
            idleTasks.remove(task);
        }
    }

    private void removeCreateTask(CreateWebViewTask task) {
        if (null == task) {
            return;
        }
        if (createTasks.contains(task)) {
            createTasks.remove(task);
        }
    }

    /**
     * Builds one view when the queue goes idle; returning false makes the queue drop the handler
     * after its first run.
     */
    private static class IdleCreateTask implements MessageQueue.IdleHandler {
        /**
         * Weak, so a pending task does not keep the pool alive; once the pool is collected, the
         * task does nothing.
         */
        private WeakReference<WebViewPool> poolRef;
        private Context context;
        private MessageQueue queue;

        @Override
        public boolean queueIdle() {
            WebViewPool pool = null;
            if (null != poolRef) {
                pool = poolRef.get();
            }
            if (null != pool) {
                pool.createNewWebView(context);
                pool.removeIdleTask(this);
            }
            return false;
        }

        private IdleCreateTask(WebViewPool pool, Context context, MessageQueue queue) {
            this.poolRef = new WeakReference<>(pool);
            this.context = context;
            this.queue = queue;
        }
    }

    /**
     * Used off the main thread; any Throwable thrown during creation is reported through
     * KlevinManager and does not propagate.
     */
    private static class CreateWebViewTask implements Runnable {
        private WeakReference<WebViewPool> poolRef;
        private Context context;

        @Override
        public void run() {
            try {
                WebViewPool pool = null;
                if (null != poolRef) {
                    pool = poolRef.get();
                }
                if (null != pool) {
                    pool.createNewWebView(context);
                    pool.removeCreateTask(this);
                }
            } catch (Throwable t) {
                KlevinManager.reportException(t);
            }
        }

        private CreateWebViewTask(WebViewPool pool, Context context) {
            this.poolRef = new WeakReference<>(pool);
            this.context = context;
        }
    }

    /**
     * Called with every view built by createWebView; its body is empty.
     */
    private void onWebViewCreated(PooledWebView webView) {
    }
}
