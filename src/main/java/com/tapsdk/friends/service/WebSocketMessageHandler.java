/*
 * Dispatches each incoming friend websocket message by its type to the one registered
 * FriendListener, in some cases after fetching more data first: rich presence, friendship-request
 * details or user info. After handling, it reports through the optional callback, with
 * onSuccess(null) or with an error. With no listener set, events are dropped but the callback is
 * still told the message was handled. setListener replaces the listener and clearListener removes
 * it.
 */
package com.tapsdk.friends.service;

import android.text.TextUtils;

import cn.leancloud.LCFriendshipRequest;

import com.tapsdk.friends.FriendListener;
import com.tapsdk.friends.ResultCallback;
import com.tapsdk.friends.constant.FriendConstants.MessageConstants;
import com.tapsdk.friends.error.FriendError;
import com.tapsdk.friends.model.FriendInfo;
import com.tapsdk.friends.model.FriendshipRequest;
import com.tapsdk.friends.model.PresenceInfo;
import com.tapsdk.friends.model.RichPresence;
import com.tapsdk.friends.model.FriendWebSocketMessage;
import com.tapsdk.friends.support.FriendsLog;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * WebSocket消息处理
 */
public class WebSocketMessageHandler {

    /**
     * Only one listener is held; every dispatch reads it at the moment the event fires, including
     * inside async callbacks.
     */
    private FriendListener listener;

    enum SingletonHolder {
        INSTANCE;

        WebSocketMessageHandler service = new WebSocketMessageHandler();
    }

    public static WebSocketMessageHandler getInstance() {
        return WebSocketMessageHandler.SingletonHolder.INSTANCE.service;
    }

    public FriendListener getListener() {
        return listener;
    }

