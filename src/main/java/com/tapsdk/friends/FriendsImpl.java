/*
 * Carries out the friend operations that the static Friends facade forwards, through one shared
 * instance from getInstance. Each operation takes one of three routes: a FriendsClient check
 * followed by one service call, a short-code lookup whose onSuccess hands the resolved object id
 * to the matching id method, or followWithParams, which also reports a follow event through
 * FriendsClient.reportEvent. The invitation-link path parses the link, records it with
 * FriendsClient.recordShareLink and then joins followWithParams, whose findLinkKey lookup picks
 * the event's source. The class holds no fields; the share-link records it reads and clears are
 * reached only through FriendsClient.
 */
package com.tapsdk.friends;

import android.text.TextUtils;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.constant.FriendConstants;
import com.tapsdk.friends.error.FriendError;
import com.tapsdk.friends.model.FriendInfo;
import com.tapsdk.friends.model.FriendLinkInfo;
import com.tapsdk.friends.model.FriendListResult;
import com.tapsdk.friends.model.FriendPage;
import com.tapsdk.friends.model.FriendQuery;
import com.tapsdk.friends.model.ThirdPartyFriendQuery;
import com.tapsdk.friends.model.HandleResult;
import com.tapsdk.friends.service.FriendRelationService;
import com.tapsdk.friends.service.FriendshipService;
import com.tapsdk.friends.support.FriendLinkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Each method checks its input with FriendsClient before forwarding. Void results go to
 * FriendRelationService, and HandleResult results go to FriendshipService. The ...ByShortCode
 * variants resolve the value with fetchFriendByShortCode and then call the matching id variant, so
 * validation runs again on the resolved id.
 */
public class FriendsImpl {

    /**
     * Returns the object built by the enum holder below. The JVM initializes an enum constant
     * once, so every call from any thread gets the same FriendsImpl.
     */
    public static FriendsImpl getInstance() {
        return SingletonHolder.INSTANCE.getInstance();
    }

    protected void unfollowTapUserById(String userId, final ResultCallback<Void> handler) {
        // handler is passed into validateId, and this branch returns without calling it, so any
        // error for a rejected id has to come from validateId itself; the same holds for each
        // validate call in this class.
        if (!FriendsClient.getInstance().validateId(userId,handler)) {

            return;

        }
        FriendRelationService.getInstance().unfollowUser(userId, handler);
    }


    protected void unfollowTapUserByShortCode(String shortCode, final ResultCallback<Void> handler) {
        // The outcome reaches handler only through this inner callback; this method makes no
        // service call itself.
        FriendsClient.getInstance().fetchFriendByShortCode(shortCode, new ResultCallback<FriendInfo>() {
            @Override
            public void onError(FriendError error) {
                // A null handler is allowed here, and the lookup error is then dropped.
                if(handler != null) {
                    handler.onError(error);
                }
            }

            @Override
            public void onSuccess(FriendInfo friendInfo) {
                // Example: a short code that resolves to object id X ends in validateId(X,
                // handler) and then FriendRelationService.unfollowUser(X, handler).
                unfollowTapUserById(friendInfo.getUser().getObjectId(), handler);
            }
        });
    }

    protected void unfollowByObjectId(String userId, final ResultCallback<HandleResult> handler) {
        // This HandleResult route checks the id with validate(String, handler), while the Void id
        // routes use validateId; what each one accepts is decided in FriendsClient.
        if (!FriendsClient.getInstance().validate(userId, handler)) {

            return;

        }

        // The Void route would send the same id, but this call goes to FriendshipService and the
        // caller gets a HandleResult.
        FriendshipService.getInstance().unfollowUser(userId, handler);
    }

    protected void unfollowByShortCode(String shortCode, final ResultCallback<HandleResult> handler) {
        FriendsClient.getInstance().fetchFriendByShortCode(shortCode, new ResultCallback<FriendInfo>() {
            @Override
            public void onError(FriendError error) {
                if(handler != null) {
                    handler.onError(error);
                }
            }

            @Override
            public void onSuccess(FriendInfo friendInfo) {
                // A lookup failure never reaches unfollowByObjectId, so FriendshipService only
                // ever sees resolved ids.
                unfollowByObjectId(friendInfo.getUser().getObjectId(), handler);
            }
        });
    }


