/*
 * Receives friend notifications from the shared websocket service and hands them one at a time to
 * WebSocketMessageHandler on the main thread. onMessage parses each frame and queues it. A
 * background handle thread takes a frame from the queue, posts it to mainHandler, then waits on
 * lock until the handler's release callback notifies it or 5 seconds pass, which paces dispatch.
 * Connection events become success, failure or 401 error results sent through the same handler,
 * and stop tears down the thread, the queue and the connection.
 */
package com.tapsdk.friends.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.AppStateMonitor;
import com.tapsdk.friends.FriendsClient;
import com.tapsdk.friends.ResultCallback;
import com.tapsdk.friends.error.FriendError;
import com.tapsdk.friends.model.FriendWebSocketMessage;
import com.tapsdk.friends.support.FriendsLog;
import com.tds.common.entities.TapConfig;
import com.tds.common.websocket.TDSWebSocketService;
import com.tds.common.websocket.WebSocketEventListener;
import com.tds.common.websocket.WebSocketMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 负责接收、解析好友相关的websocket消息
 */
public class WebSocketFriendClient implements WebSocketEventListener {

    private static final int MSG_RESTART_HANDLE =   0x0603;
    private static final int MSG_DISPATCH_FRAME =   0x0601;

    private static final int MSG_SEND_RESULT    =   0x0605;

    public static WebSocketFriendClient getInstance(){
        return WebSocketFriendClient.InstanceHolder.INSTANCE.instance;
    }

    /**
     * The current handle thread; startHandleThread replaces it when it is missing, interrupted or
     * dead.
     */
    private Thread handleThread;

    private Runnable handleRunnable;

    /**
     * Numbers thread names in start order: webSocketThread0, webSocketThread1 and so on.
     */
    private int threadIndex = 0;

    /**
     * Wakes the handle thread only while it is in its timed wait after a dispatch. In any other
     * state, such as blocked on take, nothing is notified.
     */
    private void notifyHandleLock(){
        try{
            if(handleThread != null && handleThread.getState() == Thread.State.TIMED_WAITING){
                FriendsLog.logDebug("---release address thread lock---");
                synchronized(lock){
                    lock.notify();
                }
            }
            else{
                FriendsLog.logDebug("---cancel release address thread lock ---");
            }
        }
        catch(Exception e){
            FriendsLog.logError("websocket release lock error e=" + e.getMessage());
        }
    }

    /**
     * Passed with each dispatched frame so that finishing the frame, with success or error, lets
     * the handle thread move on before its 5 second timeout.
     */
    private ResultCallback createReleaseCallback(){
        return new ResultCallback() {
            @Override
            public void onError(FriendError error) {
                FriendsLog.logDebug("handle ws message error : " + error);
                notifyHandleLock();
            }

            @Override
            public void onSuccess(Object result) {
                notifyHandleLock();
            }
        };
    }

    /**
     * Bounded, fair queue of up to 500 frames between the websocket callback and the handle
     * thread.
     */
    private final ArrayBlockingQueue<FriendWebSocketMessage> messageQueue;

    private final Object lock;

    private final TDSWebSocketService webSocketService;

    private long openTime = 0;

    private long lastEventTime = 0;


    public long getOpenTime() {
        return openTime;
    }

    public long getLastEventTime() {
        return lastEventTime;
    }

    /**
     * Set by stop and cleared by connect and checkConnection; the handle loop and its interrupt
     * handler read it to decide whether to exit or restart.
     */
    private boolean stopped = false;

    /**
     * True from onOpen until the next onClose, so only the first close after an open reports a
     * failure. It also starts true, so a close before any open reports one.
     */
    private boolean notifyOnClose = true;

