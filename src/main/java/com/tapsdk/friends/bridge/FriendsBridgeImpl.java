/*
 * Lets a bridge caller use the friends and follow SDK, where the arguments come in as plain
 * strings, ints and JSON text and every answer goes back as JSON on a BridgeCallback. Each method
 * logs its inputs, turns JSON arguments into maps or builds query objects, and calls FriendsBase,
 * FriendsFacade or Friends. It then converts the SDK result into FriendResult JSON. SDK model
 * objects are first wrapped in FriendUserPayload or turned into maps by FriendJsonMapper, so the
 * bridge sees flat shapes. Third-party pages pass through a small RxJava chain that joins the
 * mapped friends with the page cursor. The logger is the only instance state, and listener state
 * is kept inside FriendsBase.
 */
package com.tapsdk.friends.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import cn.leancloud.LCFriendshipRequest;
import cn.leancloud.gson.GsonWrapper;

import com.google.gson.reflect.TypeToken;
import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.FriendListener;
import com.tapsdk.friends.Friends;
import com.tapsdk.friends.FriendsBase;
import com.tapsdk.friends.FriendsFacade;
import com.tapsdk.friends.ListCallback;
import com.tapsdk.friends.ResultCallback;
import com.tapsdk.friends.error.FriendError;
import com.tapsdk.friends.model.FetchPolicy;
import com.tapsdk.friends.model.FriendInfo;
import com.tapsdk.friends.model.FriendLinkInfo;
import com.tapsdk.friends.model.FriendListResult;
import com.tapsdk.friends.model.FriendPage;
import com.tapsdk.friends.model.FriendQuery;
import com.tapsdk.friends.model.ThirdPartyFriendQuery;
import com.tapsdk.friends.model.FriendshipRequest;
import com.tapsdk.friends.model.HandleResult;
import com.tapsdk.friends.model.PresenceStatus;
import com.tapsdk.friends.model.RichPresence;
import com.tapsdk.friends.model.ThirdPartyFriend;
import com.tapsdk.friends.support.FriendLinkUtils;
import com.tds.common.bridge.BridgeCallback;
import com.tds.common.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类实现 bridge 与 sdk invoke 的关系
 */
public class FriendsBridgeImpl implements FriendsBridgeService {

    /**
     * Every bridge method answers through BridgeCallback.onResult with FriendResult(success,
     * payload JSON string[, event code]).toJson(). Failures always send the error serialized by
     * FriendJsonMapper.toJson as the payload. Operations with nothing to return send null on
     * success. Apart from registerFriendsStatusListener, each request path calls the callback
     * exactly once.
     */
    private final Logger logger = Logger.get("TapFriends");

    /**
     * Toast.makeText needs a Looper on the calling thread, so this must run on the main thread or
     * another looper thread. ctx is only the context used to build the toast, and msg is shown
     * exactly as given for the short duration.
     */
    @Override
    public void friendsToast(String msg, Activity ctx) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * The value is logged and handed to FriendsBase unchanged. No check happens here, so an empty
     * or odd link reaches the SDK as it came.
     */
    @Override
    public void setShareLink(String value) {
        logger.i("TapFriends setShareLink link:" + value);
        FriendsBase.setShareLink(value);
    }

