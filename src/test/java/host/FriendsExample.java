/*
 * Runs, as one Robolectric test started from main, every friends command of FriendsBridgeHost in a
 * fixed story against a local FriendsServer, printing each command, its first answer and any
 * status events. run starts the server and signs up Bob, Carol and Alice. It tries a follow and an
 * invitation link before host.start, then drives follows, blocks, third-party pages, friend
 * requests, rich presence and invitation links, switching the acting user with
 * LCUser.changeCurrentUser. show sends one command and waits for its first answer, while
 * showEvents prints the events that came in since its last call, through the shared events list
 * and the shownEvents cursor.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.leancloud.LCUser;

import com.tapsdk.friends.ShareLinkActivity;
import com.tapsdk.friends.model.ThirdPartyFriendQuery;
import com.tapsdk.friends.support.FriendLinkUtils;
import com.tds.common.entities.TapConfig;

import server.FriendsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The bridge host's part, once through each friends job: it builds FriendsBridgeImpl, calls its commands with
 * JSON arguments and prints what comes back, against the friends server stand-in, under Robolectric. Run:
 * mvn -q test-compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java -Dexec.classpathScope=test -Dexec.mainClass=host.FriendsExample -Drobolectric.usePreinstrumentedJars=false
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsExample {

    /**
     * Built in run once the Robolectric activity exists; show sends every command through it.
     */
    private FriendsBridgeHost host;
    /**
     * The answer list of registerFriendsStatusChangedListener, which keeps growing as status
     * events arrive, so run waits on its size before each showEvents.
     */
    private List<JSONObject> events;
    /**
     * Index of the first event in events not printed yet; only showEvents moves it.
     */
    private int shownEvents;

    /**
     * Lets the exec plugin run this class as a program: JUnitCore runs the Robolectric test, each
     * failure's trace is printed, and the exit status is 0 only when every test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(FriendsExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        FriendsServer server = new FriendsServer("example-client-id", "example-client-token");
        TapConfig config = new TapConfig();
        config.clientId = "example-client-id";
        config.clientToken = "example-client-token";
        config.serverUrl = server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            host = new FriendsBridgeHost(activity);
            // signUp also signs each user in, so after these three calls Alice is the current user
            // and acts until changeCurrentUser says otherwise; reordering them changes who sends
            // the commands.
            LCUser bob = LCUser.signUp("Bob", "BOB001");
            LCUser carol = LCUser.signUp("Carol", "CAROL1");
            LCUser alice = LCUser.signUp("Alice", "ALICE1");

            System.out.println("== Alice's game, before the friends module starts");
            // Sent before host.start, so the printed answer shows what the bridge gives before the
            // module is initialised.
            show("followByShortCode", "{\"shortCode\":\"BOB001\"}");
            String bobsLink = FriendLinkUtils.buildInviteUrl(config.serverUrl + "/share", "Bob", bob.getObjectId(), "invitation");
            // sharePage reads the redirect of Bob's share page, which is the link the app itself
            // receives.
            String appLink = sharePage(bobsLink);
            // Only create runs, opening ShareLinkActivity on that link as an ACTION_VIEW intent;
            // what it started is read from the application's shadow just below.
            Robolectric.buildActivity(ShareLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(appLink))).create();
            System.out.println("Bob's invitation " + bobsLink + "\n  share page -> " + appLink
                    + "\n  ShareLinkActivity started " + shadowOf(activity.getApplication()).getNextStartedActivity());

            System.out.println("== started: FriendsBase.initialize(activity, config)");
            host.start(config);
            events = host.send("registerFriendsStatusChangedListener", "{}");
            showEvents();
            show("handlerFollowInvitationLink", new JSONObject().put("uri", appLink).toString());
            show("followByObjectId", "{\"objectId\":\"" + carol.getObjectId() + "\",\"attrs\":\"{}\"}");
            show("followQueryFolloweeList", "{\"pageSize\":10,\"cursor\":\"\",\"sortCondition\":\"none\"}");
            LCUser.changeCurrentUser(bob);
            System.out.println("-- as Bob");
            // Bob follows Alice back, so the mutual list queried next, as Alice, can hold him.
            show("followByShortCode", "{\"shortCode\":\"ALICE1\"}");
            LCUser.changeCurrentUser(alice);
            System.out.println("-- as Alice");
            show("followQueryMutualList", "{\"pageSize\":10,\"cursor\":\"\",\"sortCondition\":\"online\"}");
            show("unFollowByObjectId", "{\"objectId\":\"" + carol.getObjectId() + "\"}");
            show("followBlockByShortCode", "{\"shortCode\":\"CAROL1\"}");
            show("followQueryBlockList", "{\"pageSize\":10,\"cursor\":\"\",\"sortCondition\":\"none\"}");
            show("followUnBlockByObjectId", "{\"objectId\":\"" + carol.getObjectId() + "\"}");

            System.out.println("== third-party follows, a page at a time");
            show("followTapUserByShortCode", "{\"shortCode\":\"BOB001\"}");
            show("followTapUserByObjectId", "{\"objectId\":\"" + carol.getObjectId() + "\"}");
            // Shared prefix of the third-party queries: it ends at "cursor": and each call appends
            // the cursor and the closing brace. With pageSize 1 and the two follows just made, the
            // first call gets one followee and a cursor, and the second passes that cursor to get
            // the next.
            String thirdParty = "{\"platform\":\"" + ThirdPartyFriendQuery.PLATFORM_TAPTAP + "\",\"pageSize\":1,\"sortCondition\":\"none\",\"cachePolicy\":1,\"cursor\":";
            JSONObject page = show("queryThirdFolloweeList", thirdParty + "\"\"}");
            // The answer's message is itself JSON text, so it is parsed again to read the cursor.
            show("queryThirdFolloweeList", thirdParty + "\"" + new JSONObject(page.getString("message")).getString("cursor") + "\"}");
            show("unfollowTapUserByObjectId", "{\"objectId\":\"" + carol.getObjectId() + "\"}");
            show("blockTapUserByShortCode", "{\"shortCode\":\"CAROL1\"}");
            show("queryThirdPartyBlockList", thirdParty + "\"\"}");
            show("unBlockTapUserByShortCode", "{\"shortCode\":\"CAROL1\"}");
            // No user was signed up with this short code, so the printed answer shows the failing
            // case.
            show("followTapUserByShortCode", "{\"shortCode\":\"NOBODY\"}");

            System.out.println("== online, friend requests and rich presence");
            show("online", "{}");
            FriendsBridgeHost.await(() -> events.size() > shownEvents);
            showEvents();
            for (LCUser sender : new LCUser[]{bob, carol}) {
                LCUser.changeCurrentUser(sender);
                System.out.println("-- as " + sender.get("nickname"));
                show("addFriendByObjectId", "{\"objectId\":\"" + alice.getObjectId() + "\",\"attrs\":\"{\\\"note\\\":\\\"hi\\\"}\"}");
            }
            LCUser.changeCurrentUser(alice);
            System.out.println("-- as Alice");
            // Two new events are awaited, one for each request sent.
            FriendsBridgeHost.await(() -> events.size() >= shownEvents + 2);
            showEvents();
            // requestStatus 1 asks for pending requests. The code takes entry 0 as Bob's and entry
            // 1 as Carol's, the order they were sent, as LCCloud lists rows oldest first.
            JSONArray requests = new JSONArray(show("queryFriendRequestWithFriendStateList", "{\"requestStatus\":1,\"from\":0,\"limit\":10}").getString("message"));
            // Alice accepts Bob's request; Carol's id is kept in carols for the decline and the
            // delete that follow.
            show("acceptFriendRequest", "{\"requestObjectId\":\"" + requests.getJSONObject(0).getJSONObject("request").getString("objectId") + "\",\"attrs\":\"{}\"}");
            String carols = requests.getJSONObject(1).getJSONObject("request").getString("objectId");
            show("declineFriendRequest", "{\"requestObjectId\":\"" + carols + "\"}");
            // requestStatus 4 asks for declined requests, which here means Carol's.
            show("queryFriendRequest", "{\"requestStatus\":4,\"from\":0,\"limit\":10}");
            show("deleteFriendsRequest", "{\"requestObjectId\":\"" + carols + "\"}");
            long saved = System.currentTimeMillis();
            show("saveRichPresence", "{\"richPresence\":\"{\\\"level\\\":\\\"7\\\"}\"}");
            LCUser.changeCurrentUser(bob);
            System.out.println("-- as Bob");
            show("queryFriendsList", "{\"from\":0,\"limit\":10}");
            show("queryFriendsByNickName", "{\"nickName\":\"lic\"}");
            LCUser.changeCurrentUser(alice);
            System.out.println("-- as Alice");

            System.out.println("== invitation link");
            show("setShareLink", new JSONObject().put("link", config.serverUrl + "/share").toString());
            String link = show("generateFriendInvitationLink", "{\"roleName\":\"Hero\",\"queries\":\"{\\\"server\\\":\\\"s1\\\"}\"}").getString("message");
            show("parseFriendInvitationLink", new JSONObject().put("uri", sharePage(link)).toString());

            show("friendsToast", "{\"toast\":\"Invitation sent\"}");
            show("offline", "{}");
            FriendsBridgeHost.await(() -> events.size() > shownEvents);
            showEvents();
            show("removeFriendsStatusChangedListener", "{}");
            System.out.println("(rich presence takes one push in 30 s: waiting)");
            // Sleeps until 30.5 s after the save: if 12 s have passed since saved, it sleeps 18.5
            // s, and Math.max turns a time already passed into no sleep.
            Thread.sleep(Math.max(0, saved + 30_500 - System.currentTimeMillis()));
            show("clearRichPresence", "{\"richPresenceKeys\":[\"level\"]}");
            LCUser.changeCurrentUser(bob);
            System.out.println("-- as Bob");
            show("queryFriendsList", "{\"from\":0,\"limit\":10}");
        } finally {
            server.stop();
        }
    }

    /** Prints the command with its arguments and its first answer (or "no answer" for a command without one). */
    private JSONObject show(String command, String args) throws Exception {
        System.out.println("> " + command + " " + args);
        List<JSONObject> answers = host.send(command, args);
        // These commands get no answer, so show returns null for them without waiting; a caller
        // must not read an answer from them.
        if (command.equals("offline") || command.equals("setShareLink") || command.startsWith("remove") || command.equals("friendsToast")) {
            System.out.println("  (no answer)");
            return null;
        }
        // The host adds answers later, so this waits for the first; only that one is printed and
        // returned.
        FriendsBridgeHost.await(() -> !answers.isEmpty());
        System.out.println("< " + answers.get(0));
        return answers.get(0);
    }

    private void showEvents() {
        // Prints each event from shownEvents to the end and leaves shownEvents at the list's size,
        // so every event is printed once.
        for (; shownEvents < events.size(); shownEvents++) {
            System.out.println("  event " + events.get(shownEvents));
        }
    }

    /** Opens the link's share page and returns where it sends the app. */
    private static String sharePage(String link) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(link).openConnection();
        // Redirects are not followed, so the share page's own answer and its Location header can
        // be read.
        page.setInstanceFollowRedirects(false);
        page.getResponseCode();
        // The redirect target, or null when the page gives no Location.
        return page.getHeaderField("Location");
    }
}
