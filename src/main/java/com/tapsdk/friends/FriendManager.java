/*
 * Wraps the current user's friend, friend-request and block operations. It subscribes to the
 * reactive TDSUser and LeanCloud calls and turns each Observer result into a ResultCallback or
 * ListCallback call, mapping failures to FriendError. Most operations first check
 * FriendsClient.isReady and, where they take an id or code, that it is non-empty. A failed check
 * reports notInitialized or invalidStringParam and contacts no server. Adding by short code or by
 * share link first resolves the target user, then goes through sendFriendRequest, which also
 * reports an analytics event with the outcome and the source. Listings that need presence query
 * RichPresenceService with user ids and pair each user with the presence entry at the same index.
 * Every callback call here is guarded by a null check.
 */
package com.tapsdk.friends;

import android.text.TextUtils;

import cn.leancloud.LCBlockRelation;
import cn.leancloud.LCException;
import cn.leancloud.LCFriendship;
import cn.leancloud.LCFriendshipRequest;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;
import cn.leancloud.json.JSONObject;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.constant.FriendConstants;
import com.tapsdk.friends.error.FriendError;
import com.tapsdk.friends.model.FriendInfo;
import com.tapsdk.friends.model.FriendLinkInfo;
import com.tapsdk.friends.model.FriendListResult;
import com.tapsdk.friends.model.FriendPage;
import com.tapsdk.friends.model.ThirdPartyFriendQuery;
import com.tapsdk.friends.model.FriendQuery;
import com.tapsdk.friends.model.FriendshipRequest;
import com.tapsdk.friends.model.PresenceInfo;
import com.tapsdk.friends.service.FriendRelationService;
import com.tapsdk.friends.service.FriendshipService;
import com.tapsdk.friends.service.RichPresenceService;
import com.tapsdk.friends.support.FriendLinkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendManager {
    /**
     * Returns the one instance created by the enum holder at the end of the class.
     */
    public static FriendManager getInstance() {
        return InstanceHolder.INSTANCE.manager;
    }

    /**
     * Same as sendFriendRequest with no extra parameters.
     */
    protected void addFriend(String userId, ResultCallback<Void> callback) {
        sendFriendRequest(userId, null, callback);
    }

    /**
     * After the readiness and id checks, the request is applied for the current user. On success
     * or failure the callback is told first, and then a send-friend-request event is reported.
     */
    protected void sendFriendRequest(String userId, Map<String, Object> params, ResultCallback<Void> callback) {
        if (!FriendsClient.getInstance().isReady()) {
            if (null != callback) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            if (null != callback) {
                callback.onError(FriendError.invalidStringParam(userId));
            }
            return;
        }

        // Looked up before the asynchronous call, so both the success handler and the error
        // handler know whether a link key exists. An empty key makes the event source "Game", and
        // any other key makes it "ShareLink".
        final String linkKey = FriendsClient.getInstance().findLinkKey(userId);
        try {
            // Only builds a reference by object id. An LCException thrown while building or
            // applying the request is reported through fromLeanCloudException in the catch below.
            TDSUser user = TDSUser.createWithoutData(TDSUser.class, userId);
            TDSUser.getCurrentUser().applyFriendshipInBackground(user, params)
                    .subscribe(new Observer<LCFriendshipRequest>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull LCFriendshipRequest lcFriendshipRequest) {
                            // The callback receives null on success; the created request object is
                            // not passed on.
                            if (null != callback) {
                                callback.onSuccess(null);
                            }

                            Map<String, String> props = new HashMap<>();
                            if (TextUtils.isEmpty(linkKey)) {
                                props.put("source", "Game");
                            } else {
                                // The link key is removed only on success, so after a failed
                                // request the key remains stored.
                                props.put("source", "ShareLink");
                                // 移除已经使用过的分享码
                                FriendsClient.getInstance().removeShareLink(linkKey);
                            }
                            // "0" marks success here, and "-1" marks failure in onError.
                            props.put("success", "0");
                            props.put("sourceUserId", TDSUser.currentUser().getObjectId());
                            props.put("objUserId", userId);

                            FriendsClient.getInstance().reportEvent(FriendConstants.EventName.NAME_SEND_FRIEND_REQUEST.value, props);
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            if (null != callback) {
                                callback.onError(FriendError.fromThrowable(e));
                            }

                            Map<String, String> props = new HashMap<>();
                            if (TextUtils.isEmpty(linkKey)) {
                                props.put("source", "Game");
                            } else {
                                props.put("source", "ShareLink");
                            }
                            props.put("success", "-1");
                            props.put("objUserId", userId);
                            props.put("sourceUserId", TDSUser.currentUser().getObjectId());
                            // Taken from the throwable's message, which may be null for some
                            // exceptions.
                            props.put("error", e.getMessage());

                            FriendsClient.getInstance().reportEvent(FriendConstants.EventName.NAME_SEND_FRIEND_REQUEST.value, props);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (LCException exception) {
            if (null != callback) {
                callback.onError(FriendError.fromLeanCloudException(exception));
            }
        }
    }

    /**
     * Has no readiness check of its own. fetchFriendByShortCode resolves the code to a user, and
     * sendFriendRequest then runs the readiness and id checks. Lookup errors reach the callback
     * unchanged.
     */
    protected void addFriendByCode(String code, Map<String, Object> params, ResultCallback<Void> callback) {
        FriendsClient.getInstance().fetchFriendByShortCode(code, new ResultCallback<FriendInfo>() {
            @Override
            public void onSuccess(FriendInfo friendInfo) {
                sendFriendRequest(friendInfo.getUser().getObjectId(), params, callback);
            }

            @Override
            public void onError(FriendError friendError) {
                if (null != callback) {
                    callback.onError(friendError);
                }
            }
        });
    }

    /**
     * Blocks by object id. The server's JSON reply is dropped and the callback receives null on
     * success.
     */
    protected void blockFriend(String userId, ResultCallback<Void> callback) {
        if (!FriendsClient.getInstance().isReady()) {
            if (null != callback) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            if (null != callback) {
                callback.onError(FriendError.invalidStringParam(userId));
            }
            return;
        }

        TDSUser.getCurrentUser().blockFriendInBackground(userId)
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull JSONObject jsonObject) {
                        if (null != callback) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        if (null != callback) {
                            callback.onError(FriendError.fromThrowable(e));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Counts the current user's friendships whose followee is the given user. A count of 1 or more
     * gives true, and 0 gives false.
     */
    protected void isFriend(String userId, ResultCallback<Boolean> callback) {
        if (!FriendsClient.getInstance().isReady()) {
            if (null != callback) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            if (null != callback) {
                callback.onError(FriendError.invalidStringParam(userId));
            }
            return;
        }

        LCQuery<LCFriendship> friendQuery = TDSUser.getCurrentUser().friendshipQuery();
        try {
            // whereEqualTo is inside the try because building the user reference can throw
            // LCException, which the catch below reports.
            friendQuery.whereEqualTo("followee", TDSUser.createWithoutData(TDSUser.class, userId));
            friendQuery.countInBackground()
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull Integer integer) {
                            if (null != callback) {
                                callback.onSuccess(integer > 0);
                            }
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            if (null != callback) {
                                callback.onError(FriendError.fromThrowable(e));
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (LCException exception) {
            if (null != callback) {
                callback.onError(FriendError.fromLeanCloudException(exception));
            }
        }
    }

    /**
     * Resolves the code through fetchFriendInfo, not the short-code lookup, then delegates to
     * isFriend. isFriend checks readiness a second time.
     */
    protected void checkFriendship(String code, ResultCallback<Boolean> callback) {
        if (!FriendsClient.getInstance().isReady()) {
            if (null != callback) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }

        if (TextUtils.isEmpty(code)) {
            if (null != callback) {
                // Unlike the other checks, this passes a fixed message rather than the empty code.
                callback.onError(FriendError.invalidStringParam(" checkFriendship invalid code"));
            }
            return;
        }

        FriendsClient.getInstance().fetchFriendInfo(code, new ResultCallback<FriendInfo>() {
            @Override
            public void onSuccess(FriendInfo friendInfo) {
                isFriend(friendInfo.getUser().getObjectId(), callback);
            }

            @Override
            public void onError(FriendError friendError) {
                if (null != callback) {
                    callback.onError(friendError);
                }
            }
        });
    }

    /**
     * Unfollows by object id. The JSON reply is dropped and the callback receives null on success.
     */
    protected void unfollow(String userId, ResultCallback<Void> callback) {
        if (!FriendsClient.getInstance().isReady()) {
            if (null != callback) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            if (null != callback) {
                callback.onError(FriendError.invalidStringParam(userId));
            }
            return;
        }

        TDSUser.getCurrentUser().unfollowInBackground(userId)
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull JSONObject jsonObject) {
                        if (null != callback) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        if (null != callback) {
                        callback.onError(FriendError.fromThrowable(e));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * There is no readiness check here, because getFriendList does it. skip is sent as its
     * decimal string, so 2 becomes "2".
     */
    protected void fetchFriendList(int skip, int limit, ListCallback<FriendInfo> callback) {
        // Only the limit goes into the query object. The skip travels separately as a string
        // argument to the service.
        FriendQuery queryParameter = new FriendQuery.Builder().setLimit(limit).build();
        FriendshipService.getInstance().getFriendshipList(queryParameter, skip + "",
                new ResultCallback<FriendListResult>() {
            @Override
            public void onSuccess(FriendListResult friendListResult) {
                if (null != callback) {
                    // Only the friends list from the result is handed on; anything else in
                    // FriendListResult is dropped.
                    callback.onSuccess(friendListResult.getFriends());
                }
            }

            @Override
            public void onError(FriendError friendError) {
                if (null != callback) {
                    callback.onError(friendError);
                }
            }
        });
    }

    /**
     * Has no readiness check itself; addFriend reaches sendFriendRequest, which performs it. An
     * unparsable link, or one without an identity, is reported as an invalid string carrying the
     * whole code.
     */
    protected void addFriendByShareLink(String code, ResultCallback<Void> callback) {
        FriendLinkInfo linkInfo = FriendLinkUtils.parseInviteLink(code);
        if (null != linkInfo && null != linkInfo.getIdentity()) {
            // Recorded before addFriend so it is already in place when sendFriendRequest calls
            // findLinkKey for the same id.
            FriendsClient.getInstance().recordShareLink(code, linkInfo.getIdentity(), FriendConstants.EventName.TYPE_SEND_FRIEND_REQUEST);
            addFriend(linkInfo.getIdentity(), callback);
        } else {
            if (null != callback) {
                callback.onError(FriendError.invalidStringParam(code));
            }
        }
    }

    /**
     * The action picks accept, decline or delete. Accept and decline share one observer that
     * reports null on success. Delete reports the server's Boolean. The callback is raw because of
     * that difference.
     */
    protected void handleFriendRequest(FriendConstants.RequestAction action, LCFriendshipRequest request,
                                       Map<String, Object> attrs, ResultCallback callback) {
        if (!FriendsClient.getInstance().isReady()) {
            if (null != callback) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }

        if (null == request) {
            if (null != callback) {
                // A null request is rejected with invalidStringParam(null) before any server call.
                callback.onError(FriendError.invalidStringParam(null));
            }
            return;
        }

        // Raw type so that accept and decline, which both emit LCFriendshipRequest, can subscribe
        // the same instance.
        Observer friendReqObserver = new Observer<LCFriendshipRequest>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {}

            @Override
            public void onNext(@io.reactivex.annotations.NonNull LCFriendshipRequest lcFriendshipRequest) {
                if (null != callback) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                if (null != callback) {
                    callback.onError(FriendError.fromThrowable(e));
                }
            }

            @Override
            public void onComplete() {

            }
        };

        if (action == FriendConstants.RequestAction.ACCEPT) {
            // attrs is used only when accepting. Decline and delete ignore it.
            TDSUser.currentUser().acceptFriendshipRequest(request, attrs)
                    .subscribe(friendReqObserver);
        } else if (action == FriendConstants.RequestAction.DECLINE) {
            TDSUser.currentUser().declineFriendshipRequest(request)
                    .subscribe(friendReqObserver);
        } else if (action == FriendConstants.RequestAction.DELETE) {
            TDSUser.currentUser().deleteFriendshipRequest(request)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                            if (null != callback) {
                                callback.onSuccess(aBoolean);
                            }
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            if (null != callback) {
                                callback.onError(FriendError.fromThrowable(e));
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Any other action value is reported with its code and the name of this method.
            if (null != callback) {
                callback.onError(FriendError.invalidAction(action.code, "handleFriendRequest"));
            }
        }
    }

    /**
     * offset and count page through the block relations as skip and limit. Each blocked user is
     * then combined with rich presence into a FriendInfo.
     */
    protected void getBlockedUsers(int offset, int count, ListCallback<FriendInfo> callback) {
        if (!FriendsClient.getInstance().isReady()) {
            if (null != callback) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }

        TDSUser.friendshipBlockQuery(LCBlockRelation.class)
                .setSkip(offset).setLimit(count)
                .findInBackground().subscribe(new Observer<List<LCBlockRelation>>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull List<LCBlockRelation> relations) {
                // A null or empty page answers with an empty list and makes no presence query.
                if (null == relations || relations.size() == 0) {
                    if (null != callback) {
                        callback.onSuccess(new ArrayList<FriendInfo>());
                    }
                    return;
                }

                final List<TDSUser> users = new ArrayList<>();
                final List<String> userIds = new ArrayList<>();

                for (LCBlockRelation relation : relations) {
                    // Null relations and relations with no user are skipped together in users and
                    // userIds, so both lists stay aligned index for index.
                    if (null == relation) {
                        continue;
                    }
                    TDSUser user = LCUser.cast(relation.getUser(), TDSUser.class);
                    if (null == user) {
                        continue;
                    }
                    users.add(user);
                    userIds.add(user.getObjectId());
                }

                // Presence is paired with users by position. The loop length comes from
                // presenceInfos, not from users.
                RichPresenceService.getInstance().queryRichPresenceList(userIds, new ListCallback<PresenceInfo>() {
                    @Override
                    public void onSuccess(List<PresenceInfo> presenceInfos) {
                        // Example: three blocked users with three presence entries give three
                        // FriendInfo objects, where entry i joins users[i] with presence[i].
                        int count = presenceInfos.size();
                        List<FriendInfo> infos = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            infos.add(new FriendInfo(users.get(i), presenceInfos.get(i)));
                        }

                        if (null != callback) {
                            callback.onSuccess(infos);
                        }
                    }

                    @Override
                    public void onError(FriendError friendError) {
                        if (null != callback) {
                            callback.onError(friendError);
                        }
                    }
                });
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                if (null != callback) {
                    callback.onError(FriendError.fromThrowable(e));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same as fetchFriendList, but it reports notInitialized when the client is not ready.
     */
    protected void getFriendList(int skip, int limit, ListCallback<FriendInfo> callback) {
        if (!FriendsClient.getInstance().isReady()) {
            if (null != callback) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }

        fetchFriendList(skip, limit, callback);
    }

    /**
     * Returns the raw LeanCloud request objects, with no user or presence data added. status and
     * the two true flags are passed straight to friendshipRequestQuery.
     */
    protected void getFriendRequests(int status, int skip, int limit, ListCallback<LCFriendshipRequest> callback) {
        if (!FriendsClient.getInstance().isReady()) {
            if (null != callback) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }

        LCQuery<LCFriendshipRequest> query = TDSUser.getCurrentUser()
                .friendshipRequestQuery(status, true, true);

        // A negative skip is clamped, so -1 becomes 0. Zero and positive values pass through
        // unchanged.
        query.setSkip(skip > -1 ? skip : 0);
        query.setLimit(limit);

        query.findInBackground()
                .subscribe(new Observer<List<LCFriendshipRequest>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {}

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull List<LCFriendshipRequest> friendshipRequests) {
                        if (null != callback) {
                            callback.onSuccess(friendshipRequests);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        if (null != callback) {
                            callback.onError(FriendError.fromThrowable(e));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs the same query as getFriendRequests, then wraps each request with its source user's
     * FriendInfo, including rich presence. The limit is passed to the query unchanged.
     */
    protected void getFriendRequestsWithUsers(int status, int skip, final int limit, ListCallback<FriendshipRequest> callback) {
        if (!FriendsClient.getInstance().isReady()) {
            if (null != callback) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }

        LCQuery<LCFriendshipRequest> query = TDSUser.getCurrentUser()
                .friendshipRequestQuery(status, true, true);

        // Same clamping as getFriendRequests: -5 becomes 0.
        query.setSkip(skip > -1 ? skip : 0);
        query.setLimit(limit);

        query.findInBackground()
                .subscribe(new Observer<List<LCFriendshipRequest>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull List<LCFriendshipRequest> friendshipRequests) {
                        // An empty page answers with an immutable empty list and makes no presence
                        // query.
                        if (friendshipRequests.size() > 0) {
                            final List<String> userIds = new ArrayList<>();
                            final List<TDSUser> users = new ArrayList<>();
                            // userIds, users and friendshipRequests are filled in the same order,
                            // so index i refers to the same request in all three.
                            for (LCFriendshipRequest request : friendshipRequests) {
                                userIds.add(request.getSourceUser().getObjectId());
                                users.add(LCUser.cast(request.getSourceUser(), TDSUser.class));
                            }
                            RichPresenceService.getInstance().queryRichPresenceList(userIds, new ListCallback<PresenceInfo>() {
                                @Override
                                public void onSuccess(List<PresenceInfo> presenceInfos) {
                                    List<FriendshipRequest> items = new ArrayList<>();
                                    // The loop runs over userIds. Example: two requests give two
                                    // items, each joining request i, user i and presence entry i.
                                    int count = userIds.size();
                                    for (int i = 0; i < count; i++) {
                                        items.add(new FriendshipRequest(friendshipRequests.get(i), new FriendInfo(users.get(i), presenceInfos.get(i))));
                                    }

                                    if (null != callback) {
                                        callback.onSuccess(items);
                                    }
                                }

                                @Override
                                public void onError(FriendError friendError) {
                                    if (null != callback) {
                                        callback.onError(friendError);
                                    }
                                }
                            });
                        } else {
                            if (null != callback) {
                                callback.onSuccess(Collections.<FriendshipRequest>emptyList());
                            }
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        if (null != callback) {
                            callback.onError(FriendError.fromThrowable(e));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The query is sent only when validate returns true. Otherwise this method sends nothing
     * more itself.
     */
    protected void queryThirdPartyMutualList(ThirdPartyFriendQuery queryParameter, String pageToken, ResultCallback<FriendPage> callback) {
        if (FriendsClient.getInstance().validate(queryParameter, callback)) {
            // pageToken and the callback are handed to the service unchanged; this method does not
            // read the result.
            FriendRelationService.getInstance().queryFriends(queryParameter, pageToken, callback);
        }
    }

    /**
     * Unblocks by object id. The JSON reply is dropped and the callback receives null on success.
     */
    protected void unblockFriend(String userId, ResultCallback<Void> callback) {
        if (!FriendsClient.getInstance().isReady()) {
            if (null != callback) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            if (null != callback) {
                callback.onError(FriendError.invalidStringParam(userId));
            }
            return;
        }

        TDSUser.getCurrentUser().unblockFriendInBackground(userId)
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull JSONObject jsonObject) {
                        if (null != callback) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        if (null != callback) {
                            callback.onError(FriendError.fromThrowable(e));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Enum-based holder; its single constant builds the one FriendManager on first use of
     * getInstance.
     */
    private enum InstanceHolder {
        INSTANCE;
        private final FriendManager manager = new FriendManager();
    }
}