    /**
     * The result of going online is reported only through this callback. Success carries a null
     * payload and failure carries the serialized FriendError.
     */
    @Override
    public void online(BridgeCallback callback) {
        logger.i("TapFriends online");
        FriendsBase.online(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Works as fire-and-forget with no callback, so the bridge caller gets no confirmation from
     * this method that going offline succeeded.
     */
    @Override
    public void offline() {
        logger.i("TapFriends offline");
        FriendsBase.offline();
    }

    /**
     * The whole SDK result is written to the log before mapping, so every nickname search logs the
     * users it found. Each FriendInfo is wrapped in a FriendUserPayload and the list is serialized
     * in one toJson call. An empty search result still succeeds, with an empty list as the
     * payload.
     */
    @Override
    public void queryFriendsByNickName(String name, BridgeCallback callback) {
        logger.i("TapFriends queryFriendsByNickName nickName:" + name);
        FriendsBase.searchUsers(name, new ListCallback<FriendInfo>() {

            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(List<FriendInfo> friends) {
                logger.i("queryFriendsByNickName result:" + FriendJsonMapper.toJson(friends));
                List<FriendUserPayload> results = new ArrayList<>();
                for (FriendInfo friend : friends) {
                    results.add(new FriendUserPayload(friend));
                }
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(results)).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Looks up a single user, so the payload is one serialized FriendUserPayload object rather
     * than a list as in the nickname search.
     */
    @Override
    public void queryFriendByObjectId(String objectId
            , BridgeCallback callback) {
        logger.i("TapFriends queryFriendsByObjectId objectId:" + objectId);
        FriendsBase.fetchFriendInfo(objectId, new ResultCallback<FriendInfo>() {

            @Override
            public void onSuccess(FriendInfo data) {
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(new FriendUserPayload(data))).toJson());

            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Has the same result shape as queryFriendByObjectId, but the user is resolved from a short
     * code by FriendsBase.fetchFriendByShortCode.
     */
    @Override
    public void queryFriendByShortCode(String shortCode, BridgeCallback callback) {
        logger.i("TapFriends queryFriendsByShortCode shortCode:" + shortCode);
        FriendsBase.fetchFriendByShortCode(shortCode, new ResultCallback<FriendInfo>() {

            @Override
            public void onSuccess(FriendInfo data) {
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(new FriendUserPayload(data))).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * metaInfo is JSON text that the GsonWrapper Gson instance turns into a Map<String, Object>
     * before the request is sent. Its entries go with the friend request, so {"source":"lobby"}
     * becomes a single entry keyed "source". Parsing happens on the calling thread, before any SDK
     * work begins.
     */
    @Override
    public void addFriendByObjectId(String objectId, String metaInfo, BridgeCallback callback) {
        logger.i("TapFriends addFriendByObjectId objectId:" + objectId + " attrs:" + metaInfo);
        Map<String, Object> params = GsonWrapper.getGsonInstance()
                .fromJson(metaInfo, new TypeToken<Map<String, Object>>() {
                }.getType());
        // The request has nothing to return, so a successful send reports a null payload.
        FriendsFacade.sendFriendRequest(objectId, params, new ResultCallback<Void>() {

            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Parses metaInfo into a map the same way as addFriendByObjectId. The target is named by short
     * code, and the call goes to FriendsFacade.addFriendByCode.
     */
    @Override
    public void addFriendByShortCode(String shortCode, String metaInfo, BridgeCallback callback) {
        logger.i("TapFriends addFriendByShortCode shortCode:" + shortCode + " attrs:" + metaInfo);
        Map<String, Object> params = GsonWrapper.getGsonInstance()
                .fromJson(metaInfo, new TypeToken<Map<String, Object>>() {
                }.getType());
        FriendsFacade.addFriendByCode(shortCode, params, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * A friend is deleted through FriendsFacade.unfollow with the object id, and success carries
     * no payload.
     */
    @Override
    public void deleteFriendByObjectId(String objectId, final BridgeCallback callback) {
        logger.i("TapFriends deleteFriendByObjectId objectId:" + objectId);
        FriendsFacade.unfollow(objectId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * start and limit pass to getFriendList unchanged. The payload holds the page of friends, each
     * wrapped in a FriendUserPayload after the raw list has been logged.
     */
    @Override
    public void queryFriendsList(int start, int limit, BridgeCallback callback) {
        logger.i("TapFriends queryFriendsList from:" + start + " limit:" + limit);
        FriendsFacade.getFriendList(start, limit, new ListCallback<FriendInfo>() {

            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(List<FriendInfo> friends) {
                logger.i("query friend result:" + FriendJsonMapper.toJson(friends));
                List<FriendUserPayload> results = new ArrayList<>();
                for (FriendInfo friend : friends) {
                    results.add(new FriendUserPayload(friend));
                }
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(results)).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * queries is parsed by GsonWrapper.parseObject into a raw Map and passed, together with
     * roleName, to generateInviteLink.
     */
    @Override
    public void generateFriendInvitationLink(String roleName, String queries, BridgeCallback callback) {
        logger.i("generateFriendInvitationLink:" + roleName + " query:" + queries);
        Map params = GsonWrapper.parseObject(queries, new TypeToken<Map<String, Object>>() {
        }.getType());
        FriendsFacade.generateInviteLink(roleName, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The generated link string itself becomes the payload without going through
                // FriendJsonMapper, so the receiver reads it as a plain string rather than as
                // JSON.
                callback.onResult(new FriendResult(true, data).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Runs locally and synchronously: FriendLinkUtils parses the URL, and the callback fires
     * before this method returns.
     */
    @Override
    public void parseFriendInvitationLink(String targetUrl, BridgeCallback callback) {
        logger.i("parseFriendInvitationLink:" + targetUrl);
        FriendLinkInfo info = FriendLinkUtils.parseInviteLink(targetUrl);
        // A URL that cannot be parsed comes back as null. The bridge then gets success=false, a
        // null payload and the event code -1, not a serialized error object.
        if (info == null) {
            callback.onResult(new FriendResult(false, null, -1).toJson());
            return;
        }
        // The payload is a three-entry map of roleName, identity and queries. queries is
        // serialized on its own and stored as a string, so the outer JSON holds JSON text inside
        // it. For example, a queries map of {"a":"1"} arrives as a string value whose content is
        // that text, and the receiver must decode it a second time.
        Map<String, Object> result = new HashMap<>(3);
        result.put("roleName", info.getRoleName());
        result.put("identity", info.getIdentity());
        result.put("queries", FriendJsonMapper.toJson(info.getQueries()));
        callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(result)).toJson());
    }

    /**
     * The whole URL goes to addFriendByShareLink, which both reads the link and adds the friend.
     * Unlike parseFriendInvitationLink, nothing is checked here beforehand.
     */
    @Override
    public void handFriendInvitationLink(String targetUrl, BridgeCallback callback) {
        logger.i("handFriendInvitationLink:" + targetUrl);
        FriendsFacade.addFriendByShareLink(targetUrl, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * status, skip and limit pass straight to getFriendRequests. This path works on
     * LCFriendshipRequest and maps each request with toFriendRequestMap.
     * queryFriendRequestWithFriendStateList instead uses getFriendRequestsWithUsers,
     * FriendshipRequest and toFriendshipMap, so the two payloads need not share one shape.
     */
    @Override
    public void queryFriendRequest(int status, int skip, int limit, final BridgeCallback callback) {
        logger.i("TapFriends queryFriendRequest status:" + status + " from:" + skip + " limit:" + limit);
        FriendsFacade.getFriendRequests(status, skip, limit, new ListCallback<LCFriendshipRequest>() {
            @Override
            public void onSuccess(List<LCFriendshipRequest> requests) {
                logger.i("query Friend request result:" + FriendJsonMapper.toJson(requests));
                List<Map<String, Object>> results = new ArrayList<>();
                for (LCFriendshipRequest request : requests) {
                    results.add(FriendJsonMapper.toFriendRequestMap(request));
                }
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(results)).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    @Override
    public void queryFriendRequestWithFriendStateList(int status, int skip, int limit, final BridgeCallback callback) {
        logger.i("TapFriends queryFriendRequestWithFriendStateList status:" + status + " from:" + skip + " limit:" + limit);
        // The mapped requests are collected as plain Objects, because only their serialized form
        // is sent back.
        FriendsFacade.getFriendRequestsWithUsers(status, skip, limit, new ListCallback<FriendshipRequest>() {
            @Override
            public void onSuccess(List<FriendshipRequest> requests) {
                logger.i("query Friend request result:" + FriendJsonMapper.toJson(requests));
                List<Object> results = new ArrayList<>();
                for (FriendshipRequest request : requests) {
                    results.add(FriendJsonMapper.toFriendshipMap(request));
                }
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(results)).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * The bridge passes only the request id, so a new LCFriendshipRequest carrying just that
     * objectId is handed to the SDK. acceptFriendRequest and declineFriendRequest build their
     * request the same way.
     */
    @Override
    public void deleteFriendsRequest(String requestId, final BridgeCallback callback) {
        logger.i("TapFriends deleteFriendRequest requestId:" + requestId);
        LCFriendshipRequest request = new LCFriendshipRequest();
        request.setObjectId(requestId);
        FriendsFacade.deleteFriendRequest(request, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // The success flag carries the Boolean returned by the SDK. A delete that
                // completes with false therefore reaches the bridge as success=false with a null
                // payload, and it differs from a failed call only in having no error JSON.
                callback.onResult(new FriendResult(data, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Combines the two patterns above. The id goes into a new LCFriendshipRequest, metaInfo is
     * parsed into a map as in addFriendByObjectId, and both are passed to acceptFriendRequest.
     */
    @Override
    public void acceptFriendRequest(String requestId, String metaInfo, BridgeCallback callback) {
        logger.i("TapFriends acceptFriendRequest requestId:" + requestId + " dictionary:" + metaInfo);
        LCFriendshipRequest request = new LCFriendshipRequest();
        request.setObjectId(requestId);
        Map<String, Object> params = GsonWrapper.getGsonInstance()
                .fromJson(metaInfo, new TypeToken<Map<String, Object>>() {
                }.getType());
        FriendsFacade.acceptFriendRequest(request, params, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Unlike acceptFriendRequest, no attributes are sent; only the request id is passed on.
     */
    @Override
    public void declineFriendRequest(String requestId, final BridgeCallback callback) {
        logger.i("TapFriends declineFriendRequest requestId:" + requestId);
        LCFriendshipRequest request = new LCFriendshipRequest();
        request.setObjectId(requestId);
        FriendsFacade.declineFriendRequest(request, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * This is the friends-side block through FriendsFacade. blockTapUserByObjectId and
     * followBlockByObjectId reach different Friends calls.
     */
    @Override
    public void blockFriendByObjectId(String objectId, final BridgeCallback callback) {
        logger.i("TDSFriends blockFriendByObjectId objectId = " + objectId);
        FriendsFacade.blockFriend(objectId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    @Override
    public void unblockFriendByObjectId(String objectId, final BridgeCallback callback) {
        logger.i("TDSFriends unblockFriendByObjectId objectId = " + objectId);
        FriendsFacade.unblockFriend(objectId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * from and limit pass straight to getBlockedUsers, and each blocked user is wrapped in a
     * FriendUserPayload. The logger is reached as FriendsBridgeImpl.this.logger because the call
     * sits inside an anonymous class; plain logger would resolve to the same field.
     */
    @Override
    public void friendQueryBlockList(int from, int limit, final BridgeCallback callback) {
        logger.i("TDSFriends friendQueryBlockList from = " + from + " limit = " + limit);
        FriendsFacade.getBlockedUsers(from, limit, new ListCallback<FriendInfo>() {
            @Override
            public void onSuccess(List<FriendInfo> friends) {
                FriendsBridgeImpl.this.logger.i("query block result:" + FriendJsonMapper.toJson(friends));
                List<FriendUserPayload> results = new ArrayList<>();
                for (FriendInfo friend : friends) {
                    results.add(new FriendUserPayload(friend));
                }
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(results)).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * The answer travels in the success flag, with a null payload. True means the two users are
     * friends. False means they are not, or the check failed, and the two cases are told apart by
     * whether the payload holds error JSON.
     */
    @Override
    public void checkFriendShip(String objectId, final BridgeCallback callback) {
        logger.i("TapFriends checkFriendShip objectId:" + objectId);
        FriendsFacade.isFriend(objectId, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                callback.onResult(new FriendResult(data, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * FriendsBase.removeListener is called without an argument, so this does not name any listener
     * added by registerFriendsStatusChangedListener. Which listeners go away is decided inside
     * FriendsBase.
     */
    @Override
    public void removeFriendsStatusChangedListener() {
        logger.i("TapFriends removeFriendsStatusListener");
        FriendsBase.removeListener();
    }

    /**
     * data must be a JSON object whose values are parsed as strings. For example,
     * {"display":"lobby"} becomes one entry saved as rich presence. Success carries no payload.
     */
    @Override
    public void saveRichPresence(String data, BridgeCallback callback) {
        logger.i("TapFriends saveRichPresence :" + data);
        Map<String, String> params = GsonWrapper.parseObject(data, new TypeToken<Map<String, String>>() {
        }.getType());
        FriendsBase.saveRichPresence(params, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Clears the given rich presence keys. The array is serialized here only for the log line, and
     * that line reuses the saveRichPresence label.
     */
    @Override
    public void clearRichPresence(String[] keys, BridgeCallback callback) {
        logger.i("TapFriends saveRichPresence :" + FriendJsonMapper.toJson(keys));
        // keys must be non-null, because Arrays.asList throws on a null array. The list passed
        // on is a fixed-size view of the same array.
        FriendsBase.clearRichPresence(Arrays.asList(keys), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Unlike the request methods, this callback is kept by the listener and called once per event
     * for as long as the listener stays registered. Every message carries a FriendEventType code
     * so the receiver can tell events apart. Each override calls super first, so FriendListener's
     * own handling runs before the event is forwarded.
     */
    @Override
    public void registerFriendsStatusChangedListener(BridgeCallback callback) {
        logger.i("TapFriends registerFriendsStatusListener");
        FriendsBase.addListener(new FriendListener() {
            @Override
            public void onError(int code, String msg) {
                // Connection errors are the only event sent with success=false. The payload is a
                // map of the code and message: code 5 with msg "timeout" is sent as a JSON object
                // holding both.
                super.onError(code, msg);
                Map<String, Object> results = new HashMap<>();
                results.put("code", code);
                results.put("msg", msg);
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(results), FriendEventType.ON_CONNECTED_ERROR.code).toJson());
            }

            @Override
            public void onConnected() {
                super.onConnected();
                // Connect and disconnect events carry no payload, only their event code.
                callback.onResult(new FriendResult(true, null, FriendEventType.ON_CONNECTED.code).toJson());
            }

            @Override
            public void onDisconnected() {
                super.onDisconnected();
                callback.onResult(new FriendResult(true, null, FriendEventType.ON_DISCONNECTED.code).toJson());
            }

            @Override
            public void onFriendAdded(FriendInfo friendInfo) {
                super.onFriendAdded(friendInfo);
                // The added friend is wrapped in a FriendUserPayload, so it has the same shape the
                // query methods return.
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(new FriendUserPayload(friendInfo)), FriendEventType.ON_FRIEND_ADD.code).toJson());
            }

            @Override
            public void onFriendOffline(String objectId) {
                super.onFriendOffline(objectId);
                // Online and offline events send the bare objectId string as the payload, not a
                // JSON object.
                callback.onResult(new FriendResult(true, objectId, FriendEventType.ON_FRIEND_OFFLINE.code).toJson());
            }

            @Override
            public void onFriendOnline(String objectId) {
                super.onFriendOnline(objectId);
                callback.onResult(new FriendResult(true, objectId, FriendEventType.ON_FRIEND_ONLINE.code).toJson());
            }

            @Override
            public void onRequestComing(FriendshipRequest request) {
                super.onRequestComing(request);
                // Incoming, accepted and declined requests all share the shape built by
                // toFriendshipMap, so only the event code tells them apart.
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(FriendJsonMapper.toFriendshipMap(request)), FriendEventType.ON_REQUEST_COMING.code).toJson());
            }

            @Override
            public void onRequestAccepted(FriendshipRequest request) {
                super.onRequestAccepted(request);
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(FriendJsonMapper.toFriendshipMap(request)), FriendEventType.ON_REQUEST_ACCEPT.code).toJson());
            }

            @Override
            public void onRequestDeclined(FriendshipRequest request) {
                super.onRequestDeclined(request);
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(FriendJsonMapper.toFriendshipMap(request)), FriendEventType.ON_REQUEST_DECLINE.code).toJson());
            }

            @Override
            public void onRichPresenceChanged(String userId, RichPresence presence) {
                super.onRichPresenceChanged(userId, presence);
                // The userId and the RichPresence object go into one map. The whole map, including
                // the presence object, is serialized in one FriendJsonMapper.toJson call.
                Map<String, Object> results = new HashMap<>();
                results.put("userId", userId);
                results.put("richPresence", presence);
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(results), FriendEventType.ON_RICH_PRESENCE_CHANGED.code).toJson());
            }

            @Override
            public void onInviteLinkReceived(String inviteLink) {
                super.onInviteLinkReceived(inviteLink);
                // The share link that opened ShareLinkActivity, handed on as it came.
                callback.onResult(new FriendResult(true, inviteLink, FriendEventType.ON_SEND_FRIENDS_TO_SHARE.code).toJson());
            }
        });
    }

    /**
     * Only an id is available, so a new TDSUser with just its objectId set is given to
     * Friends.blockTapUser. The other object-id methods below, for unblocking, following and
     * unfollowing, build the user the same way.
     */
    @Override
    public void blockTapUserByObjectId(String objectId, BridgeCallback callback) {
        logger.i("TapFollow blockTapUserByObjectId:" + objectId);
        TDSUser user = new TDSUser();
        user.setObjectId(objectId);
        Friends.blockTapUser(user, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Short-code variants skip the TDSUser and pass the code string straight to Friends. Like
     * their object-id counterparts, success carries a null payload.
     */
    @Override
    public void blockTapUserByShortCode(String shortCode, BridgeCallback callback) {
        logger.i("TapFollow blockTapUserByShortCode shortCode:" + shortCode);
        Friends.blockTapUserByShortCode(shortCode, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Does the reverse of blockTapUserByShortCode through Friends.unblockTapUserByShortCode.
     */
    @Override
    public void unBlockTapUserByShortCode(String shortCode, BridgeCallback callback) {
        logger.i("TapFollow unBlockTapUserByShortCode shortCode:" + shortCode);
        Friends.unblockTapUserByShortCode(shortCode, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Does the reverse of blockTapUserByObjectId, again using a TDSUser that carries only the
     * objectId.
     */
    @Override
    public void unBlockTapUserByObjectId(String objectId, BridgeCallback callback) {
        logger.i("TapFollow unBlockTapUserByObjectId:" + objectId);
        TDSUser user = new TDSUser();
        user.setObjectId(objectId);
        Friends.unblockTapUser(user, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Follows through Friends.followTapUser. Unlike followByObjectId further down, it sends no
     * attributes and returns no HandleResult.
     */
    @Override
    public void followTapUserByObjectId(String objectId, BridgeCallback callback) {
        logger.i("TapFollow followTapUserByObjectId objectId:" + objectId);
        TDSUser user = new TDSUser();
        user.setObjectId(objectId);
        Friends.followTapUser(user, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * The short-code form of followTapUserByObjectId, with no user object built.
     */
    @Override
    public void followTapUserByShortCode(String shortCode, BridgeCallback callback) {
        logger.i("TapFollow followTapUserByShortCode shortCode:" + shortCode);
        Friends.followTapUserByShortCode(shortCode, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Unfollows through a TDSUser carrying only the objectId. Success has a null payload.
     */
    @Override
    public void unfollowTapUserByObjectId(String objectId, BridgeCallback callback) {
        logger.i("TapFollow unfollowTapUserByObjectId:" + objectId);
        TDSUser user = new TDSUser();
        user.setObjectId(objectId);
        Friends.unfollowTapUser(user, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * The short-code form of unfollowTapUserByObjectId.
     */
    @Override
    public void unfollowTapUserByShortCode(String shortCode, BridgeCallback callback) {
        logger.i("TapFollow unfollowTapUserByShortCode shortCode:" + shortCode);
        Friends.unfollowTapUserByShortCode(shortCode, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onResult(new FriendResult(true, null).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * 关注者/粉丝功能
     */
    @Override
    public void followByObjectId(String objectId, String metaInfo, BridgeCallback callback) {
        // From here on the Friends follow calls answer with a HandleResult, and success serializes
        // it as the payload instead of null. metaInfo is parsed into a map the same way as in
        // addFriendByObjectId.
        logger.i("TapFollow followByShortCode objectId:" + objectId + " attrs:" + metaInfo);
        Map<String, Object> params = GsonWrapper.getGsonInstance()
                .fromJson(metaInfo, new TypeToken<Map<String, Object>>() {
                }.getType());
        Friends.followUserWithParams(objectId, params, new ResultCallback<HandleResult>() {
            @Override
            public void onSuccess(HandleResult data) {
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(data)).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Same as followByObjectId, but the target is given by short code and the call is
     * Friends.followByShortCode.
     */
    @Override
    public void followByShortCode(String shortCode, String metaInfo, BridgeCallback callback) {
        logger.i("TapFollow followByShortCode shortCode:" + shortCode + " attrs:" + metaInfo);
        Map<String, Object> params = GsonWrapper.getGsonInstance()
                .fromJson(metaInfo, new TypeToken<Map<String, Object>>() {
                }.getType());
        Friends.followByShortCode(shortCode, params, new ResultCallback<HandleResult>() {
            @Override
            public void onSuccess(HandleResult data) {
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(data)).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Unfollow takes no attributes, but the HandleResult is still serialized into the payload.
     */
    @Override
    public void unFollowByObjectId(String objectId, BridgeCallback callback) {
        logger.i("TapFollows unFollowByObjectId:" + objectId);
        Friends.unfollowByObjectId(objectId, new ResultCallback<HandleResult>() {
            @Override
            public void onSuccess(HandleResult data) {
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(data)).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * The short-code form of unFollowByObjectId, also returning the serialized HandleResult.
     */
    @Override
    public void unFollowByShortCode(String shortCode, BridgeCallback callback) {
        logger.i("TapFollow unFollowByShortCode shortCode:" + shortCode);
        Friends.unfollowByShortCode(shortCode, new ResultCallback<HandleResult>() {
            @Override
            public void onSuccess(HandleResult data) {
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(data)).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Blocking in the follow API also answers with a HandleResult, which becomes the payload.
     */
    @Override
    public void followBlockByObjectId(String objectId, BridgeCallback callback) {
        logger.i("TapFollows followBlockByObjectId:" + objectId);
        Friends.blockByObjectId(objectId, new ResultCallback<HandleResult>() {
            @Override
            public void onSuccess(HandleResult data) {
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(data)).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * The short-code form of followBlockByObjectId.
     */
    @Override
    public void followBlockByShortCode(String shortCode, BridgeCallback callback) {
        logger.i("TapFollows followBlockByShortCode:" + shortCode);
        Friends.blockByShortCode(shortCode, new ResultCallback<HandleResult>() {
            @Override
            public void onSuccess(HandleResult data) {
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(data)).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Unblocking mirrors followBlockByObjectId and returns the serialized HandleResult.
     */
    @Override
    public void followUnBlockByObjectId(String objectId, BridgeCallback callback) {
        logger.i("TapFollows followUnBlockByObjectId:" + objectId);
        Friends.unblockByObjectId(objectId, new ResultCallback<HandleResult>() {
            @Override
            public void onSuccess(HandleResult data) {
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(data)).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * The short-code form of followUnBlockByObjectId.
     */
    @Override
    public void followUnBlockByShortCode(String shortCode, BridgeCallback callback) {
        logger.i("TapFollows followUnBlockByShortCode:" + shortCode);
        Friends.unblockByShortCode(shortCode, new ResultCallback<HandleResult>() {
            @Override
            public void onSuccess(HandleResult data) {
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(data)).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * The whole invitation URL goes to Friends.handleFollowInvitationLink, which reads it. The
     * resulting HandleResult is the payload.
     */
    @Override
    public void handlerFollowInvitationLink(String targetUrl, BridgeCallback callback) {
        logger.i("handFollowInvitationLink:" + targetUrl);
        Friends.handleFollowInvitationLink(targetUrl, new ResultCallback<HandleResult>() {
            @Override
            public void onSuccess(HandleResult data) {
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(data)).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * status must be non-null because equals is called on it, and only the exact string "online"
     * selects PresenceStatus.online(). For example, "ONLINE" or "all" both give none(). The limit
     * and presence status form a FriendQuery, and cursor is passed next to it.
     */
    @Override
    public void followQueryFollowerList(int limit, String cursor, String status, BridgeCallback callback) {
        logger.i("TapFollows followQueryFollowerList pageSize:" + limit + " cursor:" + cursor + " condition:" + status);
        PresenceStatus presenceStatus = status.equals("online") ? PresenceStatus.online() : PresenceStatus.none();
        Friends.queryFollowerList(new FriendQuery.Builder().setLimit(limit).setPresenceStatus(presenceStatus).build(), cursor, new ResultCallback<FriendListResult>() {
            @Override
            public void onSuccess(FriendListResult data) {
                // The payload is a two-entry map. "cursor" holds the cursor from this response so
                // the caller can pass it into the next call, and "friendsInfo" holds the wrapped
                // users. The payload objects are left as objects and serialized together with the
                // map in one toJson call.
                Map<String, Object> results = new HashMap<>(2);
                results.put("cursor", data.getCursor());
                List<FriendUserPayload> friends = new ArrayList<>();
                for (FriendInfo friend : data.getFriends()) {
                    friends.add(new FriendUserPayload(friend));
                }
                results.put("friendsInfo", friends);
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(results)).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void followQueryFolloweeList(int limit, String cursor, String status, BridgeCallback callback) {
        // Same query building and payload as followQueryFollowerList, but the list comes from
        // Friends.queryFolloweeList.
        logger.i("TapFollows followQueryFolloweeList pageSize:" + limit + " cursor:" + cursor + " condition:" + status);
        PresenceStatus presenceStatus = status.equals("online") ? PresenceStatus.online() : PresenceStatus.none();
        Friends.queryFolloweeList(new FriendQuery.Builder().setLimit(limit).setPresenceStatus(presenceStatus).build(), cursor, new ResultCallback<FriendListResult>() {
            @Override
            public void onSuccess(FriendListResult data) {
                Map<String, Object> results = new HashMap<>(2);
                results.put("cursor", data.getCursor());
                List<FriendUserPayload> friends = new ArrayList<>();
                for (FriendInfo friend : data.getFriends()) {
                    friends.add(new FriendUserPayload(friend));
                }
                results.put("friendsInfo", friends);
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(results)).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });

    }

    @Override
    public void followQueryMutualList(int limit, String cursor, String status, BridgeCallback callback) {
        // Same query building and payload as followQueryFollowerList, but the list comes from
        // Friends.queryMutualList.
        logger.i("TapFollows followQueryMutualList pageSize:" + limit + " cursor:" + cursor + " condition:" + status);
        PresenceStatus presenceStatus = status.equals("online") ? PresenceStatus.online() : PresenceStatus.none();
        Friends.queryMutualList(new FriendQuery.Builder().setLimit(limit).setPresenceStatus(presenceStatus).build(), cursor, new ResultCallback<FriendListResult>() {
            @Override
            public void onSuccess(FriendListResult data) {
                Map<String, Object> results = new HashMap<>(2);
                results.put("cursor", data.getCursor());
                List<FriendUserPayload> friends = new ArrayList<>();
                for (FriendInfo friend : data.getFriends()) {
                    friends.add(new FriendUserPayload(friend));
                }
                results.put("friendsInfo", friends);
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(results)).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Here cachePolicy 1 means network only, anything else means cache
     * first. Paging itself goes through the cursor returned by the previous response.
     */
    @Override
    public void queryThirdPartyMutualList(String accountType, int limit, String cursor, String condition, int cachePolicy, BridgeCallback callback) {
        // Unlike followQueryMutualList, this method also takes accountType as the platform and a
        // cache policy. For example, cachePolicy 2 with condition "online" builds an online query
        // that fetches CACHE_ELSE_NETWORK. The payload comes from mapThirdFriends rather than from
        // FriendListResult.
        logger.i("TapFollows queryThirdPartyMutualList pageSize:" + limit + " cursor:" + cursor + " condition:" + condition);
        PresenceStatus presenceStatus = condition.equals("online") ? PresenceStatus.online() : PresenceStatus.none();
        Friends.queryThirdPartyMutualList(new ThirdPartyFriendQuery.Builder()
                .setPresenceStatus(presenceStatus)
                .setLimit(limit)
                .setPlatform(accountType)
                .setCachePolicy(cachePolicy == 1 ? FetchPolicy.ONLY_NETWORK : FetchPolicy.CACHE_ELSE_NETWORK)
                .build(), cursor, new ResultCallback<FriendPage>() {

            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(FriendPage data) {
                // mapThirdFriends emits a single map per page. Its chain has no scheduler, so it
                // runs on the thread of this onSuccess and the callback fires before subscribe
                // returns. The returned Disposable is not kept, and the CheckResult suppression
                // silences the lint warning about that.
                mapThirdFriends(data).subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> stringObjectMap) throws Exception {
                        callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(stringObjectMap)).toJson());
                    }
                });
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    @Override
    public void queryThirdFollowerList(String accountType, int limit, String cursor, String condition, int cachePolicy, BridgeCallback callback) {
        // Builds the same third-party query as queryThirdPartyMutualList but sends it to
        // queryThirdPartyFollowerList, with an identical payload.
        logger.i("TapFollows queryThirdFollowerList pageSize:" + limit + " cursor:" + cursor + " condition:" + condition);
        PresenceStatus presenceStatus = condition.equals("online") ? PresenceStatus.online() : PresenceStatus.none();
        Friends.queryThirdPartyFollowerList(new ThirdPartyFriendQuery.Builder()
                .setPresenceStatus(presenceStatus)
                .setLimit(limit)
                .setPlatform(accountType)
                .setCachePolicy(cachePolicy == 1 ? FetchPolicy.ONLY_NETWORK : FetchPolicy.CACHE_ELSE_NETWORK)
                .build(), cursor, new ResultCallback<FriendPage>() {
            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(FriendPage data) {
                mapThirdFriends(data).subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> stringObjectMap) throws Exception {
                        callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(stringObjectMap)).toJson());
                    }
                });
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });

    }

    @Override
    public void queryThirdFolloweeList(String accountType, int limit, String cursor, String condition, int cachePolicy, BridgeCallback callback) {
        // Builds the same third-party query, this time for queryThirdPartyFolloweeList, and shapes
        // the page through mapThirdFriends.
        logger.i("TapFollows queryThirdFolloweeList pageSize:" + limit + " cursor:" + cursor + " condition:" + condition);
        PresenceStatus presenceStatus = condition.equals("online") ? PresenceStatus.online() : PresenceStatus.none();
        Friends.queryThirdPartyFolloweeList(new ThirdPartyFriendQuery.Builder()
                .setPresenceStatus(presenceStatus)
                .setLimit(limit)
                .setPlatform(accountType)
                .setCachePolicy(cachePolicy == 1 ? FetchPolicy.ONLY_NETWORK : FetchPolicy.CACHE_ELSE_NETWORK)
                .build(), cursor, new ResultCallback<FriendPage>() {
            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(FriendPage data) {
                mapThirdFriends(data).subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> stringObjectMap) throws Exception {
                        callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(stringObjectMap)).toJson());
                    }
                });
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }

    /**
     * Builds the same query that queryThirdPartyMutualList, queryThirdFollowerList and
     * queryThirdFolloweeList build inline. A change to how condition or cachePolicy is mapped must be
     * made in all four places, or the list endpoints will disagree. condition must be non-null,
     * because equals is called on it. Only the exact, case-sensitive string "online" selects
     * PresenceStatus.online(); any other value means none(). For cachePolicy, only the value
     * 1 forces FetchPolicy.ONLY_NETWORK, and every other value, including 0, means
     * CACHE_ELSE_NETWORK.
     */
    private static ThirdPartyFriendQuery buildPageRequest(int limit, String accountType, String condition, int cachePolicy) {
        PresenceStatus presenceStatus = condition.equals("online") ? PresenceStatus.online() : PresenceStatus.none();
        return new ThirdPartyFriendQuery.Builder()
                .setPresenceStatus(presenceStatus)
                .setLimit(limit)
                .setPlatform(accountType)
                .setCachePolicy(cachePolicy == 1 ? FetchPolicy.ONLY_NETWORK : FetchPolicy.CACHE_ELSE_NETWORK)
                .build();
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryThirdPartyBlockList(String accountType, int limit, String cursor, String condition, int cachePolicy, BridgeCallback callback) {
        logger.i("TapFollows queryThirdPartyBlockList pageSize:" + limit + " cursor:" + cursor + " condition:" + condition);
        // Gets its query from buildPageRequest, so it matches the inline builders above only while
        // they are kept in step.
        Friends.queryThirdPartyBlockList(buildPageRequest(limit, accountType, condition, cachePolicy), cursor, new ResultCallback<FriendPage>() {
            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(FriendPage data) {
                mapThirdFriends(data).subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> stringObjectMap) throws Exception {
                        callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(stringObjectMap)).toJson());
                    }
                });
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });

    }

    /**
     * Turns a FriendPage into the bridge payload. Each ThirdPartyFriend becomes a map of userId,
     * avatar, userName and, when present, userInfo. toList gathers these maps in source order,
     * because every inner Observable.just completes at once. The last step wraps the list with the
     * page cursor.
     */
    private static Observable<Map<String, Object>> mapThirdFriends(FriendPage page) {
        // page.getFriends() must be non-null, because Observable.fromIterable rejects a null
        // source before any item is mapped.
        return Observable.fromIterable(page.getFriends())
                .flatMap(new Function<ThirdPartyFriend, ObservableSource<? extends Map<String, Object>>>() {
                    @Override
                    public ObservableSource<? extends Map<String, Object>> apply(ThirdPartyFriend friend) throws Exception {
                        Map<String, Object> result = new HashMap<>();
                        result.put("userId", friend.getUserId());
                        result.put("avatar", friend.getUserAvatar());
                        result.put("userName", friend.getUserName());
                        // A friend without FriendInfo gets no "userInfo" key at all rather than a
                        // null value, so its map has only the three basic fields.
                        if (friend.getFriendInfo() != null) {
                            result.put("userInfo", new FriendUserPayload(friend.getFriendInfo()));
                        }
                        return Observable.just(result);
                    }
                })
                .toList()
                .toObservable()
                .flatMap(new Function<List<Map<String, Object>>, ObservableSource<? extends Map<String, Object>>>() {
                    @Override
                    public ObservableSource<? extends Map<String, Object>> apply(List<Map<String, Object>> mapList) throws Exception {
                        // An empty page still reaches this step as an empty list, because toList
                        // emits once on completion. The bridge then gets the cursor and an empty
                        // "thirdFriendsInfo" rather than no answer.
                        Map<String, Object> results = new HashMap<>(2);
                        results.put("cursor", page.getCursor());
                        results.put("thirdFriendsInfo", mapList);
                        return Observable.just(results);
                    }
                });
    }

    @Override
    public void followQueryBlockList(int limit, String cursor, String status, BridgeCallback callback) {
        // Same query building and payload as followQueryFollowerList, but for
        // Friends.queryBlockList. The log line here records none of the arguments.
        logger.i("followQueryBlockList:");
        PresenceStatus presenceStatus = status.equals("online") ? PresenceStatus.online() : PresenceStatus.none();
        Friends.queryBlockList(new FriendQuery.Builder().setLimit(limit).setPresenceStatus(presenceStatus).build(), cursor, new ResultCallback<FriendListResult>() {
            @Override
            public void onSuccess(FriendListResult data) {
                Map<String, Object> results = new HashMap<>(2);
                results.put("cursor", data.getCursor());
                List<FriendUserPayload> friends = new ArrayList<>();
                for (FriendInfo friend : data.getFriends()) {
                    friends.add(new FriendUserPayload(friend));
                }
                results.put("friendsInfo", friends);
                callback.onResult(new FriendResult(true, FriendJsonMapper.toJson(results)).toJson());
            }

            @Override
            public void onError(FriendError error) {
                callback.onResult(new FriendResult(false, FriendJsonMapper.toJson(error)).toJson());
            }
        });
    }
}
