// Stand-in for the cloud storage SDK's user (cn.leancloud.LCUser), not served here: a row of "_User" {nickname,
// shortId, avatar, sessionToken}, the signed-in user, and the friend requests, friendships and blocks kept in
// LCCloud. Each call runs when its Observable is subscribed to, on the subscribing thread.
package cn.leancloud;

import cn.leancloud.json.JSONObject;
import cn.leancloud.query.QueryConditions;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public class LCUser extends LCObject {

    static final String CLASS_NAME = "_User";

    /**
     * Kept only in this field for the JVM's life, while the SDK also caches the signed-in user on
     * the device so it outlasts a restart.
     */
    private static volatile LCUser currentUser;

    public LCUser() {
        super(CLASS_NAME);
    }

    /** Stores a new user with a new session token and signs it in (the host's or a test's call). */
    public static LCUser signUp(String nickname, String shortId) {
        // Needs no username, password or server, unlike the SDK, whose sign-up is a network call
        // on an LCUser instance.
        Map<String, Object> row = new HashMap<>();
        row.put("nickname", nickname);
        row.put("shortId", shortId);
        row.put("avatar", "");
        row.put("sessionToken", LCCloud.newId());
        LCUser user = new LCUser();
        row = LCCloud.save(CLASS_NAME, row);
        user.setObjectId((String) row.remove("objectId"));
        user.getServerData().putAll(row);
        currentUser = user;
        return user;
    }

    /** Null when nobody is signed in. */
    public static LCUser getCurrentUser() {
        return currentUser;
    }

    /** Signs the user in, or everybody out with null (the host's or a test's call). */
    public static void changeCurrentUser(LCUser user) {
        currentUser = user;
    }

    public String getSessionToken() {
        return (String) get("sessionToken");
    }

    public static LCQuery<LCUser> getQuery() {
        return getQuery(LCUser.class);
    }

    public static Observable<List<LCUser>> strictlyFind(QueryConditions conditions) {
        return new LCQuery<>(CLASS_NAME, LCUser.class, conditions).findInBackground();
    }

    /** The same user as the given class, sharing its id and a copy of its fields. */
    public static <T extends LCUser> T cast(LCUser user, Class<T> clazz) {
        if (user == null || clazz.isInstance(user)) {
            return clazz.cast(user);
        }
        try {
            T cast = createWithoutData(clazz, user.getObjectId());
            cast.getServerData().putAll(user.getServerData());
            return cast;
        } catch (LCException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /** A pending request from this user to the friend, who must exist, not be this user, nor a friend yet. */
    public Observable<LCFriendshipRequest> applyFriendshipInBackground(LCUser friend, Map<String, Object> attributes) {
        return Observable.fromCallable(() -> {
            String friendId = friend.getObjectId();
            if (friendId == null || LCCloud.get(CLASS_NAME, friendId) == null) {
                throw new LCException(404, "Could not find user " + friendId);
            }
            if (friendId.equals(getObjectId())) {
                throw new LCException(400, "Cannot send a friend request to oneself");
            }
            if (!friendships(getObjectId(), friendId).isEmpty()) {
                throw new LCException(409, "Already friends with " + friendId);
            }
            Map<String, Object> row = new HashMap<>();
            row.put("user", getObjectId());
            row.put("friend", friendId);
            row.put("status", "pending");
            row.put("attributes", attributes);
            return fromRow(LCFriendshipRequest.class, LCCloud.save(LCFriendshipRequest.CLASS_NAME, row));
        });
    }

    /** Accepts a pending request to this user; the two become friends, with the attributes on this side. */
    public Observable<LCFriendshipRequest> acceptFriendshipRequest(LCFriendshipRequest request, Map<String, Object> attributes) {
        return Observable.fromCallable(() -> {
            Map<String, Object> row = pendingRequest(request);
            String sender = (String) row.get("user");
            befriend(sender, getObjectId(), row.get("attributes"));
            befriend(getObjectId(), sender, attributes);
            row.put("status", "accepted");
            return fromRow(LCFriendshipRequest.class, LCCloud.save(LCFriendshipRequest.CLASS_NAME, row));
        });
    }

    public Observable<LCFriendshipRequest> declineFriendshipRequest(LCFriendshipRequest request) {
        return Observable.fromCallable(() -> {
            Map<String, Object> row = pendingRequest(request);
            row.put("status", "declined");
            return fromRow(LCFriendshipRequest.class, LCCloud.save(LCFriendshipRequest.CLASS_NAME, row));
        });
    }

    /**
     * The requests sent to this user whose status is in the given set: 1 pending, 2 accepted, 4 declined, or a
     * sum of these. The users a request points at always come with their fields.
     */
    public LCQuery<LCFriendshipRequest> friendshipRequestQuery(int status, boolean includeSourceUser, boolean includeFriend) {
        // includeSourceUser and includeFriend are ignored here: user() reads a request's users
        // from storage whatever they say, whereas the SDK fills them in only when asked.
        List<String> statuses = new ArrayList<>();
        for (int bit = 0; bit < 3; bit++) {
            if ((status & (1 << bit)) != 0) {
                statuses.add(Arrays.asList("pending", "accepted", "declined").get(bit));
            }
        }
        LCQuery<LCFriendshipRequest> query = getQuery(LCFriendshipRequest.class).whereEqualTo("friend", this);
        query.conditions.whereContainedIn("status", statuses);
        return query;
    }

    /** Ends the friendship with the user, on both sides. */
    public Observable<JSONObject> unfollowInBackground(String userId) {
        return Observable.fromCallable(() -> {
            List<Map<String, Object>> rows = friendships(getObjectId(), userId);
            rows.addAll(friendships(userId, getObjectId()));
            if (rows.isEmpty()) {
                throw new LCException(404, "Not friends with " + userId);
            }
            for (Map<String, Object> row : rows) {
                LCCloud.delete(LCFriendship.CLASS_NAME, (String) row.get("objectId"));
            }
            return new JSONObject();
        });
    }

    public Observable<JSONObject> blockFriendInBackground(String userId) {
        return Observable.fromCallable(() -> {
            if (LCCloud.get(CLASS_NAME, userId) == null) {
                throw new LCException(404, "Could not find user " + userId);
            }
            if (blocks(userId).isEmpty()) {
                Map<String, Object> row = new HashMap<>();
                row.put("blocker", getObjectId());
                row.put("user", userId);
                LCCloud.save(LCBlockRelation.CLASS_NAME, row);
            }
            return new JSONObject();
        });
    }

    public Observable<JSONObject> unblockFriendInBackground(String userId) {
        return Observable.fromCallable(() -> {
            List<Map<String, Object>> rows = blocks(userId);
            if (rows.isEmpty()) {
                throw new LCException(404, "Not blocking " + userId);
            }
            LCCloud.delete(LCBlockRelation.CLASS_NAME, (String) rows.get(0).get("objectId"));
            return new JSONObject();
        });
    }

    /** The blocks of the signed-in user. */
    public static <T extends LCObject> LCQuery<T> friendshipBlockQuery(Class<T> clazz) {
        return getQuery(clazz).whereEqualTo("blocker", currentUser);
    }

    private Map<String, Object> pendingRequest(LCFriendshipRequest request) throws LCException {
        Map<String, Object> row = LCCloud.get(LCFriendshipRequest.CLASS_NAME, request.getObjectId());
        if (row == null || !getObjectId().equals(row.get("friend"))) {
            throw new LCException(404, "No friend request " + request.getObjectId() + " to " + getObjectId());
        }
        if (!"pending".equals(row.get("status"))) {
            throw new LCException(409, "Friend request " + request.getObjectId() + " is " + row.get("status"));
        }
        return row;
    }

    private static List<Map<String, Object>> friendships(String userId, String friendId) {
        return LCCloud.find(LCFriendship.CLASS_NAME, row -> userId.equals(row.get("user")) && friendId.equals(row.get("followee")));
    }

    private static void befriend(String userId, String friendId, Object attributes) {
        if (friendships(userId, friendId).isEmpty()) {
            Map<String, Object> row = new HashMap<>();
            row.put("user", userId);
            row.put("followee", friendId);
            row.put("attributes", attributes);
            LCCloud.save(LCFriendship.CLASS_NAME, row);
        }
    }

    private List<Map<String, Object>> blocks(String userId) {
        return LCCloud.find(LCBlockRelation.CLASS_NAME, row -> getObjectId().equals(row.get("blocker")) && userId.equals(row.get("user")));
    }
}
