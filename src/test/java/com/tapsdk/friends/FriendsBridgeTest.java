/*
 * Exercises the friends module through FriendsBridgeHost: commands go in as a name plus a JSON
 * argument string, and each answer is a JSON envelope whose success flag says whether it worked
 * and whose message holds the result as JSON text, which payload parses. One local FriendsServer
 * and one TapConfig serve the whole class, and each test calls host.start with that config before
 * its own commands. Users are made with LCUser.signUp, which leaves the newest user current, and
 * LCUser.changeCurrentUser switches who acts. Each test uses short codes no other test uses.
 * Helpers build arguments from key-value pairs and turn list pages into user id lists for
 * comparison.
 */
package com.tapsdk.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;

import cn.leancloud.LCUser;

import com.tapsdk.friends.error.FriendError;
import com.tapsdk.friends.model.FetchPolicy;
import com.tapsdk.friends.model.FriendPage;
import com.tapsdk.friends.model.ThirdPartyFriendQuery;
import com.tapsdk.friends.service.FriendRelationService;
import com.tapsdk.friends.service.RichPresenceService;
import com.tds.common.entities.TapConfig;

import server.FriendsServer;
import host.FriendsBridgeHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The friends bridge commands against the friends server stand-in; the first test runs before the module starts. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendsBridgeTest {

    /**
     * Shared by every test; its events log is polled by the invitation test.
     */
    private static FriendsServer server;
    /**
     * Built once and passed unchanged to every host.start call.
     */
    private static TapConfig config;
    /**
     * Rebuilt before each test around a new Activity.
     */
    private FriendsBridgeHost host;

    @BeforeClass
    public static void startServer() throws Exception {
        // Given the same client id and token that config carries below.
        server = new FriendsServer("test-client-id", "test-client-token");
        config = new TapConfig();
        config.clientId = "test-client-id";
        config.clientToken = "test-client-token";
        // start returns the base URL the module talks to; the invitation test also builds the
        // share link from it.
        config.serverUrl = server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void setUp() {
        // A fully set-up Activity, so the host has a live screen to work with.
        host = new FriendsBridgeHost(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void beforeInitACommandAnswersNotInitialisedAndAShareLinkLaunchesTheApp() throws Exception {
        // A user is signed in first, so the refusal below comes from the module not being started,
        // not from a missing login.
        LCUser.signUp("Dora", "DORA01");
        JSONObject answer = host.call("followByObjectId", args("objectId", "anyone"));
        assertFalse(answer.getBoolean("success"));
        // The error code sits in the decoded message, not in the envelope.
        assertEquals(9303, payload(answer).getInt("code"));

        Application app = RuntimeEnvironment.getApplication();
        ComponentName game = new ComponentName(app, "com.cocos.game.AppActivity");
        // The exact link string must come back later as the event's message.
        String link = FriendsServer.APP_LINK + "?ext=e30";
        // A VIEW intent carrying the link; the screen finishes itself and starts the game
        // activity, which is named by class inside the application's package.
        ShareLinkActivity screen = Robolectric.buildActivity(ShareLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
        assertTrue(screen.isFinishing());
        // getNextStartedActivity returns the intent Robolectric recorded for that start.
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());

        // the cached code reaches the listener the game registers once the module has started
        host.start(config);
        // send returns the list that collects events pushed to the listener; the cached link
        // arrives on registration, so it is at index 0.
        List<JSONObject> events = host.send("registerFriendsStatusChangedListener", "{}");
        assertEquals(11, events.get(0).getInt("code"));
        assertEquals(link, events.get(0).getString("message"));
    }

    @Test
    public void followAndBlockInGameByShortCodeAndObjectIdShowInTheLists() throws Exception {
        // After three sign-ups Alice is current, so she makes the first two follows.
        host.start(config);
        LCUser bob = LCUser.signUp("Bob", "BOB002");
        LCUser carol = LCUser.signUp("Carol", "CAROL2");
        LCUser alice = LCUser.signUp("Alice", "ALICE2");
        // attrs travels as a JSON string inside the argument object; a plain follow answers code
        // 1.
        assertEquals(1, payload(ok("followByShortCode", args("shortCode", "BOB002", "attrs", "{\"from\":\"test\"}"))).getInt("code"));
        ok("followByObjectId", args("objectId", carol.getObjectId()));
        LCUser.changeCurrentUser(bob);
        // Bob following Alice back answers "mutual" because Alice already follows him.
        assertEquals("mutual", payload(ok("followByObjectId", args("objectId", alice.getObjectId()))).getString("message"));
        LCUser.changeCurrentUser(alice);
        // Lists are compared with equals, so page order must match follow order: Bob, then Carol.
        assertEquals(ids(bob, carol), people("followQueryFolloweeList"));
        assertEquals(ids(bob), people("followQueryFollowerList"));
        assertEquals(ids(bob), people("followQueryMutualList"));

        ok("unFollowByShortCode", args("shortCode", "CAROL2"));
        ok("unFollowByObjectId", args("objectId", bob.getObjectId()));
        assertEquals(ids(), people("followQueryFolloweeList"));
        // Blocking answers code 3, and it also drops Bob's follow of Alice, so her follower list
        // goes empty.
        assertEquals(3, payload(ok("followBlockByShortCode", args("shortCode", "BOB002"))).getInt("code"));
        ok("followBlockByObjectId", args("objectId", carol.getObjectId()));
        assertEquals(ids(bob, carol), people("followQueryBlockList"));
        assertEquals(ids(), people("followQueryFollowerList"));
        ok("followUnBlockByObjectId", args("objectId", bob.getObjectId()));
        ok("followUnBlockByShortCode", args("shortCode", "CAROL2"));
        assertEquals(ids(), people("followQueryBlockList"));

        // an unknown short code and an unknown user answer the lookup's and the server's errors
        JSONObject unknown = host.call("followByShortCode", args("shortCode", "NOBODY"));
        assertFalse(unknown.getBoolean("success"));
        // A short code that matches nobody fails in the lookup, with this debugMessage.
        assertEquals("not found user", payload(unknown).getString("debugMessage"));
        // An unknown object id gets past the lookup and fails on the server with 404.
        assertEquals(404, payload(host.call("followByObjectId", args("objectId", "nobody"))).getInt("code"));
    }

    @Test
    public void friendRequestsFriendsListRichPresenceSearchAndBlocks() throws Exception {
        host.start(config);
        LCUser bob = LCUser.signUp("Bob", "BOB003");
        List<LCUser> senders = new ArrayList<>();
        // Each sender is current right after signing up and sends Bob a request. Dave uses the
        // short-code command and the others use the id command; the arguments carry both keys.
        for (String name : new String[]{"Carol", "Dave", "Alice"}) {
            senders.add(LCUser.signUp(name, name.toUpperCase() + "3"));
            String add = name.equals("Dave") ? "addFriendByShortCode" : "addFriendByObjectId";
            ok(add, args("objectId", bob.getObjectId(), "shortCode", "BOB003", "attrs", "{\"note\":\"hi\"}"));
        }
        // Positions follow the loop order: Carol 0, Dave 1, Alice 2.
        LCUser dave = senders.get(1);
        LCUser alice = senders.get(2);
        LCUser.changeCurrentUser(bob);
        // The message here is a JSON array, not an object. The substring "av" matches only Dave
        // among the signed-up nicknames.
        assertEquals("Dave", new JSONArray(ok("queryFriendsByNickName", args("nickName", "av")).getString("message"))
                .getJSONObject(0).getJSONObject("profile").getString("nickname"));
        // A short-code query works even on the current user himself.
        assertEquals(bob.getObjectId(), payload(ok("queryFriendByShortCode", args("shortCode", "BOB003"))).getJSONObject("profile").getString("objectId"));
        assertEquals("Dave", payload(ok("queryFriendByObjectId", args("objectId", dave.getObjectId()))).getJSONObject("profile").getString("nickname"));
        ok("blockFriendByObjectId", args("objectId", dave.getObjectId()));
        // This block list pages by from and limit, unlike the cursor paging of the follow lists.
        assertEquals(1, new JSONArray(ok("friendQueryBlockList", args("from", 0, "limit", 10)).getString("message")).length());
        ok("unblockFriendByObjectId", args("objectId", dave.getObjectId()));
        assertEquals("[]", ok("friendQueryBlockList", args("from", 0, "limit", 10)).getString("message"));
        // The three requests come back in sending order (Carol, Dave, Alice), and the decline,
        // delete and accept steps below depend on that order.
        JSONArray requests = new JSONArray(ok("queryFriendRequest", args("requestStatus", 1, "from", 0, "limit", 10)).getString("message"));
        assertEquals(3, requests.length());
        JSONArray withUsers = new JSONArray(ok("queryFriendRequestWithFriendStateList", args("requestStatus", 1, "from", 0, "limit", 10)).getString("message"));
        // Each entry here pairs the request with the sender's user, whose profile gives the
        // nickname.
        assertEquals("Carol", withUsers.getJSONObject(0).getJSONObject("user").getJSONObject("profile").getString("nickname"));
        // Carol's request is declined, Dave's is deleted and Alice's is accepted.
        ok("declineFriendRequest", args("requestObjectId", requests.getJSONObject(0).getString("objectId")));
        ok("deleteFriendsRequest", args("requestObjectId", requests.getJSONObject(1).getString("objectId")));
        ok("acceptFriendRequest", args("requestObjectId", requests.getJSONObject(2).getString("objectId"), "attrs", "{}"));
        assertEquals("[]", ok("queryFriendRequest", args("requestStatus", 1, "from", 0, "limit", 10)).getString("message"));
        // After one deletion, two of the three requests are reported under status 6.
        assertEquals(2, new JSONArray(ok("queryFriendRequest", args("requestStatus", 6, "from", 0, "limit", 10)).getString("message")).length());
        // Accepting Alice's request made her Bob's friend.
        assertTrue(ok("checkFriendShip", args("objectId", alice.getObjectId())).getBoolean("success"));

        // Presence values are strings inside a JSON string argument.
        ok("saveRichPresence", args("richPresence", "{\"score\":\"10\"}"));
        // a second push within 30 s is refused
        assertEquals(503, payload(host.call("clearRichPresence", "{\"richPresenceKeys\":[\"score\"]}")).getInt("code"));
        // Alice's friend entry for Bob carries Bob's presence as a JSON string in extra.
        LCUser.changeCurrentUser(alice);
        JSONObject friend = new JSONArray(ok("queryFriendsList", args("from", 0, "limit", 10)).getString("message")).getJSONObject(0);
        assertEquals(bob.getObjectId(), friend.getJSONObject("profile").getString("objectId"));
        assertEquals("10", new JSONObject(friend.getString("extra")).getString("score"));

        LCUser.changeCurrentUser(bob);
        // Reflection reaches the private timestamp on the singleton, so the 30 s rule can be
        // passed without waiting.
        Field lastUpdate = RichPresenceService.class.getDeclaredField("lastUpdateTime");
        lastUpdate.setAccessible(true);
        lastUpdate.setLong(RichPresenceService.getInstance(), 0);  // as if 30 s had passed
        ok("clearRichPresence", "{\"richPresenceKeys\":[\"score\"]}");
        // Once deleted, Bob no longer appears in Alice's friends list.
        ok("deleteFriendByObjectId", args("objectId", alice.getObjectId()));
        LCUser.changeCurrentUser(alice);
        assertEquals("[]", ok("queryFriendsList", args("from", 0, "limit", 10)).getString("message"));
    }

    @Test
    public void invitationLinkGeneratesParsesBackAndFollows() throws Exception {
        host.start(config);
        LCUser bob = LCUser.signUp("Bob", "BOB004");
        LCUser alice = LCUser.signUp("Alice", "ALICE4");
        // Sent without checking an answer; invitation links are then built on the server's share
        // path.
        host.send("setShareLink", args("link", config.serverUrl + "/share"));
        // Alice is current, so the link carries her identity along with the role name and queries.
        String link = ok("generateFriendInvitationLink", args("roleName", "Hero", "queries", "{\"server\":\"s1\"}")).getString("message");

        // the share page sends the app on with the link's identity
        HttpURLConnection page = (HttpURLConnection) new URL(link).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read directly.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        String appLink = page.getHeaderField("Location");
        // Parsing gives back the role name, Alice's object id as identity, and the queries as a
        // JSON string.
        JSONObject parsed = payload(ok("parseFriendInvitationLink", args("uri", appLink)));
        assertEquals("Hero", parsed.getString("roleName"));
        assertEquals(alice.getObjectId(), parsed.getString("identity"));
        assertEquals("s1", new JSONObject(parsed.getString("queries")).getString("server"));

        LCUser.changeCurrentUser(bob);
        // Bob follows Alice through the app link alone.
        ok("handlerFollowInvitationLink", args("uri", appLink));
        assertEquals(ids(alice), people("followQueryFolloweeList"));
        // Waits until the server's event log mentions ShareLink before the link is used again.
        FriendsBridgeHost.await(() -> server.events.toString().contains("ShareLink"));
        // The same link also sends a friend request, which Alice then sees as one pending request.
        ok("handFriendInvitationLink", args("uri", appLink));
        LCUser.changeCurrentUser(alice);
        assertEquals(1, new JSONArray(ok("queryFriendRequest", args("requestStatus", 1, "from", 0, "limit", 10)).getString("message")).length());
    }

    @Test
    public void onlineConnectsAndPushedFriendEventsReachTheListenerUntilOffline() throws Exception {
        host.start(config);
        LCUser alice = LCUser.signUp("Alice", "ALICE5");
        LCUser bob = LCUser.signUp("Bob", "BOB005");
        // Registered while Bob, the last sign-up, is current.
        List<JSONObject> events = host.send("registerFriendsStatusChangedListener", "{}");
        ok("online", "{}");
        // Going online is reported to the listener as code 8.
        FriendsBridgeHost.await(() -> codes(events).contains(8));

        LCUser.changeCurrentUser(alice);
        ok("addFriendByObjectId", args("objectId", bob.getObjectId()));
        FriendsBridgeHost.await(() -> codes(events).contains(1));
        // Other events may come first, so the friend request event (code 1) is found by its code
        // rather than by position.
        JSONObject coming = events.get(codes(events).indexOf(1));
        assertEquals("Alice", payload(coming).getJSONObject("user").getJSONObject("profile").getString("nickname"));

        // Going offline is reported as code 9.
        host.send("offline", "{}");
        FriendsBridgeHost.await(() -> codes(events).contains(9));
    }

    @Test
    public void thirdPartyFollowsAndBlocksShowInListsPagedByCursor() throws Exception {
        host.start(config);
        LCUser bob = LCUser.signUp("Bob", "BOB006");
        LCUser carol = LCUser.signUp("Carol", "CAROL6");
        LCUser alice = LCUser.signUp("Alice", "ALICE6");
        ok("followTapUserByShortCode", args("shortCode", "BOB006"));
        ok("followTapUserByObjectId", args("objectId", carol.getObjectId()));
        LCUser.changeCurrentUser(bob);
        ok("followTapUserByObjectId", args("objectId", alice.getObjectId()));
        LCUser.changeCurrentUser(alice);
        // With page size 1, the first page holds only Bob and a cursor for the next page.
        JSONObject first = payload(ok("queryThirdFolloweeList", thirdParty(1, "")));
        assertEquals(ids(bob), thirdPartyIds(first));
        JSONObject second = payload(ok("queryThirdFolloweeList", thirdParty(1, first.getString("cursor"))));
        assertEquals(ids(carol), thirdPartyIds(second));
        // The last page has no cursor key at all.
        assertFalse(second.has("cursor"));
        // Only Bob follows Alice back, so he is both her only follower and her only mutual.
        assertEquals(ids(bob), thirdPartyIds(payload(ok("queryThirdFollowerList", thirdParty(10, "")))));
        assertEquals(ids(bob), thirdPartyIds(payload(ok("queryThirdPartyMutualList", thirdParty(10, "")))));

        ok("unfollowTapUserByShortCode", args("shortCode", "BOB006"));
        ok("unfollowTapUserByObjectId", args("objectId", carol.getObjectId()));
        assertEquals(ids(), thirdPartyIds(payload(ok("queryThirdFolloweeList", thirdParty(10, "")))));
        ok("blockTapUserByShortCode", args("shortCode", "BOB006"));
        ok("blockTapUserByObjectId", args("objectId", carol.getObjectId()));
        assertEquals(ids(bob, carol), thirdPartyIds(payload(ok("queryThirdPartyBlockList", thirdParty(10, "")))));
        ok("unBlockTapUserByObjectId", args("objectId", bob.getObjectId()));
        ok("unBlockTapUserByShortCode", args("shortCode", "CAROL6"));
        assertEquals(ids(), thirdPartyIds(payload(ok("queryThirdPartyBlockList", thirdParty(10, "")))));
    }

    @Test
    public void byIdFollowUnfollowAndBlockDoWhatTheyName() throws Exception {
        host.start(config);
        LCUser bob = LCUser.signUp("Bob", "BOB007");
        LCUser carol = LCUser.signUp("Carol", "CAROL7");
        LCUser.signUp("Alice", "ALICE7");
        // Direct static calls rather than bridge commands; each must succeed with a null result.
        done(handler -> Friends.followTapUserById(bob.getObjectId(), handler));
        done(handler -> Friends.followTapUserById(carol.getObjectId(), handler));
        done(handler -> Friends.unfollowTapUserById(carol.getObjectId(), handler));
        done(handler -> Friends.blockTapUserById(carol.getObjectId(), handler));
        // Carol was followed and then unfollowed, so only Bob stays; she appears in the block
        // list.
        assertEquals(ids(bob), thirdPartyIds(payload(ok("queryThirdFolloweeList", thirdParty(10, "")))));
        assertEquals(ids(carol), thirdPartyIds(payload(ok("queryThirdPartyBlockList", thirdParty(10, "")))));
    }

    @Test
    public void thirdPartyPageCachedWhileLoggedInIsFetchedAgainAfterLogout() throws Exception {
        host.start(config);
        LCUser.signUp("Alice", "ALICE9");
        // Pages may be served from cache before the network is tried.
        ThirdPartyFriendQuery query = new ThirdPartyFriendQuery.Builder().setCachePolicy(FetchPolicy.CACHE_ELSE_NETWORK).build();
        Consumer<ResultCallback<FriendPage>> followees = handler -> FriendRelationService.getInstance().queryFollowing(query, null, handler);
        // While logged in, the query yields a page and fills the cache.
        assertTrue(answer(followees) instanceof FriendPage);
        LCUser.changeCurrentUser(null);
        // With no current user the cached page is not reused, and the query fails with 401.
        assertEquals(401, ((FriendError) answer(followees)).code);
    }

    @Test
    public void losingOneOfTwoNetworksKeepsTheModuleReady() throws Exception {
        host.start(config);
        LCUser.signUp("Alice", "ALICE8");
        AppStateMonitor monitor = AppStateMonitor.getInstance();
        monitor.init(Robolectric.buildActivity(Activity.class).setup().get());
        // The connectivity manager whose registered callbacks the monitor listens on.
        ConnectivityManager manager = (ConnectivityManager) monitor.getActivity().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Network wifi = ShadowNetwork.newInstance(1);
        Network mobile = ShadowNetwork.newInstance(2);
        // Wi-Fi and mobile data both up, then Wi-Fi drops
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(wifi);
            callback.onAvailable(mobile);
            callback.onLost(wifi);
        }
        // Mobile data is still up after Wi-Fi drops, so the monitor stays ready.
        assertTrue(monitor.isReady());
    }

    /**
     * Fails the test with the full answer in the message unless success is true, and otherwise
     * returns the answer.
     */
    private JSONObject ok(String command, String args) throws Exception {
        JSONObject answer = host.call(command, args);
        assertTrue(command + " answered " + answer, answer.getBoolean("success"));
        return answer;
    }

    /** The user ids of a follow list's first page. */
    private List<String> people(String command) throws Exception {
        // First page of up to 10, with an empty cursor and no sorting; ids come from each entry's
        // profile.
        JSONArray friends = payload(ok(command, args("pageSize", 10, "cursor", "", "sortCondition", "none"))).getJSONArray("friendsInfo");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < friends.length(); i++) {
            ids.add(friends.getJSONObject(i).getJSONObject("profile").getString("objectId"));
        }
        return ids;
    }

    /** Runs a call and waits for its callback's answer: the result (null for none) or the FriendError. */
    private static <T> Object answer(Consumer<ResultCallback<T>> call) throws Exception {
        // Holds whatever the callback delivers, possibly from another thread.
        List<Object> answers = new ArrayList<>();
        call.accept(new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answers.add(result);
            }

            @Override
            public void onError(FriendError error) {
                answers.add(error);
            }
        });
        // Polls until one answer has arrived; only the first is returned.
        FriendsBridgeHost.await(() -> !answers.isEmpty());
        return answers.get(0);
    }

    /**
     * Void calls succeed with a null result, so anything else, including an error, fails here.
     */
    private static void done(Consumer<ResultCallback<Void>> call) throws Exception {
        assertNull(answer(call));
    }

    private static String thirdParty(int pageSize, String cursor) throws Exception {
        // TapTap platform, sorted by online state, cache policy 1; only page size and cursor vary.
        return args("platform", ThirdPartyFriendQuery.PLATFORM_TAPTAP, "pageSize", pageSize, "cursor", cursor, "sortCondition", "online", "cachePolicy", 1);
    }

    private static List<String> thirdPartyIds(JSONObject page) throws Exception {
        JSONArray friends = page.getJSONArray("thirdFriendsInfo");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < friends.length(); i++) {
            // Third-party entries carry userId directly rather than a profile object.
            ids.add(friends.getJSONObject(i).getString("userId"));
        }
        return ids;
    }

    private static List<Integer> codes(List<JSONObject> events) {
        List<Integer> codes = new ArrayList<>();
        for (JSONObject event : events) {
            // optInt gives 0 for events without a code, so they never match a real code.
            codes.add(event.optInt("code"));
        }
        return codes;
    }

    /**
     * Keeps argument order; no users gives an empty list, which matches an empty page.
     */
    private static List<String> ids(LCUser... users) {
        List<String> ids = new ArrayList<>();
        for (LCUser user : users) {
            ids.add(user.getObjectId());
        }
        return ids;
    }

    private static JSONObject payload(JSONObject answer) throws Exception {
        return new JSONObject(answer.getString("message"));
    }

    /**
     * Takes alternating keys and values; values keep their types, so numbers stay JSON numbers. An
     * odd count runs past the array end.
     */
    private static String args(Object... keysAndValues) throws Exception {
        JSONObject args = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return args.toString();
    }
}
