/*
 * Subclasses override only the events they care about. An instance is registered with
 * FriendsBase.addListener, which passes it on to FriendsClient.addListener.
 * FriendsBase.removeListener takes no argument, so it cannot name which listener to drop.
 */
package com.tapsdk.friends;

import com.tapsdk.friends.model.FriendInfo;
import com.tapsdk.friends.model.FriendshipRequest;
import com.tapsdk.friends.model.RichPresence;

/**
 * Friend event listener; every callback is a no-op by default.
 */
public abstract class FriendListener {

    public void onError(int code, String msg) {
    }

    public void onConnected() {
    }

    public void onDisconnected() {
    }

    public void onFriendAdded(FriendInfo friendInfo) {
    }

    public void onFriendOffline(String userId) {
    }

    public void onFriendOnline(String userId) {
    }

    public void onRequestComing(FriendshipRequest request) {
    }

    public void onInviteLinkReceived(String inviteLink) {
    }

    public void onRequestAccepted(FriendshipRequest request) {
    }

    public void onRequestDeclined(FriendshipRequest request) {
    }

    public void onRichPresenceChanged(String userId, RichPresence richPresence) {
    }

}
