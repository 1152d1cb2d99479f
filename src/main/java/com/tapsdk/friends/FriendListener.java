package com.tapsdk.friends;

import com.tapsdk.friends.model.FriendInfo;
import com.tapsdk.friends.model.FriendshipRequest;
import com.tapsdk.friends.model.RichPresence;

/**
 * Friend event listener; every callback is a no-op by default.
 */
public abstract class FriendListener {

    /**
     * Listeners are handed to FriendsClient through FriendsBase.addListener. Which of these hooks
     * fire is decided there, so overriding one here only supplies the reaction.
     */
    public void onError(int code, String msg) {
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onFriendLoaded(FriendInfo loginInfo) {
    }

    public void onTokenReceived(String token) {
    }

    public void onFollowed(String userId) {
    }

    public void onRequestSent(FriendshipRequest request) {
    }

    public void onRemoved(String userId) {
    }

    public void onEventStart(FriendshipRequest request) {
    }

    public void onEventEnd(FriendshipRequest request) {
    }

    public void onPayload(String userId, RichPresence richPresence) {
    }

}