    protected void blockTapUser(final TDSUser user, final ResultCallback<Void> handler) {
        // The check runs before user.getObjectId() is read, so a user it rejects never reaches
        // FriendRelationService.
        if (!FriendsClient.getInstance().validate(user, handler)) {

            return;

        }
        // Only the TDSUser's object id is sent, so this ends in the same service call that
        // blockTapUserById makes with that id.
        FriendRelationService.getInstance().blockUser(user.getObjectId(), handler);
    }


    protected void blockTapUserById(String userId, final ResultCallback<Void> handler) {
        if (!FriendsClient.getInstance().validateId(userId,handler)) {

            return;
        }
        // Unlike blockByObjectId, which goes to FriendshipService, this goes to
        // FriendRelationService and completes a ResultCallback<Void>.
        FriendRelationService.getInstance().blockUser(userId, handler);
    }

    protected void blockTapUserByShortCode(String shortCode, final ResultCallback<Void> handler) {
        FriendsClient.getInstance().fetchFriendByShortCode(shortCode, new ResultCallback<FriendInfo>() {
            @Override
            public void onError(FriendError error) {
                if(handler != null) {
                    handler.onError(error);
                }
            }

            @Override
            public void onSuccess(FriendInfo friendInfo) {
                blockTapUserById(friendInfo.getUser().getObjectId(), handler);
            }
        });
    }

    protected void blockByObjectId(String userId, final ResultCallback<HandleResult> handler) {
        if (!FriendsClient.getInstance().validate(userId, handler)) {

            return;

        }
        FriendshipService.getInstance().blockUser(userId, handler);
    }

    protected void blockByShortCode(String shortCode, final ResultCallback<HandleResult> handler) {
        FriendsClient.getInstance().fetchFriendByShortCode(shortCode, new ResultCallback<FriendInfo>() {
            @Override
            public void onError(FriendError error) {
                if(handler != null) {
                    handler.onError(error);
                }
            }

            @Override
            public void onSuccess(FriendInfo friendInfo) {
                blockByObjectId(friendInfo.getUser().getObjectId(), handler);
            }
        });
    }

    protected void followTapUser(TDSUser user, final ResultCallback<Void> handler) {
        // Follows without track info or event reporting; only followWithParams reports a follow
        // event.
        if (!FriendsClient.getInstance().validate(user, handler)) {

            return;

        }
        FriendRelationService.getInstance().followUser(user.getObjectId(), handler);
    }


    protected void followTapUserById(String userId, final ResultCallback<Void> handler) {
        if (!FriendsClient.getInstance().validateId(userId,handler)) {

            return;

        }

        // This is the same FriendRelationService.followUser call that followTapUser makes with
        // user.getObjectId(), and this route reports no follow event either.
        FriendRelationService.getInstance().followUser(userId, handler);
    }

    protected void followTapUserByShortCode(String shortCode, final ResultCallback<Void> handler) {
        FriendsClient.getInstance().fetchFriendByShortCode(shortCode, new ResultCallback<FriendInfo>() {
            @Override
            public void onError(FriendError error) {
                if(handler != null) {
                    handler.onError(error);
                }
            }

            @Override
            public void onSuccess(FriendInfo friendInfo) {
                followTapUserById(friendInfo.getUser().getObjectId(), handler);
            }
        });
    }

    protected void followWithParams(final String userId, Map<String, Object> trackInfo, final ResultCallback<HandleResult> handler) {
        // A rejected id returns before the link lookup, so neither a follow request nor a follow
        // event is produced.
        if (!FriendsClient.getInstance().validate(userId, handler)) {
            return;
        }

        //查找被关注者对应的分享链接记录
        final String linkKey = FriendsClient.getInstance().findLinkKey(userId);
        // Source label for the follow event: TextUtils.isEmpty is true for both null and empty, so
        // a missing link key gives "Game" and any non-empty key gives "ShareLink". Example:
        // findLinkKey returns null, so source is "Game".
        final String source = TextUtils.isEmpty(linkKey) ? "Game" : "ShareLink";

        // trackInfo, possibly null, is passed to FriendshipService unchanged. userId, linkKey and
        // source are final so both callbacks below can read them.
        FriendshipService.getInstance().followUser(userId, trackInfo, new ResultCallback<HandleResult>() {
            @Override
            public void onError(FriendError error) {
                // The caller's handler is called before the event is built, so it has already
                // heard the error even if reporting throws.
                if (handler != null) {
                    handler.onError(error);
                }

                //上报关注失败
                Map<String, String> props = new HashMap<>();
                props.put("source", source);
                // success is the string "-1" here and "0" in onSuccess; both outcomes report under
                // the name NAME_FOLLOW.value.
                props.put("success", "-1");
                props.put("objUserId", userId);
                // TDSUser.currentUser() is read when the callback runs, not when the follow was
                // sent.
                props.put("sourceUserId", TDSUser.currentUser().getObjectId());
                // Only the failure event carries error.detailMessage, and the link record is left
                // in place on failure.
                props.put("error", error.detailMessage);
                FriendsClient.getInstance().reportEvent(FriendConstants.EventName.NAME_FOLLOW.value, props);
            }

            @Override
            public void onSuccess(HandleResult handleResult) {
                if (handler != null) {
                    handler.onSuccess(handleResult);
                }

                //上报关注成功
                Map<String, String> props = new HashMap<>();
                props.put("source", source);
                props.put("success", "0");
                props.put("objUserId", userId);
                props.put("sourceUserId", TDSUser.currentUser().getObjectId());

                //清除分享链接记录
                FriendsClient.getInstance().removeShareLink(linkKey);
                // removeShareLink above runs only on success, so after a failed follow the link
                // record is still there for findLinkKey on a later attempt. The event reports the
                // source that was computed before the follow.
                FriendsClient.getInstance().reportEvent(FriendConstants.EventName.NAME_FOLLOW.value, props);
            }
        });
    }

