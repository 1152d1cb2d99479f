/*
 * Registers an event tracker with the shared tracker manager and sends behavior events through it.
 * init picks an endpoint host by region and passes it through the host replacement lookup. It then
 * registers tracker type 4 with the client credentials and sets the registered flag. trackEvent
 * drops null events and every event sent before init. Otherwise it fills the event's model with
 * the current profile's open id and the current activity's orientation, then sends it through the
 * same tracker type. Each TrackEvent constant owns one model built at enum load, so every send of
 * a constant mutates that same object.
 */
package com.tapsdk.tapconnect.tracking;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import com.taptap.sdk.Profile;
import com.tapsdk.tapconnect.log.TapLogger;
import com.tds.common.net.util.HostReplaceUtil;
import com.tds.common.tracker.TdsTrackerConfig;
import com.tds.common.tracker.TdsTrackerManager;
import com.tds.common.tracker.model.BehaviorModel;
import com.tds.common.widgets.TdsActivityManager;

public class Tracker {

    public static final String HOST_DEFAULT = "log.service-a.example";
    public static final String HOST_RESERVE = "log.service-c.example";
    public static final String HOST_ALTERNATE = "log.service-b.example";

    /**
     * Set only by init and never cleared here; trackEvent returns early while it is false.
     */
    private static boolean registered;


    public static void init(Activity activity, String clientId, String clientSecret, boolean chinaRegion) {

        // The China region flag selects the alternate host, otherwise the default host.
        String url = chinaRegion ? HOST_ALTERNATE : HOST_DEFAULT;
        // The endpoint handed to the tracker is whatever the replacement lookup returns for the
        // chosen host, not the raw constant.
        String finalUrl = HostReplaceUtil.getInstance().getReplacedHost(url);

        // clientId serves as both access key id and client id, and type 4 is the same type
        // trackEvent selects when sending.
        TdsTrackerManager.registerTracker(new TdsTrackerConfig.Builder()
                .withTrackerType(4)
                .withAccessKeyId(clientId)
                .withClientId(clientId)
                .withAccessKeySecret(clientSecret)
                .withEndPoint(finalUrl)
                .withProjectName("tds")
                .withLogStore("tap-connect")
                .withSdkVersion(32200001)
                .withSdkVersionName("3.22.0")
                .build(activity.getApplicationContext()));
        registered = true;
    }

    public static void trackEvent(TrackEvent event) {
        if (event == null) {
            return;
        }
        // Events fired before init are dropped without any log.
        if(!registered) return;
        TapLogger.debug(" send trackEvent :" + event.behaviorModel.source);
        BehaviorModel model = event.behaviorModel;
        // With no current profile the open id is left as is, so the shared model keeps the open id
        // from an earlier send.
        if (Profile.getCurrentProfile() != null) {
            model.setOpenId(Profile.getCurrentProfile().getOpenid());
        }
        Activity activity = TdsActivityManager.getInstance().getCurrentActivity();
        if (activity != null) {
            int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay()
                    .getRotation();
            // Rotations 0 and 180 give orientation 0, rotations 90 and 270 give 1; with no current
            // activity the orientation keeps its previous value.
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                model.setOrientation(0);
            } else {
                model.setOrientation(1);
            }
        }

        TdsTrackerManager.getInstance()
                .withTrackerType(4)
                .withTrackerEvent(new TdsTrackerManager.TrackerEvent()
                        .withBehaviorModel(model))
                .track();
    }


    /**
     * Each constant gives repository, subject, action, operation and an extra that is empty for
     * all of them.
     */
    public enum TrackEvent {
        ENTRY_COLLAPSED("view", "float_button_semi", "show", "done",""),
        ENTRY_EXPANDED("view", "float_button_full", "show", "done",""),
        ENTRY_EXPANDED_CLICK("user", "float_button_full", "click", "done",""),
        ENTRY_COLLAPSED_CLICK("user", "float_button_semi", "click", "done",""),


        PANEL_SHOW("view", "game_service", "show", "done",""),
        PANEL_DISMISS("view","game_service", "hide", "done",""),
        ENTRY_SHOW_DURATION("view", "game_service", "time", "done",""),
        PANEL_MOMENT_CLICK("user", "game_service_moments_button", "click", "done",""),
        PANEL_REVIEW_CLICK("user", "game_service_reviews", "click", "done",""),
        PANEL_SHARE_CLICK("user", "game_service_share", "click", "done",""),

        ;


        TrackEvent(String repository, String subject, String action, String operation, String extra) {
            // The first argument and the value 1 are the same for every constant.
            behaviorModel = new BehaviorModel("TapConnect", repository, subject, action, operation, 1, extra);
        }

        public final BehaviorModel behaviorModel;


    }

}