    private volatile boolean friendNotificationEnabled = true;


    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_DISPATCH_FRAME:
                    final FriendWebSocketMessage frame = (FriendWebSocketMessage) msg.obj;
                    WebSocketMessageHandler.getInstance().handleMessage(frame, createReleaseCallback());
                    break;
                case MSG_RESTART_HANDLE:{

                    // The handle thread is restarted after a 3 second delay rather than
                    // immediately.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startHandleThread();
                        }
                    },3000);

                }
                break;
                case MSG_SEND_RESULT:{
                    final FriendWebSocketMessage result = (FriendWebSocketMessage) msg.obj;
                    // Connection results are handled with no release callback because the handle
                    // thread is not waiting on them.
                    WebSocketMessageHandler.getInstance().handleMessage(result, null);
                }
                break;
            }
        }
    };


    private void createHandleRunnable(){

        if (handleRunnable == null) {
            handleRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            if(stopped){
                                break;
                            }
                            // take blocks while lock is held; wait then releases lock for up to
                            // 5000 ms, and either a notify from the release callback or the
                            // timeout resumes the loop.
                            synchronized (lock){
                                FriendsLog.logDebug(" ------webSocket handleMessage -------");
                                FriendWebSocketMessage frame = messageQueue.take();
                                Message msg = mainHandler.obtainMessage();
                                msg.what = MSG_DISPATCH_FRAME;
                                msg.obj = frame;
                                mainHandler.sendMessage(msg);
                                lock.wait(5000);
                            }

                        }
                    } catch (InterruptedException e){// 只有从stop方法调用 才会
                        // Reached when the thread is interrupted while blocked or waiting. stop
                        // sets stopped first, so only other interrupts, with a user signed in,
                        // schedule a restart.
                        FriendsLog.logDebug("----handle message interrupt----");
                        if(TDSUser.getCurrentUser() != null && !stopped) {
                            mainHandler.sendEmptyMessage(MSG_RESTART_HANDLE);
                        }
                    }
                }
            };
        }
    }

    public void checkConnection(){
        FriendsLog.logDebug("webSocket checkConnection");
        webSocketService.checkConnection();
        stopped = false;
    }

    public void connect(String url) {
        TDSWebSocketService.WebSocketConfig config = TDSWebSocketService.WebSocketConfigBuilder.getBuilder()
                .heads(buildHeaders())
                .build();
        // The headers carry the session token and client credentials from buildHeaders, which
        // returns null when the config or user is missing.
        webSocketService.setDestUrl(url, config);
        stopped = false;
    }

    public void stop() {
        try{
            // stopped is set before the interrupt so that the interrupt handler does not schedule
            // a restart.
            stopped = true;
            if (handleThread != null && handleThread.isAlive()) {
                handleThread.interrupt();
            }
            messageQueue.clear();
            webSocketService.reset();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private Map<String, String> buildHeaders() {
        TapConfig config = FriendsClient.getInstance().getConfig();
        // Requires a config and a signed-in user with a non-empty session token; otherwise it logs
        // and returns null.
        if (config == null || TDSUser.getCurrentUser() == null || TextUtils.isEmpty(TDSUser.getCurrentUser().getSessionToken())) {
            FriendsLog.logError("try to start webSocket but tapConfig or currentUser is invalid config = " + config);
            return null;
        }
        Map<String, String> heads = new HashMap<>();
        heads.put("X-LC-Session", TDSUser.getCurrentUser().getSessionToken());
        heads.put("X-LC-Id", config.clientId);
        heads.put("X-LC-Key", config.clientToken);
        return heads;
    }

    private WebSocketFriendClient() {
        this.webSocketService = TDSWebSocketService.getInstance();
        webSocketService.registerMessageListener(WebSocketMessage.Type.MESSAGE_TYPE_TAP_FRIEND, this);
        // The listener is registered once, in the private constructor, for the friend message type
        // only.
        messageQueue = new ArrayBlockingQueue<>(500, true);
        lock = new Object();
        createHandleRunnable();
    }

    @Override
    public void onMessage(String message) {
        FriendsLog.logDebug("webSocket onMessage " + message);

        // While notifications are disabled, incoming frames are discarded rather than queued.
        if(!friendNotificationEnabled) {
            FriendsLog.logDebug("webSocket receive message, but disabled friend's notification so return ");
            return;
        }
        FriendWebSocketMessage frame = FriendWebSocketMessage.parse(message);
        // Frames whose parsed type is negative are dropped. offer also drops a frame without
        // blocking when 500 are already queued.
        if (frame.getType() > -1) {
            messageQueue.offer(frame);
        }
    }

    // 长连接websocket   一般回走到onOpen
    @Override
    public void onOpen() {
        FriendsLog.logDebug("webSocket open");

        openTime = System.currentTimeMillis();

        // Each open makes sure a handle thread is running before the success result is posted.
        startHandleThread();


        final Message message = mainHandler.obtainMessage();
        message.what = MSG_SEND_RESULT;
        message.obj = FriendWebSocketMessage.success();

        mainHandler.sendMessage(message);

        notifyOnClose = true;
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {

        FriendsLog.logDebug("webSocket onClose code = "+code+ " reason="+reason+" remote = "+remote);

        lastEventTime = System.currentTimeMillis();

        // A close reason containing 401 reports an auth error and calls stop, with no reconnect
        // attempt.
        if (!TextUtils.isEmpty(reason) && reason.contains("401")) {
            Message message = mainHandler.obtainMessage();
            message.what = MSG_SEND_RESULT;
            message.obj = FriendWebSocketMessage.error(401, reason);
            mainHandler.sendMessage(message);
            stop();
        } else {
            // Other closes retry with a delay only when AppStateMonitor reports ready.
            if (AppStateMonitor.getInstance().isReady()) {
                FriendsLog.logDebug("webSocket onClose and try reconnect later");
                webSocketService.retryConnectWithDelay();
            }

            if (notifyOnClose) {
                Message message = mainHandler.obtainMessage();
                message.what = MSG_SEND_RESULT;
                message.obj = FriendWebSocketMessage.failure();
                mainHandler.sendMessage(message);
            }
        }

        notifyOnClose = false;
    }

    @Override
    public void onError(Exception ex) {
        FriendsLog.logDebug("webSocket onError " + ex.getMessage());
        lastEventTime = System.currentTimeMillis();
    }

    public void setFriendNotificationEnabled(boolean friendNotificationEnabled) {
        this.friendNotificationEnabled = friendNotificationEnabled;
    }

    public void startHandleThread(){
        FriendsLog.logDebug(" webSocket startHandleMessage");
        // A thread that is still alive and not interrupted is reused, so repeated opens do not
        // start extra threads.
        if (handleThread == null || handleThread.isInterrupted() || !handleThread.isAlive()) {
            FriendsLog.logDebug(" webSocket startHandleMessage start new thread origin = "+(handleThread== null? "null" : (handleThread.isInterrupted()? "interrupted" : " not alive")));

            if(handleThread!= null){
                FriendsLog.logDebug(" current thread state is "+handleThread.getState());
            }

            handleThread = new Thread(handleRunnable);
            handleThread.setName("webSocketThread"+threadIndex);
            threadIndex++;
            handleThread.start();
        }
    }

    /**
     * Enum holder; creating the instance runs the constructor's listener registration once.
     */
    enum InstanceHolder {
        INSTANCE;

        WebSocketFriendClient instance = new WebSocketFriendClient();

        InstanceHolder() {
        }
    }

}