    /**
     * message must not be null. A type of -1 or below returns without calling the callback at all,
     * so the caller gets no completion for it.
     */
    public void handleMessage(FriendWebSocketMessage message, final ResultCallback callback) {
        FriendsLog.logDebug(" start handle ws message = " + message);
        if (message.getType() <= -1) {
            return;
        }
        switch (message.getType()) {
            case MessageConstants.typeError:
                try {
                    if (listener != null) {
                        // The payload's string form is parsed as JSON with error_code defaulting
                        // to -1, and a parse failure reaches the callback as an error. With no
                        // listener the payload is not parsed and the callback gets success.
                        JSONObject errorObject = new JSONObject(message.getPayload().toString());
                        int errorCode = errorObject.optInt("error_code", -1);
                        String errorMsg = errorObject.optString("error_msg");
                        listener.onError(errorCode, errorMsg);
                    }
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(FriendError.fromThrowable(e));
                    }
                }
                break;
            case MessageConstants.typeUpdate:
                // The presence is fetched again for the user named in the message, and the
                // listener gets the new RichPresence; the callback gets success even when the data
                // is null.
                final String userId = message.getUserId();
                RichPresenceService.getInstance().queryRichPresence(userId, new ResultCallback<PresenceInfo>() {
                    @Override
                    public void onSuccess(PresenceInfo data) {
                        if (data != null) {
                            RichPresence richPresence = data.getRichPresence();
                            if (listener != null) {
                                listener.onRichPresenceChanged(userId, richPresence);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(FriendError error) {
                        FriendsLog.logDebug(" handle ws message " + message.getType() + " error = " + error);
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
                break;
            case MessageConstants.typePresence:
                // The payload must be a Boolean: any other type throws ClassCastException, and
                // null throws NullPointerException, neither caught here.
                boolean online = (boolean) message.getPayload();
                if (listener != null) {
                    if (online) {
                        listener.onFriendOnline(message.getUserId());
                    } else {
                        listener.onFriendOffline(message.getUserId());
                    }
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
                break;
            case MessageConstants.typeSuccess:
                if (listener != null) {
                    listener.onConnected();
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
                break;
            case MessageConstants.typeClose:
                if (listener != null) {
                    listener.onDisconnected();
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
                break;
            case MessageConstants.typeApply:
            case MessageConstants.typeRefund:
            case MessageConstants.typeAccept:
                // An accepted request also looks up the new friend for onFriendAdded. That lookup
                // runs independently of the request fetch below, and nothing here orders the two
                // listener calls.
                if (message.getType() == MessageConstants.typeAccept) {
                    fetchFriendInfo(message);
                }
                // For these types the payload's string form is the friendship request's objectId.
                fetchFriendshipRequest(message.getPayload().toString(), message.getType(),
                        new ResultCallback<FriendshipRequest>() {
                            @Override
                            public void onError(FriendError error) {
                                FriendsLog.logDebug(" handle ws message " + message.getType() + " error = " + error);
                                if (callback != null) {
                                    callback.onError(error);
                                }
                            }

                            @Override
                            public void onSuccess(FriendshipRequest data) {
                                if (listener != null) {
                                    // Type 2 maps to onRequestAccepted, 1 to onRequestDeclined, and 0 to
                                    // onRequestComing.
                                    if (message.getType() == MessageConstants.typeAccept) {
                                        listener.onRequestAccepted(data);
                                    } else if (message.getType() == MessageConstants.typeRefund) {
                                        listener.onRequestDeclined(data);
                                    } else {
                                        listener.onRequestComing(data);
                                    }
                                }
                                if (callback != null) {
                                    callback.onSuccess(null);
                                }
                            }
                        });
                break;
            default:
                // Unknown types are acknowledged as handled.
                if (callback != null) {
                    callback.onSuccess(null);
                }
                break;
        }
    }

    public void setListener(FriendListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * 根据websocket消息推送中的userId 查询用户信息并通知监听器
     */
    private void fetchFriendInfo(FriendWebSocketMessage message) {
        // Failures of this lookup are ignored, so onFriendAdded simply does not fire.
        FriendUserFinder.getInstance().findUserById(message.getUserId(), new ResultCallback<FriendInfo>() {
            @Override
            public void onSuccess(FriendInfo data) {
                if (data != null && listener != null) {
                    listener.onFriendAdded(data);
                }
            }

            @Override
            public void onError(FriendError error) {
            }
        });
    }

    /**
     * 根据好友请求objectId查询好友请求详情
     */
    private void fetchFriendshipRequest(String objectId, int type,
                                        final ResultCallback<FriendshipRequest> callback) {
        // For an incoming application the user to look up is the request's source user; for a
        // decline or an accept it is the request's friend field.
        final boolean useFriend = type != MessageConstants.typeApply;
        if (TextUtils.isEmpty(objectId)) {
            if (callback != null) {
                callback.onError(FriendError.invalidStringParam(objectId));
            }
            return;
        }
        // Loads the request by objectId in the background through the LeanCloud RxJava query; the
        // result arrives in onNext.
        LCFriendshipRequest.getQuery(LCFriendshipRequest.class).getInBackground(objectId)
                .subscribe(new Observer<LCFriendshipRequest>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull final LCFriendshipRequest lcFriendshipRequest) {
                        final String friendId = (useFriend ? lcFriendshipRequest.getFriend()
                                : lcFriendshipRequest.getSourceUser()).getObjectId();

                        FriendUserFinder.getInstance().findUserById(friendId, new ResultCallback<FriendInfo>() {
                            @Override
                            public void onError(FriendError error) {
                                if (callback != null) {
                                    callback.onError(error);
                                }
                            }

                            @Override
                            public void onSuccess(FriendInfo data) {
                                if (callback != null) {
                                    // The callback gets the loaded request combined with the
                                    // looked-up user's FriendInfo; a failed user lookup fails the
                                    // whole fetch.
                                    callback.onSuccess(new FriendshipRequest(lcFriendshipRequest, data));
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Failure of the request query itself reaches the callback as an error.
                        if (callback != null) {
                            callback.onError(FriendError.fromThrowable(e));
                        }
                    }

                    // Nothing to do here, since the result is delivered in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

}