    /**
     * 使用短码来关注用户
     */
    protected void followByShortCode(String shortCode, Map<String, Object> trackInfo, final ResultCallback<HandleResult> handler) {
        // trackInfo is captured by the inner callback and reaches followWithParams only after the
        // lookup succeeds.
        FriendsClient.getInstance().fetchFriendByShortCode(shortCode, new ResultCallback<FriendInfo>() {
            @Override
            public void onSuccess(FriendInfo friendInfo) {
                // The resolved object id replaces the short code. The link lookup and the event's
                // objUserId therefore use that id.
                followWithParams(friendInfo.getUser().getObjectId(), trackInfo, handler);
            }

            @Override
            public void onError(FriendError error) {
                // A lookup failure goes to handler without any follow event, because
                // followWithParams never runs.
                if (handler != null) {
                    handler.onError(error);
                }
            }
        });
    }

    /**
     * 从邀请信息中关注
     *
     * @param uid     邀请链接标识
     * @param handler 回调
     */
    protected void handleFollowInvitationLink(final String uid, final ResultCallback<HandleResult> handler) {
        //解析邀请信息
        FriendLinkInfo linkInfo = FriendLinkUtils.parseInviteLink(uid);
        // A null parse result and a parsed link with a null identity are both rejected with
        // invalidStringParam(uid); in that case nothing is recorded or followed.
        if (linkInfo == null || linkInfo.getIdentity() == null) {
            if (handler != null) {
                handler.onError(FriendError.invalidStringParam(uid));
            }
            return;
        }

        // The record is stored before followWithParams calls findLinkKey for this identity. The
        // identity from the link serves as the user id to follow.
        FriendsClient.getInstance().recordShareLink(uid, linkInfo.getIdentity(), FriendConstants.EventName.TYPE_FOLLOW);

        // No track info is sent for invitation follows, and the link identity still goes through
        // validate before the request.
        followWithParams(linkInfo.getIdentity(), null, handler);
    }

    protected void queryBlockList(FriendQuery query, String cursor, ResultCallback<FriendListResult> handler) {
        // Only query is validated; cursor goes to FriendshipService as given.
        if (!FriendsClient.getInstance().validate(query, handler)) {

            return;
        }
        FriendshipService.getInstance().getBlackList(query, cursor, handler);

    }

    protected void queryFolloweeList(FriendQuery query, String cursor, ResultCallback<FriendListResult> handler) {
        if (!FriendsClient.getInstance().validate(query, handler)) {

            return;
        }

        FriendshipService.getInstance().getFollowList(query, cursor, handler);
    }

    /**
     * This method is public, unlike the other query methods, but it takes the same
     * validate-then-forward steps.
     */
    public void queryFollowerList(FriendQuery query, String cursor, ResultCallback<FriendListResult> handler) {
        if (!FriendsClient.getInstance().validate(query, handler)) {

            return;
        }

        FriendshipService.getInstance().getFanList(query, cursor, handler);
    }

    protected void queryMutualList(FriendQuery query, String cursor, ResultCallback<FriendListResult> handler) {
        if (!FriendsClient.getInstance().validate(query, handler)) {

            return;
        }

        FriendshipService.getInstance().getFriendList(query, cursor, handler);
    }

