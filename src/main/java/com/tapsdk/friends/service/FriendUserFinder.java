/*
 * Looks up users in three ways (by object id, by nickname substring and by shortId) and returns
 * them paired with their rich presence. Each lookup first queries the user store through an RxJava
 * observable. In onNext it then calls RichPresenceService for the presence of the users it found,
 * and it reports to the callback only after that second call. A failure in either step reaches the
 * callback as a FriendError, and empty input is rejected before any query.
 */
package com.tapsdk.friends.service;

import android.text.TextUtils;

import cn.leancloud.LCUser;
import cn.leancloud.query.QueryConditions;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.ListCallback;
import com.tapsdk.friends.ResultCallback;
import com.tapsdk.friends.error.FriendError;
import com.tapsdk.friends.model.FriendInfo;
import com.tapsdk.friends.model.PresenceInfo;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询好友相关的service
 */
public class FriendUserFinder {

    public static FriendUserFinder getInstance() {
        return FriendUserFinder.InstanceHolder.INSTANCE.instance;
    }


    /**
     * 通过平台id查询用户
     *
     * @param userId
     * @param callback
     */
    public void findUserById(final String userId, final ResultCallback<FriendInfo> callback) {
        // Null or empty ids are rejected through the callback without a query.
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onError(FriendError.invalidStringParam(userId));
            }
            return;
        }

        // getInBackground fetches the user by object id. The Disposable is not kept, so the lookup
        // cannot be cancelled from here.
        TDSUser.getQuery().getInBackground(userId).subscribe(new Observer<LCUser>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            // After the user is found, presence is queried with the same userId the caller passed.
            // An error there fails the whole lookup even though the user exists.
            @Override
            public void onNext(@io.reactivex.annotations.NonNull LCUser user) {

                //再查询在线状态
                RichPresenceService.getInstance().queryRichPresence(userId, new ResultCallback<PresenceInfo>() {
                    @Override
                    public void onError(com.tapsdk.friends.error.FriendError error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onSuccess(PresenceInfo result) {
                        if (callback != null) {
                            // The LCUser is cast to TDSUser before being wrapped with its
                            // presence.
                            callback.onSuccess(new FriendInfo(LCUser.cast(user, TDSUser.class), result));
                        }
                    }
                });
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                if (callback != null) {
                    // Throwables from the user query are converted with FriendError.fromThrowable.
                    callback.onError(FriendError.fromThrowable(e));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 通过昵称查询用户
     *
     * @param nickName
     * @param callback
     */
    public void searchUsersByNickname(final String nickName, final ListCallback<FriendInfo> callback) {
        if (TextUtils.isEmpty(nickName)) {
            if (callback != null) {
                callback.onError(FriendError.invalidStringParam(nickName));
            }
            return;
        }

        QueryConditions queryConditions = new QueryConditions();
        // whereContains matches nicknames that include the text anywhere, so a search for "an" can
        // return both Dan and Jane.
        queryConditions.whereContains("nickname", nickName);
        LCUser.strictlyFind(queryConditions).subscribe(new Observer<List<LCUser>>() {

            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull final List<LCUser> lcUsers) {
                // No matches counts as success with an empty list, whereas findUserByShortId
                // treats no match as an error.
                if (lcUsers.size() == 0) {
                    if (callback != null) {
                        callback.onSuccess(new ArrayList<FriendInfo>());
                    }
                } else {
                    // Ids are collected in result order so that presence results can be matched
                    // back to users by index.
                    List<String> userIds = new ArrayList<>();
                    for (LCUser lcUser : lcUsers) {
                        userIds.add(lcUser.getObjectId());
                    }

                    // One batched presence request covers all found users rather than one request
                    // per user.
                    RichPresenceService.getInstance().queryRichPresenceList(userIds, new ListCallback<PresenceInfo>() {
                        @Override
                        public void onError(FriendError error) {
                            if (callback != null) {
                                callback.onError(error);
                            }
                        }

                        @Override
                        public void onSuccess(java.util.List<PresenceInfo> result) {
                            List<FriendInfo> friendInfoList = new ArrayList<>();
                            int length = lcUsers.size();
                            // Users are paired with presence by position. If the presence list is
                            // shorter, for example 3 users and 2 results, only the first 2 users
                            // are returned.
                            for (int i = 0; i < length; i++) {
                                if (result.size() > i) {
                                    friendInfoList.add(new FriendInfo(LCUser.cast(lcUsers.get(i), TDSUser.class), result.get(i)));
                                }
                            }

                            if (callback != null) {
                                callback.onSuccess(friendInfoList);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                if (callback != null) {
                    callback.onError(FriendError.fromThrowable(e));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 通过shortId 查找用户
     *
     * @param shortId
     * @param callback
     */
    public void findUserByShortId(String shortId, final ResultCallback<FriendInfo> callback) {
        if (TextUtils.isEmpty(shortId)) {
            if (callback != null) {
                callback.onError(FriendError.invalidStringParam(shortId));
            }
            return;
        }

        QueryConditions queryConditions = new QueryConditions();
        // Exact match on shortId; if several users share it, only the first returned match is
        // used.
        queryConditions.whereEqualTo("shortId", shortId);
        LCUser.strictlyFind(queryConditions).subscribe(new Observer<List<LCUser>>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull List<LCUser> lcUsers) {
                if (lcUsers.size() == 0) {
                    if (callback != null) {
                        // An empty result is reported as an error with the message "not found
                        // user".
                        callback.onError(FriendError.fromMessage("not found user"));
                    }
                } else {
                    // Kept final so the nested presence callback can use it; its object id, not
                    // the shortId, drives the presence query.
                    final LCUser lcUser = lcUsers.get(0);
                    //再查询在线状态
                    RichPresenceService.getInstance().queryRichPresence(lcUser.getObjectId(), new ResultCallback<PresenceInfo>() {
                        @Override
                        public void onError(com.tapsdk.friends.error.FriendError error) {
                            if (callback != null) {
                                callback.onError(error);
                            }
                        }

                        @Override
                        public void onSuccess(PresenceInfo result) {
                            if (callback != null) {
                                callback.onSuccess(new FriendInfo(LCUser.cast(lcUser, TDSUser.class), result));
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                if (callback != null) {
                    callback.onError(FriendError.fromThrowable(e));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Enum holder that builds the finder once, on first access.
     */
    enum InstanceHolder {
        INSTANCE;

        FriendUserFinder instance = new FriendUserFinder();

        InstanceHolder() {
        }
    }

}
