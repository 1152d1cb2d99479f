/*
 * Opens the moment web view as a dialog fragment on the current activity and tracks it through
 * static weak references. launchMoment reads a bundle, checks its type, applies the requested
 * screen orientation, copies the auth fields into fragment arguments and adds the fragment with a
 * launch query built by buildLaunchQuery and buildQuery. dismissMomentDialog,
 * isMomentDialogShowing and runWhenMomentReady then act on the fragment held in momentDialogRef,
 * which clearSession drops. A loading dialog shown by showProgressDialog is closed by a
 * TimeoutHandler message eight seconds later if it is still visible.
 */
package com.tapsdk.moment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tapsdk.moment.tracker.EventTracker;
import com.tapsdk.moment.view.MomentDialogFragment;
import com.tds.common.widgets.TdsActivityManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentLauncher {

    /**
     * Delivers the loading-dialog timeout; the activity is held weakly so a pending delayed
     * message does not keep it reachable.
     */
    static class TimeoutHandler extends Handler {
        WeakReference<Activity> activityRef;

        public TimeoutHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.obj is compared by reference with the shared constant set in showProgressDialog,
            // so only messages carrying that exact string object trigger the timeout.
            if (msg.obj == progressTimeoutMsg) {
                // The dismissal is skipped when the activity has been collected or the dialog is
                // gone or already hidden.
                if (activityRef.get() != null && progressDialogRef.get() != null && progressDialogRef.get().isShowing()) {
                    MomentLauncher.onProgressTimeout();
                }
            }
        }
    }

    private static final String fromSdk = "sdk";

    private static final String progressTimeoutMsg = "msg_progress_timeout";

    /**
     * Weak so that keeping the root activity in a static field does not prevent its collection;
     * getActivity falls back to it.
     */
    private static WeakReference<Activity> rootActivityRef;

    /**
     * Set by launchMoment; dismissMomentDialog clears its referent and clearSession replaces it
     * with null, so readers check both cases.
     */
    private static WeakReference<MomentDialogFragment> momentDialogRef;

    private static WeakReference<com.tapsdk.moment.view.LoadingDialog> progressDialogRef;

    private static MomentCallback callback;

    private Fragment fragment;

    private String pendingUrl;

    private final String videoEditorPage = "video-editor";

    private final String momentEditorPage = "moment-editor";

    public static void setRootActivity(Activity activity) {
        // The activity is also handed to TdsActivityManager, whose current activity getActivity
        // prefers over this one.
        rootActivityRef = new WeakReference<>(activity);
        TdsActivityManager.getInstance().setRootActivity(activity);
    }

    /**
     * Prefers the activity tracked by TdsActivityManager unless it is null or destroyed. Otherwise
     * it falls back to the activity from setRootActivity. Returns null if neither is available.
     */
    public static Activity getActivity() {
        Activity activity;
        activity = TdsActivityManager.getInstance().getCurrentActivity();
        if (activity != null && !activity.isDestroyed()) {
            return activity;
        }

        return rootActivityRef != null ? rootActivityRef.get() : null;
    }

    static void dismissMomentDialog() {
        // Dismisses only while the fragment reports its web view showing; the reference is cleared
        // afterwards so later checks see no fragment.
        if (isMomentDialogShowing()) {
            momentDialogRef.get().dismiss();
            momentDialogRef.clear();
        }
    }

    static void clearSession() {
        // Unlike dismissMomentDialog this dismisses nothing; it only forgets the fragment, after
        // which isMomentDialogShowing returns false and runWhenMomentReady drops runnables.
        momentDialogRef = null;
    }

    static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    static void runOnMainThread(Runnable runnable) {
        ThreadHelper.postToMain(runnable);
    }

    static boolean isMomentDialogShowing() {
        return momentDialogRef != null
                && momentDialogRef.get() != null
                && momentDialogRef.get().isWebViewShowing();
    }

    static void runWhenMomentReady(Runnable runnable) {
        // With no tracked fragment the runnable is dropped without running; otherwise the fragment
        // keeps it and MomentDialogFragment decides when it runs.
        if (momentDialogRef != null && momentDialogRef.get() != null) {
            momentDialogRef.get().setPendingRunnable(runnable);
        }
    }

    private static void showProgressDialog() {

        // The loading dialog is created once against the activity current at that moment and
        // reused; if its weak referent has been collected, no dialog is shown.
        if (progressDialogRef == null) {
            progressDialogRef = new WeakReference<>(new com.tapsdk.moment.view.LoadingDialog(getActivity()));
        }

        if (progressDialogRef.get() != null && !progressDialogRef.get().isShowing()) {
            progressDialogRef.get().show();
        }

        // Each call posts its own timeout message, so two calls within eight seconds leave two
        // pending timeouts and the earlier one can close the dialog sooner.
        Message msg = Message.obtain();
        msg.obj = progressTimeoutMsg;

        // The no-argument Handler constructor binds to the calling thread's Looper, so this method
        // must run on a thread that has one.
        TimeoutHandler handler = new TimeoutHandler(getActivity());
        handler.sendMessageDelayed(msg, 8000);
    }

    private static void dismissProgressDialog() {
        if (progressDialogRef != null && progressDialogRef.get() != null && progressDialogRef.get().isShowing()) {
            progressDialogRef.get().dismiss();
        }
    }

    static void onProgressTimeout() {
        dismissProgressDialog();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    static void launchMoment(Bundle bundle) {

        // Returns silently when no activity is available, the bundle is missing, or its "type" is
        // not exactly "moment"; nothing is tracked in these cases.
        if (getActivity() == null) {
            return;
        }

        if (bundle == null) {
            return;
        }

        // 校验
        String type = bundle.getString("type");
        if (type == null || !type.equals("moment")) {
            return;
        }

        String clientID = bundle.getString("client_id");
        Serializable serializableLanguage = bundle.getSerializable("locale");
        String access_token = bundle.getString("access_token");
        String token_type = bundle.getString("token_type");
        String mac_algorithm = bundle.getString("mac_algorithm");
        String kid = bundle.getString("kid");
        String mac_key = bundle.getString("mac_key");
        int showType = bundle.getInt("show_type", 0);
        String data = bundle.getString("data");
        String params = bundle.getString("params");

        // The orientation in force before this call is what the fragment receives as
        // "orientation", not the value requested in the bundle.
        int originOrientation = getActivity().getRequestedOrientation();

        int orientation = bundle.getInt("orientation", 0);
        // Orientation values other than the four TapMoment constants leave the activity's
        // orientation unchanged.
        if (orientation == TapMoment.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == TapMoment.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == TapMoment.ORIENTATION_DEFAULT || orientation == TapMoment.ORIENTATION_SENSOR) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        DialogFragment fragment = new MomentDialogFragment();
        Bundle args = new Bundle();
        args.putString("client_id", clientID);
        args.putInt("orientation", originOrientation);
        args.putString("access_token", access_token);
        args.putString("token_type", token_type);
        args.putString("mac_algorithm", mac_algorithm);
        args.putString("kid", kid);
        args.putString("mac_key", mac_key);
        // Malformed "params" JSON makes buildLaunchQuery throw; the exception is only printed and
        // "url_extra" is left out of the arguments.
        try {
            args.putString("url_extra", buildLaunchQuery(showType, params));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (null != serializableLanguage) {
            args.putSerializable("locale", serializableLanguage);
        }
        args.putString("type", type);
        args.putString("data", data);

        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);

        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
        transaction.add(fragment, MomentDialogFragment.class.getSimpleName());
        // Allowing state loss lets the commit proceed after the activity has saved its state
        // instead of throwing IllegalStateException.
        transaction.commitAllowingStateLoss();

        // The reference is stored right after an asynchronous commit, so the fragment may not be
        // attached yet when other methods read it.
        momentDialogRef = new WeakReference<>((MomentDialogFragment) fragment);
        EventTracker.getInstance().trackEvent(TapMoment.TAP_MOMENT_APPEAR_ACTION);
    }

    public interface MomentCallback {
        void onSuccess();

        void onCancel();
    }

    /**
     * Pairs with an empty or null key or value are skipped; the first kept pair starts with "?"
     * and later ones with "&", values inserted unescaped. Example: from=sdk and id=42 give
     * "?from=sdk&id=42", in HashMap iteration order.
     */
    private static String buildQuery(HashMap<String, String> params) {
        StringBuilder queryBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }

            if (queryBuilder.toString().contains("?")) {
                queryBuilder.append(String.format("&%s=%s", entry.getKey(), entry.getValue()));
            } else {
                queryBuilder.append(String.format("?%s=%s", entry.getKey(), entry.getValue()));
            }
        }

        return queryBuilder.toString();
    }

    private static String buildLaunchQuery(int showType, String infos) throws JSONException {

        if (showType == EditorType.COMMON.code) {
            return "";
        }

        // The scene editor gets the "id" field of infos, or an empty id when infos is empty or
        // lacks it, base64url-encoded into an "entry" parameter.
        if (showType == EditorType.SCENE.code) {

            String id = "";
            if (!TextUtils.isEmpty(infos)) {
                JSONObject object = new JSONObject(infos);
                if (object.has("id")) {
                    id = object.getString("id");
                }
            }

            return "?entry=" + MomentUtils.base64UrlEncode(id);
        }

        // Other show types build a forum deep link: the EditorType route plus a query with
        // from=sdk and either openId (the encoded "id") or id (the raw "tap_id"), with "id"
        // winning when both exist.
        String pageRoute = EditorType.getRouteName(showType);
        HashMap<String, String> userInfo = new HashMap<>();
        userInfo.put("from", fromSdk);

        if (!TextUtils.isEmpty(infos)) {
            JSONObject object = new JSONObject(infos);
            if (object.has("id")) {
                userInfo.put("openId", MomentUtils.base64UrlEncode(object.getString("id")));
            } else if (object.has("tap_id")) {
                userInfo.put("id", object.getString("tap_id"));
            }
        }

        // The scheme depends on TapMoment.isCN; the whole link is base64url-encoded again and
        // returned as "?to=...". Example: route r with only from=sdk gives base + "r?from=sdk"
        // before encoding.
        String baseUrl = TapMoment.isCN ? "itkMoments://forum/" : "itkmomentsintl://forum/";
        String to = baseUrl + pageRoute + buildQuery(userInfo);
        return "?to=" + MomentUtils.base64UrlEncode(to);
    }
}