    /**
     * Third-party lists validate a ThirdPartyFriendQuery and get a FriendPage from
     * FriendRelationService, whereas the FriendQuery lists above use FriendshipService and
     * FriendListResult.
     */
    protected void queryThirdPartyBlockList(ThirdPartyFriendQuery platformQuery, String cursor, ResultCallback<FriendPage> handler) {
        if (!FriendsClient.getInstance().validate(platformQuery, handler)) {

            return;
        }

        FriendRelationService.getInstance().queryBlacklist(platformQuery, cursor, handler);
    }

    protected void queryThirdPartyFolloweeList(ThirdPartyFriendQuery platformQuery, String cursor, ResultCallback<FriendPage> handler) {
        if (!FriendsClient.getInstance().validate(platformQuery, handler)) {

            return;
        }

        FriendRelationService.getInstance().queryFollowing(platformQuery, cursor, handler);
    }

    protected void queryThirdPartyFollowerList(ThirdPartyFriendQuery platformQuery, String cursor, ResultCallback<FriendPage> handler) {
        if (!FriendsClient.getInstance().validate(platformQuery, handler)) {

            return;
        }

        // The follower list maps to queryFans here, and the mutual list maps to queryFriends
        // below.
        FriendRelationService.getInstance().queryFans(platformQuery, cursor, handler);
    }

    protected void queryThirdPartyMutualList(ThirdPartyFriendQuery platformQuery, String cursor, ResultCallback<FriendPage> handler) {
        if (!FriendsClient.getInstance().validate(platformQuery, handler)) {

            return;
        }

        FriendRelationService.getInstance().queryFriends(platformQuery, cursor, handler);
    }

    /**
     * Takes the same validate-then-getObjectId steps as blockTapUser and ends in
     * FriendRelationService.unblockUser.
     */
    protected void unblockTapUser(final TDSUser user, final ResultCallback<Void> handler) {
        if (!FriendsClient.getInstance().validate(user, handler)) {

            return;

        }
        FriendRelationService.getInstance().unblockUser(user.getObjectId(), handler);
    }

    protected void unblockTapUserById(String userId, final ResultCallback<Void> handler) {
        if (!FriendsClient.getInstance().validateId(userId,handler)) {

            return;
        }
        FriendRelationService.getInstance().unblockUser(userId, handler);
    }

    protected void unblockTapUserByShortCode(String shortCode, final ResultCallback<Void> handler) {
        FriendsClient.getInstance().fetchFriendByShortCode(shortCode, new ResultCallback<FriendInfo>() {
            @Override
            public void onError(FriendError error) {
                if(handler != null) {
                    handler.onError(error);
                }
            }

            @Override
            public void onSuccess(FriendInfo friendInfo) {
                unblockTapUserById(friendInfo.getUser().getObjectId(), handler);
            }
        });
    }


    /**
     * Unblock counterpart of blockByObjectId: validate(String) runs first, then
     * FriendshipService.unblockUser returns a HandleResult.
     */
    protected void unblockByObjectId(String userId, final ResultCallback<HandleResult> handler) {
        if (!FriendsClient.getInstance().validate(userId, handler)) {

            return;

        }

        FriendshipService.getInstance().unblockUser(userId, handler);

    }

    protected void unblockByShortCode(String shortCode, final ResultCallback<HandleResult> handler) {
        FriendsClient.getInstance().fetchFriendByShortCode(shortCode, new ResultCallback<FriendInfo>() {
            @Override
            public void onError(FriendError error) {
                if(handler != null) {
                    handler.onError(error);
                }
            }

            @Override
            public void onSuccess(FriendInfo friendInfo) {
                unblockByObjectId(friendInfo.getUser().getObjectId(), handler);
            }
        });
    }

    /**
     * Enum-based holder: the constructor of INSTANCE builds the only FriendsImpl, and the final
     * field keeps that reference unchanged afterward.
     */
    private enum SingletonHolder {
        INSTANCE;
        private final FriendsImpl instance;

        SingletonHolder() {
            instance = new FriendsImpl();
        }

        public FriendsImpl getInstance() {
            return instance;
        }
    }

    /**
     * Same steps as unfollowTapUserById, except the id comes from user.getObjectId() after
     * validate(TDSUser) accepts the user.
     */
    protected void unfollowTapUser(TDSUser user, final ResultCallback<Void> handler) {
        if (!FriendsClient.getInstance().validate(user, handler)) {

            return;

        }
        FriendRelationService.getInstance().unfollowUser(user.getObjectId(), handler);
    }


}
