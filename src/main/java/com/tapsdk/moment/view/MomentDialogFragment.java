/*
 * Hosts the moment web page in a full-screen dialog and bridges it to native code. onCreateView
 * reads the launch arguments and registers a connectivity receiver. onViewCreated wires the views
 * and registers the JavaScript handlers, then, in a runnable posted to the decor view, loads the
 * page and checks for an offline state. The page calls named handlers that answer through a
 * JsCallback, and native code pushes events such as foreground/background, device status, network
 * state and toasts. Page-requested UI changes go through MomentHandler messages, chooser and
 * permission callbacks wait in fields until answered, and onDestroy tears the WebView down.
 */
package com.tapsdk.moment.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.tapsdk.moment.AccessTokenChecker;
import com.tapsdk.moment.BuildConfig;
import com.tapsdk.moment.FullScreenHelper;
import com.tapsdk.moment.ImageSaver;
import com.tapsdk.moment.KeyboardResizeHelper;
import com.tapsdk.moment.MomentLauncher;
import com.tapsdk.moment.MomentUtils;
import com.tapsdk.moment.R;
import com.tapsdk.moment.TapMoment;
import com.tapsdk.moment.XdsdkBridge;
import com.tapsdk.moment.internal.EventTracker;
import com.tapsdk.moment.internal.TapAppChecker;
import com.tds.common.isc.IscException;
import com.tds.common.isc.IscServiceManager;
import com.tds.common.localize.LocalizeManager;
import com.tds.common.net.util.HostReplaceUtil;
import com.tds.common.notch.NotchTools;
import com.tds.common.permission.PermissionConfig;
import com.tds.common.permission.RequestPermissionCallback;
import com.tds.common.permission.TdsPermission;
import com.tds.common.reactor.exceptions.FlowException;
import com.tds.common.utils.DeviceUtils;
import com.tds.common.utils.EngineUtil;
import com.tds.common.utils.GUIDHelper;
import com.tds.common.utils.UIUtils;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentDialogFragment extends DialogFragment {

    /**
     * Request code for the page's file chooser. The content picker uses the next value, 10001, so
     * onActivityResult can tell the two results apart.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 10000;

    private static final int REQUEST_CODE_CONTENT_PICKER = REQUEST_CODE_FILE_CHOOSER + 1;

    /**
     * Message codes handled by MomentHandler; each show/hide pair toggles one view's visibility,
     * and MSG_SHOW_LOADING is never sent by the code here.
     */
    private static final int MSG_HIDE_CLOSE_BUTTON = 16;

    private static final int MSG_SHOW_CLOSE_BUTTON = 17;

    private static final int MSG_HIDE_LOADING = 20;

    private static final int MSG_SHOW_LOADING = 21;

    private static final int MSG_CLEAR_CACHE = 32;

    private static final int ORIENTATION_PORTRAIT = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Created in onViewCreated and null before it. Several JavaScript handlers treat null as not
     * ready and return, some without answering the page.
     */
    MomentHandler handler;

    /**
     * Created in onCreate, so it exists before any handler registered in onViewCreated can call
     * it.
     */
    AccessTokenChecker tokenManager;

    private JavaScriptBridgeWebView webView;

    /**
     * Single-URI callback set by the openFileChooser overloads; filePathCallback is the array form
     * set by onShowFileChooser. Each is set when a chooser is requested and set back to null once
     * answered.
     */
    private ValueCallback<Uri> fileCallback;

    private ValueCallback<Uri[]> filePathCallback;

    private FrameLayout rootLayout;

    private ImageButton closeButton;

    private TTMGifView loadingView;

    private String clientId = "";

    private String baseUrl;

    /**
     * Appended unchanged after the formatted base URL when the page is loaded.
     */
    String urlExtra;

    // orientation to restore on dismiss; -2 means none
    private int requestedOrientation = -2;

    private Locale locale;

    // true while the file chooser started from the web page is open
    private boolean awaitingChooserResult = false;

    /**
     * Posted to the WebView once after the next activity result of any request code, then cleared.
     */
    private Runnable pendingRunnable;

    /**
     * Built only when the arguments carry a data string; while null, getMomentConfig and
     * getFileData never reply and no request is intercepted.
     */
    private FilePicker filePicker;

    /**
     * Answered with the content picker's result and cleared in onDestroy, so a result arriving
     * after destruction is dropped.
     */
    private JavaScriptBridgeWebView.JsCallback pendingCallback;

    /**
     * Registered every time onCreateView runs with an activity and unregistered in onDestroyView.
     */
    private NetworkChangeReceiver networkReceiver;

    /**
     * Shown when the page starts loading without a network; NetworkChangeReceiver reloads the page
     * and dismisses the dialog once connectivity returns.
     */
    private MomentErrorDialog offlineDialog;

    /**
     * Set inside the posted load runnable; it decides the close button's portrait top margin and
     * is reported as NOTCH in the device info.
     */
    private boolean notchScreen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arg = getArguments();
        if (arg != null) {
            // Without arguments every field keeps its default and only the receiver and layout are
            // set up.
            clientId = arg.getString("client_id");
            if (arg.getSerializable("locale") != null) {
                locale = (Locale) arg.getSerializable("locale");
            }
            // With arguments but no orientation key this becomes 0, which is above the -2 marker,
            // so onDismiss applies 0.
            requestedOrientation = arg.getInt("orientation", 0);
            // The host is chosen by TapMoment.isCN and passed through HostReplaceUtil, which may
            // substitute it before use.
            baseUrl = TapMoment.isCN ?  HostReplaceUtil.getInstance().getReplacedHost("https://moment.example") : HostReplaceUtil.getInstance().getReplacedHost("");
            urlExtra = arg.getString("url_extra");
            String data = arg.getString("data");
            if (data != null) {
                filePicker = new FilePicker(data);
            }
        }
        // With no activity, no receiver is registered and null is returned, so onViewCreated does
        // not run for this view.
        Activity activity = getActivity();
        if (activity != null) {
            if (networkReceiver == null) {
                networkReceiver = new NetworkChangeReceiver();
            }
            // CONNECTIVITY_ACTION broadcasts drive NetworkChangeReceiver, which reports each
            // change to the page.
            activity.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            return inflater.inflate(MomentUtils.getLayoutId(getActivity(), "ttos_moment_fragment_moment"), container, false);
        }
        return null;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d("moment", "onViewStateRestored data=" + savedInstanceState);
        if (savedInstanceState != null) {
            //被回收了
            dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Created before the handlers are registered; they read this field at call time rather
        // than capturing it.
        handler = new MomentHandler(this);
        webView = view.findViewById(MomentUtils.getViewId(getActivity(), ""));
        rootLayout = view.findViewById(MomentUtils.getViewId(getActivity(), "root"));
        closeButton = view.findViewById(MomentUtils.getViewId(getActivity(), "close"));
        loadingView = view.findViewById(MomentUtils.getViewId(getActivity(), "loading"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        KeyboardResizeHelper.assistLayout(rootLayout);
        registerJsHandlers();

        //add user agent
        webView.getSettings().setUserAgentString("TapMomentAndroid/3.22.0" + webView.getSettings().getUserAgentString());
        final View decorView = activity.getWindow().getDecorView();
        // ADJUST_RESIZE on the host activity's window lets the layout shrink when the soft
        // keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Deferred with post so the dialog window exists when the notch check and margin layout
        // run. isAdded skips everything if the fragment was removed in the meantime.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // Defaults to true and stays true when the dialog or its window is missing.
                    notchScreen = true;
                    if (getDialog() != null && getDialog().getWindow() != null) {
                        notchScreen = NotchTools.getFullScreenTools().isNotchScreen(getDialog().getWindow());
                    }
                    applyOrientationMargins(getScreenOrientation());
                    webView.loadUrl(String.format(baseUrl + "", clientId) + urlExtra);
                    //check offline
                    final Activity activity = getActivity();
                    // A network type of zero or less counts as offline. The page load has already
                    // been started, so Refresh just reloads it and Close dismisses the whole
                    // fragment.
                    if (MomentUtils.getNetworkType(activity) <= 0) {
                        offlineDialog = new MomentErrorDialog(activity, notchScreen, new MomentErrorDialog.DialogListener() {
                            @Override
                            public void onRefresh() {
                                if (webView != null) {
                                    webView.reload();
                                }
                            }

                            @Override
                            public void onClose() {
                                dismiss();
                            }
                        });
                        offlineDialog.show();
                    }
                }
            }
        });
        // The loading animation is hidden once the page calls loadComplete.
        loadingView.setMovieResource(MomentUtils.getDrawableId(activity, "ttos_moment_loading"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Margins follow the new orientation, then the page receives deviceStatusDidChange with
        // the updated ORIENTATION value.
        applyOrientationMargins(newConfig.orientation);
        notifyDeviceStatus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tokenManager = new AccessTokenChecker();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first so a content-picker result that arrives after destruction is not
        // delivered.
        pendingCallback = null;
        // Drops queued close-button, loading and cache messages so MomentHandler does not touch
        // views of a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            // The WebView is removed from its parent before destroy, because destroy expects a
            // WebView already out of the view hierarchy. The field is then nulled so later
            // callbacks see it as gone.
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        EventTracker.getInstance().track(TapMoment.TAP_MOMENT_DISAPPEAR_ACTION);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerReceiver in onCreateView and is skipped when the activity is already
        // gone.
        if ((getActivity() != null) && (networkReceiver != null)) {
            getActivity().unregisterReceiver(networkReceiver);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Restores only a value above the -2 marker and never under the Unity engine. The activity
        // comes from MomentLauncher rather than getActivity.
        if (requestedOrientation > -2 && !EngineUtil.isUnity()) {
            Activity activity = MomentLauncher.getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(requestedOrientation);
            }
        }
    }

    @Override
    public void onStart() {
        // Window settings are applied before super.onStart, which shows the dialog, so it first
        // appears full screen.
        applyFullScreenWindow();
        super.onStart();
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only ACTION_UP of Back is handled, so one press acts once. When the page has
                    // no history, false lets the dialog's default Back handling run.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        return handleBackPress();
                    } else {
                        return false;
                    }
                }
            });
        }
        // The page is told it is in the foreground on every start, including the first one.
        if (webView != null) {
            webView.notifyEvent("enterForeground");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            webView.notifyEvent("enterBackground");
        }
    }

    /**
     * Returns true when it consumed the press by moving the WebView back one history entry.
     */
    public boolean handleBackPress() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean isWebViewShowing() {
        // False while the chooser is open or while a custom full-screen view has set the WebView
        // to GONE.
        return getDialog() != null && getDialog().isShowing() && !awaitingChooserResult && webView != null && webView.getVisibility() == View.VISIBLE;
    }

    public void setPendingRunnable(Runnable pendingRunnable) {
        this.pendingRunnable = pendingRunnable;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, even for another request code, ends the chooser-open state and releases the
        // pending runnable.
        awaitingChooserResult = false;
        if (pendingRunnable != null) {
            webView.post(pendingRunnable);
            pendingRunnable = null;
        }
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // Both callbacks being null means the chooser was already answered, for example by a
            // permission denial, so the result is ignored.
            if (fileCallback == null && filePathCallback == null) {
                return;
            }
            // A cancelled result or a missing intent yields null. The single-URI callback still
            // receives it so the page's request completes.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // The array callback takes precedence, and handleFileChooserResult builds its URI list
            // from the same intent.
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        } else if (requestCode == REQUEST_CODE_CONTENT_PICKER) {
            if (pendingCallback != null) {
                try {
                    // Any failure reading the content extra, including a null intent or extras,
                    // answers with an empty string instead.
                    String content = data.getExtras().getString("content");
                    pendingCallback.respond(content);
                } catch (Exception e) {
                    pendingCallback.respond("");
                }
            }
        }
    }

    /**
     * Builds the device info JSON twice, once for the log line and once for the event sent to the
     * page.
     */
    private void notifyDeviceStatus() {
        Log.d("Moment", "deviceStatusDidChange = " + buildDeviceInfoJson());
        webView.sendEvent("deviceStatusDidChange", buildDeviceInfoJson());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if ((requestCode == REQUEST_CODE_FILE_CHOOSER) && (filePathCallback != null)) {
            Uri[] uriList = null;
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String dataStr = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    uriList = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        uriList[i] = clipData.getItemAt(i).getUri();
                    }
                }
                if (dataStr != null) {
                    uriList = new Uri[]{Uri.parse(dataStr)};
                }
            }
            filePathCallback.onReceiveValue(uriList);
            // Cleared so a later result with no open chooser is ignored.
            filePathCallback = null;
        }
    }

    private void launchFileChooser(final String[] acceptTypes) {
        // READ_EXTERNAL_STORAGE is requested unless both the app's target and the device are API
        // 33 or later. In that case the image and video media permissions are requested instead.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        if (getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        // Seven localized strings configure the prompts TdsPermission shows while requesting or
        // when directing the user to settings.
        TdsPermission.with(this)
                .forwardSetting(new PermissionConfig(UIUtils.getLocalizedString(getActivity(), R.string.moment_permission_intent_title),
                        UIUtils.getLocalizedString(getActivity(), R.string.moment_permission_intent_reason),
                        UIUtils.getLocalizedString(getActivity(), R.string.moment_permission_intent_confirm),
                        UIUtils.getLocalizedString(getActivity(), R.string.moment_permission_tip_title),
                        UIUtils.getLocalizedString(getActivity(), R.string.moment_permission_tip_reason),
                        UIUtils.getLocalizedString(getActivity(), R.string.moment_dialog_cancel),
                        UIUtils.getLocalizedString(getActivity(), R.string.moment_permission_tip_confirm)
                ))
                .permission(permissions)
                .request(new RequestPermissionCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        // On any denial, whichever callback is pending receives null, so the
                        // page's chooser request finishes instead of waiting.
                        if (!allGranted) {
                            if (fileCallback != null) {
                                fileCallback.onReceiveValue(null);
                                fileCallback = null;
                            }
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(null);
                                filePathCallback = null;
                            }
                            return;
                        }
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        if (acceptTypes != null && acceptTypes.length > 0) {
                            i.setType(acceptTypes[0]);
                        } else {
                            i.setType("image/*");
                        }
                        startActivityForResult(
                                Intent.createChooser(i, "Image Chooser"),
                                MomentDialogFragment.REQUEST_CODE_FILE_CHOOSER);
                        // Set after launching so isWebViewShowing reports false until
                        // onActivityResult clears it.
                        awaitingChooserResult = true;
                    }
                });

    }

    /**
     * Each registerHandler call maps a name the page can invoke to a JsHandler. Replies go through
     * the callback as a string or JSONObject, and several handlers never reply.
     */
    private void registerJsHandlers() {
        // Lets the page start media playback without a user gesture.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Replies {"name": [...]} listing every handler name registered at the moment of the call,
        // so later registrations are included.
        webView.registerHandler("supportHandlers", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                JSONObject json = new JSONObject();
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (String name : webView.getRegisteredHandlerNameList()) {
                        jsonArray.put(name);
                    }
                    json.put("name", jsonArray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.respond(json);
            }
        });
        // Sends no reply; it only hides the loading view through a MomentHandler message.
        webView.registerHandler("loadComplete", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(MSG_HIDE_LOADING));
                }
            }
        });
        webView.registerHandler("showCloseButton", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                // Sends no reply and shows the close button at once, without cancelling a pending
                // hide timer.
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(MSG_SHOW_CLOSE_BUTTON));
                }
            }
        });
        webView.registerHandler("hideCloseButton", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                // Expects {"duration": ms}; without it the JSONException is printed and nothing
                // changes. The runnable first clears every pending message and callback on the
                // handler, loading and cache messages included, then hides the button and
                // schedules it to reappear. With duration 3000 it shows again three seconds later
                // unless another call restarts the timer.
                if ((data instanceof JSONObject) && (handler != null)) {
                    try {
                        final int duration = ((JSONObject) data).getInt("duration");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handler.removeCallbacksAndMessages(null);
                                handler.sendMessage(handler.obtainMessage(MSG_HIDE_CLOSE_BUTTON));
                                handler.sendMessageDelayed(handler.obtainMessage(MSG_SHOW_CLOSE_BUTTON), duration);
                            }
                        }, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        webView.registerHandler("openBrowser", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                try {
                    String dataUrl = (String) data;
                    // Only strings containing the external-browser scheme are handled. The prefix
                    // is stripped, the rest is decoded by MomentUtils.base64Decode, and a
                    // non-empty result is opened with ACTION_VIEW. Any failure, such as non-string
                    // data or no activity for the intent, is printed and ignored.
                    if (dataUrl.length() > 0 && dataUrl.contains("tapitk://browser/external")) {
                        String url = dataUrl.replace("tapitk://browser/external?to=", "");
                        String decodedUrl = MomentUtils.base64Decode(url);
                        if (decodedUrl.length() > 0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(decodedUrl));
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("getDeviceInfo", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                callback.respond(buildDeviceInfoJson());
            }
        });
        webView.registerHandler("clearCache", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                if (handler != null) {
                    // Cache clearing runs on the handler's thread through MSG_CLEAR_CACHE, and the
                    // page gets no reply.
                    handler.sendMessage(handler.obtainMessage(MSG_CLEAR_CACHE));
                }
            }
        });
        webView.registerHandler("getAccessToken", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                if (handler != null) {
                    // An exception with no message is reported with an empty description. A
                    // successful but empty token is turned into a failed error rather than
                    // returned.
                    tokenManager.checkAccessToken(false, new AccessTokenChecker.TokenCallback() {
                        @Override
                        public void onError(FlowException e) {
                            String errorMessage = !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "";
                            callback.respond(buildErrMsgJson("failed", errorMessage));
                        }

                        @Override
                        public void onSuccess(String token) {
                            if (TextUtils.isEmpty(token)) {
                                callback.respond(buildErrMsgJson("failed", "empty access token"));
                                return;
                            }
                            callback.respond(token);
                        }

                    });
                }
            }
        });
        webView.registerHandler("bindTapAccount", new BindAccountHandler(this));
        webView.registerHandler("getPrivateUserInfo", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                // With no handler the page gets no reply. Without the SDK it gets the error built
                // by buildErrJson, and otherwise code 0 returns the SDK's JSON unchanged.
                if (handler != null) {
                    if (XdsdkBridge.isSdkAvailable()) {
                        XdsdkBridge.getCurrentUserInfo(new XdsdkBridge.XdsdkCallback() {
                            @Override
                            public void onResult(int code, String json) {
                                if (code == 0) {
                                    callback.respond(json);
                                } else {
                                    callback.respond(buildErrMsgJson("failed", json));
                                }
                            }
                        });
                    } else {
                        callback.respond(buildErrJson(""));
                    }
                }
            }
        });
        webView.registerHandler("getMomentConfig", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                // No reply is sent when no FilePicker was built from the arguments.
                if (filePicker != null) {
                    callback.respond(filePicker.getData());
                }
            }
        });
        webView.registerHandler("getFileData", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                if (filePicker != null) {
                    // Reads offset and limit with defaults 0 and 10000 and replies {"data": ...},
                    // using an empty string when the picker returns null. A missing file entry
                    // makes getString throw, which is printed and leaves the call unanswered.
                    JSONObject jsonObject = (JSONObject) data;
                    try {
                        String file = jsonObject.getString("");
                        int offset = jsonObject.optInt("offset", 0);
                        int limit = jsonObject.optInt("limit", 10000);
                        String fileData = filePicker.getFileData(file, offset, limit);
                        if (fileData == null) {
                            fileData = "";
                        }
                        JSONObject result = new JSONObject();
                        result.put("data", fileData);
                        callback.respond(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        webView.registerHandler("closeMoment", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                // The tracked action depends on whether state is 0, 2 or anything else. The dialog
                // is dismissed in every case, even when getActivity is null.
                JSONObject json = (JSONObject) data;
                int state = json.optInt("state", 0);
                String message = json.optString("message", "");
                String action;
                if (state == 0) {
                    action = "";
                } else if (state == 2) {
                    action = "";
                } else {
                    action = "";
                }
                if (getActivity() != null) {
                    Intent intent = new Intent(action);
                    intent.putExtra("message", message);
                    EventTracker.getInstance().track(action);
                }
                dismiss();
            }
        });
        webView.registerHandler("sendCertification", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                try {
                    String base64 = (String) data;
                    // The payload is Base64 without line wrapping, then URL-decoded as UTF-8, then
                    // parsed as JSON with name and idCard fields. The values are forwarded only
                    // when the SDK is available, nothing is sent back, and any decoding or parsing
                    // failure is printed and dropped.
                    String decodeUTF8 = URLDecoder.decode(new String((Base64.decode(base64.getBytes(), Base64.NO_WRAP))), "utf-8");
                    JSONObject json = new JSONObject(decodeUTF8);
                    String name = json.getString("name");
                    String id = json.getString("idCard");
                    if (XdsdkBridge.isSdkAvailable()) {
                        XdsdkBridge.sendRealNameInfo(name, id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Saves the long-pressed image and shows a toast with the result.
        webView.registerHandler("longClick", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                // Non-object data is ignored. The toast's duration is 2000, and it is sent only if
                // the WebView still exists when saving finishes.
                if (data instanceof JSONObject) {
                    ImageSaver.create((JSONObject) data, new ImageSaver.SaveResultListener() {
                        @Override
                        public void onSaved(boolean isSuccess) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("message", isSuccess ? UIUtils.getLocalizedString(getActivity(), R.string.moment_save_success) : UIUtils.getLocalizedString(getActivity(), R.string.moment_save_fail));
                                jsonObject.put("duration", 2000);
                                jsonObject.put("type", isSuccess ? "success" : "fail");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (webView != null) {
                                webView.sendEvent("toast", jsonObject);
                            }
                        }
                    }).onAction(getActivity());
                }
            }
        });
        // Shows a native alert dialog and reports which button was pressed.
        webView.registerHandler("alert", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, final JavaScriptBridgeWebView.JsCallback callback) {
                // Replies {"positive": "onPositive"} or {"negative": "onNegative"} depending on
                // the button pressed; non-object data is ignored with no reply.
                if (data instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) data;
                    CommonAlertDialog dialog = CommonAlertDialog.create(jsonObject.optString("title"), jsonObject.optString("content"),
                            jsonObject.optString("positive"), jsonObject.optString("negative"), jsonObject.optBoolean("cancelable"), new CommonAlertDialog.CommonAlertCallback() {
                                @Override
                                public void onPositive() {
                                    super.onPositive();
                                    try {
                                        callback.respond(new JSONObject().put("positive", "onPositive"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onNegative() {
                                    super.onNegative();
                                    try {
                                        callback.respond(new JSONObject().put("negative", "onNegative"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    // Shown through the activity's fragment manager, as a separate fragment beside
                    // this dialog.
                    dialog.show(getActivity().getFragmentManager(), CommonAlertDialog.TAG);
                }

            }
        });

        webView.registerHandler("", new LoginHandler(this));
        webView.registerHandler("getTapToken", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                // Errors here use the error/error_description shape from buildErrorJson, not the
                // err/msg shape. Code -2 replaces the SDK's message before the error is built.
                if (handler != null) {
                    if (XdsdkBridge.isSdkAvailable()) {
                        XdsdkBridge.getTapToken(new XdsdkBridge.XdsdkCallback() {
                            @Override
                            public void onResult(int code, String json) {
                                if (code == 0) {
                                    callback.respond(json);
                                } else {
                                    String errorMsg = json;
                                    if (code == -2) {
                                        errorMsg = "";
                                    }
                                    callback.respond(buildErrorJson("failed", errorMsg));
                                }
                            }
                        });
                    } else {
                        callback.respond(buildErrorJson("", ""));
                    }
                } else {
                    callback.respond(buildErrorJson("failed", "handler empty"));
                }
            }
        });
        webView.registerHandler("checkBindTap", new JavaScriptBridgeWebView.JsHandler() {

            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                // Either check replies with its own error before returning. The JSONObject payload
                // goes straight to validateTapToken, and code 0 returns the SDK's JSON unchanged.
                if (!checkHandlerReady(callback) || !checkLoggedIn(callback)) {
                    return;
                }
                if (data instanceof JSONObject) {
                    XdsdkBridge.validateTapToken((JSONObject) data, new XdsdkBridge.XdsdkCallback() {
                        @Override
                        public void onResult(int code, String json) {
                            if (code == 0) {
                                callback.respond(json);
                            } else {
                                callback.respond(buildErrorJson("failed", json));
                            }
                        }
                    });
                } else {
                    callback.respond(buildErrorJson("failed", "accessToken format error"));
                }
            }
        });
        webView.registerHandler("", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                // Uses the same gate and reply shapes as checkBindTap but forwards the payload to
                // XdsdkBridge.bindTapAccount.
                if (!checkHandlerReady(callback) || !checkLoggedIn(callback)) {
                    return;
                }
                if (data instanceof JSONObject) {
                    XdsdkBridge.bindTapAccount((JSONObject) data, new XdsdkBridge.XdsdkCallback() {
                        @Override
                        public void onResult(int code, String json) {
                            if (code == 0) {
                                callback.respond(json);
                            } else {
                                callback.respond(buildErrorJson("failed", json));
                            }
                        }
                    });
                } else {
                    callback.respond(buildErrorJson("failed", "accessToken format error"));
                }
            }
        });
        webView.registerHandler("reportError", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                if (!checkHandlerReady(callback)) {
                    return;
                }
                try {
                    // Forwards the payload's string form to the ISC login service's
                    // handleLoginError. An IscException is only printed, and no reply is sent.
                    IscServiceManager.service("TapLogin").method("handleLoginError").call(data.toString());
                } catch (IscException e) {
                    e.printStackTrace();
                }
                System.out.println(data);
            }
        });
        webView.registerHandler("sendSceneEventCallback", new JavaScriptBridgeWebView.JsHandler() {
            @Override
            public void handle(Object data, JavaScriptBridgeWebView.JsCallback callback) {
                Map<String, String> hashMap = new HashMap<String, String>();
                // The stringified payload becomes the "event" value of a scene-event tracking
                // call, with no reply.
                hashMap.put("event", data.toString());
                EventTracker.getInstance().trackWithData(TapMoment.TAP_MOMENT_SCENE_EVENT_ACTION, hashMap);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // With a FilePicker, requests it recognizes are answered from it; a null response
                // falls back to normal loading.
                if (filePicker != null) {
                    WebResourceResponse webResourceResponse = filePicker.generateWebResponse(url);
                    if (webResourceResponse != null) {
                        return webResourceResponse;
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // This overload intercepts itself only on API 21 exactly. Elsewhere super is
                // called, whose default implementation forwards to the String overload above, so
                // the picker still sees each request.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
                    return super.shouldInterceptRequest(view, request);
                }
                if (filePicker != null) {
                    String url = request.getUrl().toString();
                    WebResourceResponse webResourceResponse = filePicker.generateWebResponse(url);
                    if (webResourceResponse != null) {
                        return webResourceResponse;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            private View customView;

            private CustomViewCallback customViewCallback;

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The page's new-window request gets a bare WebView whose navigations are handed
                // to an external ACTION_VIEW intent. Returning true tells WebView the transport
                // was filled.
                WebView newWin = new WebView(view.getContext());
                newWin.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWin);
                resultMsg.sendToTarget();
                return true;
            }

            // These overloads carry no @Override because WebChromeClient declares no such public
            // method. Each stores the single-URI callback and launches the chooser, using only the
            // accept type and ignoring capture.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                fileCallback = valueCallback;
                launchFileChooser(null);
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                fileCallback = valueCallback;
                launchFileChooser(new String[]{acceptType});
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                fileCallback = valueCallback;
                launchFileChooser(new String[]{acceptType});
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true makes this fragment responsible for answering filePathCallback,
                // which the permission-denial branch or onActivityResult does.
                MomentDialogFragment.this.filePathCallback = filePathCallback;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    launchFileChooser(fileChooserParams.getAcceptTypes());
                }
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // A second custom view arriving while one is shown is refused at once through
                // onCustomViewHidden.
                if (customView != null) {
                    callback.onCustomViewHidden();
                } else {
                    customView = view;
                    // The custom view, such as full-screen video, is added over the WebView. The
                    // WebView stays hidden until onHideCustomView restores it.
                    rootLayout.addView(customView);
                    webView.setVisibility(View.GONE);
                    customView.setVisibility(View.VISIBLE);
                    customView.bringToFront();
                    customViewCallback = callback;
                }
            }

            @Override
            public void onHideCustomView() {
                // Called with no custom view shown, it does nothing.
                if (customView == null) {
                    return;
                }
                rootLayout.removeView(customView);
                webView.setVisibility(View.VISIBLE);
                customViewCallback.onCustomViewHidden();
                customView = null;
                super.onHideCustomView();
            }
        });
        // Returns false for every key, so key events keep their default handling.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast reports the current network type to the page as {"state": type}. Only
            // when the type is above zero and the offline dialog is showing is the page reloaded
            // and the dialog dismissed.
            int networkType = MomentUtils.getNetworkType(context);
            if (networkType > 0) {
                if ((offlineDialog != null) && offlineDialog.isShowing()) {
                    if (webView != null) {
                        //network is back, reload webview.
                        webView.reload();
                    }
                    offlineDialog.dismiss();
                }
            }
            if (webView != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("state", networkType);
                    Log.d("Moment", " networkStateChanged =" + jsonObject.toString());
                    webView.sendEvent("networkStateChanged", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replies {"err": "no handler"} and returns false while onViewCreated has not set the handler.
     */
    private boolean checkHandlerReady(final JavaScriptBridgeWebView.JsCallback callback) {
        if (handler == null) {
            callback.respond(buildErrJson("no handler"));
            return false;
        }
        return true;
    }

    /**
     * Only checks XdsdkBridge.isSdkAvailable, replying with buildErrJson before returning false.
     */
    private boolean checkLoggedIn(final JavaScriptBridgeWebView.JsCallback callback) {
        if (!XdsdkBridge.isSdkAvailable()) {
            callback.respond(buildErrJson(""));
            return false;
        }
        return true;
    }

    /**
     * Error shape {"error": ..., "error_description": ...}, with "{}" returned if building fails.
     */
    private String buildErrorJson(String error, String errDes) {
        String json = "{}";
        try {
            JSONObject object = new JSONObject();
            object.put("error", error);
            object.put("error_description", errDes);
            json = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The two device IDs are read through ISC only when TapAppChecker reports the app installed,
     * after registering the ISC service class if it is absent. Any failure there is printed and
     * leaves both empty, and empty IDs are left out of the JSON.
     */
    private String buildDeviceInfoJson() {
        String o_uuid = "";
        String tapsdk_uid = "";

        try {
            if (!IscServiceManager.hasService("")) {
                IscServiceManager.register(Class.forName(""));
            }
            if (TapAppChecker.isInstalled(getActivity())) {
                o_uuid = (String) IscServiceManager.service("").method("getTapDBDeviceIdCache").call(getActivity());
                tapsdk_uid = (String) IscServiceManager.service("").method("").call(getActivity());
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        String json = "{}";
        try {
            JSONObject object = new JSONObject();
            object.put("", Build.VERSION.RELEASE);
            object.put("ANDROID_ID", DeviceUtils.getAndroidId(getActivity()));
            object.put("UUID", GUIDHelper.INSTANCE.getUID());
            object.put("MOBILE_TYPE", MomentUtils.getNetworkTypeName(getActivity()));
            object.put("HARDWARE", MomentUtils.getHardware());
            object.put("RAM", DeviceUtils.getDeviceTotalRam(getActivity()));
            object.put("", DeviceUtils.getDeviceTotalRom(getActivity()));
            object.put("", MomentUtils.getScreenSizeName(getActivity()));
            object.put("", "");
            object.put("", "3.22.0");
            // LANG uses the locale passed in the arguments and falls back to the device default.
            // The country beside it always comes from the device default.
            Locale lang = locale == null ? Locale.getDefault() : locale;
            object.put("LANG", lang.toString());
            object.put("", Locale.getDefault().getCountry());
            object.put("", "Android");
            object.put("MANUFACTURER", Build.MANUFACTURER);
            object.put("MODEL", Build.MODEL);
            object.put("VERSION_RELEASE", String.format(Locale.getDefault(), "", Build.VERSION.SDK_INT));
            object.put("CPU_ARCHITECTURE", getCpuArchitecture());
            object.put("ORIENTATION", getScreenOrientation());
            object.put("NOTCH", notchScreen);
            object.put("VERSION_CODE", BuildConfig.VERSION_CODE);
            if (!TextUtils.isEmpty(o_uuid)) {
                object.put("", o_uuid);
            }
            if (!TextUtils.isEmpty(tapsdk_uid)) {
                object.put("TAPTAP_DID", tapsdk_uid);
            }
            if (TapAppChecker.isInstalled(getActivity())) {
                // Added only when TapAppChecker reports the app installed; the package name
                // checked depends on TapMoment.isCN.
                object.put("HAS_TAPTAP_CLIENT", DeviceUtils.isAppExist(getActivity(), TapMoment.isCN ? "com.taptap" : "com.taptap.global"));
            }
            Intent batteryIntent = getActivity().getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // The percent is level divided by scale, times 100, truncated: level 45 of scale 100
            // gives 45, and level 7 of 15 gives 46. Any exception while building, such as from a
            // null battery intent, leaves the result as "{}".
            int batteryLevel = (int) (((float) batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / (float) batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)) * 100);
            int batteryStatus = 0;
            // Status is 1 while charging, 2 when full, and 0 for discharging or any other value.
            switch (batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    batteryStatus = 2;
                    break;
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    batteryStatus = 1;
                    break;
                default:
            }
            object.put("BATTERY_STATUS", batteryStatus);
            object.put("BATTERY_LEVEL", batteryLevel);
            object.put("NETWORK_TYPE", MomentUtils.getNetworkType(getActivity()));
            object.put("SDK_LANG", LocalizeManager.getPreferredLanguageString());
            json = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Error shape {"err": ...}; unlike the other builders it falls back to an empty string when
     * building fails.
     */
    final String buildErrJson(String err) {
        String json = "";
        try {
            JSONObject object = new JSONObject();
            object.put("err", err);
            json = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Error shape {"err": ..., "msg": ...}, used by the bind and login callbacks, with "{}"
     * returned if building fails.
     */
    final String buildErrMsgJson(String err, String msg) {
        String json = "{}";
        try {
            JSONObject object = new JSONObject();
            object.put("err", err);
            object.put("msg", msg);
            json = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * From API 21, only the first non-null entry of SUPPORTED_ABIS is examined, and the method
     * returns right after it. Older levels examine Build.CPU_ABI the same way, and with no
     * non-null entry the initial value is returned.
     */
    public static String getCpuArchitecture() {
        String cpuArchitecture = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] abiArray = Build.SUPPORTED_ABIS;
            for (String abi : abiArray) {
                if (abi != null) {
                    if (abi.contains("")) {
                        cpuArchitecture = "";
                    } else if (!abi.contains("")) {
                        cpuArchitecture = abi;
                    }
                    return cpuArchitecture;
                }
            }
            return cpuArchitecture;
        }
        String abi = Build.CPU_ABI;
        if (abi != null) {
            if (abi.contains("")) {
                cpuArchitecture = "";
            } else if (!abi.contains("")) {
                cpuArchitecture = abi;
            }
            return cpuArchitecture;
        }
        return cpuArchitecture;
    }

    /**
     * Reads the fragment's current Configuration orientation, which is also reported as
     * ORIENTATION in the device info.
     */
    private int getScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * Margins are given in dp and scaled by display density. At density 3.0, a notch screen in
     * portrait puts the close button 90 px from the top, and landscape puts it 87 px from the end.
     * Any exception, such as the fragment being detached, is printed and skipped.
     */
    private void applyOrientationMargins(int orientation) {
        try {
            Activity activity = getActivity();
            float density = activity.getResources().getDisplayMetrics().density;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                ViewGroup.MarginLayoutParams closeParams = ((ViewGroup.MarginLayoutParams) closeButton.getLayoutParams());
                if (notchScreen) {
                    closeParams.setMargins(0, (int) (30 * density), (int) (0 * density), 0);
                } else {
                    closeParams.setMargins(0, (int) (0 * density), (int) (0 * density), 0);
                }
                closeParams.setMarginEnd((int) (0 * density));
                closeButton.setLayoutParams(closeParams);
                ViewGroup.MarginLayoutParams contentParams = ((ViewGroup.MarginLayoutParams) webView.getLayoutParams());
                contentParams.topMargin = 0;
                webView.setLayoutParams(contentParams);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ViewGroup.MarginLayoutParams closeParams = ((ViewGroup.MarginLayoutParams) closeButton.getLayoutParams());
                closeParams.setMargins(0, (int) (0 * density), (int) (29 * density), 0);
                closeParams.setMarginEnd((int) (29 * density));
                closeButton.setLayoutParams(closeParams);
                ViewGroup.MarginLayoutParams contentParams = ((ViewGroup.MarginLayoutParams) webView.getLayoutParams());
                contentParams.topMargin = 0;
                webView.setLayoutParams(contentParams);
            }
            Log.d("moment", "config changed");
            // Full-screen window settings are reapplied 1000 ms after this layout change.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyFullScreenWindow();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the dialog window borderless, transparent and screen-sized, and on API 28 and later
     * lets it lay out into the short-edge display cutout. It returns early while the dialog or its
     * window is absent.
     */
    private void applyFullScreenWindow() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        window.setAttributes(params);
        FullScreenHelper.setFullScreen(window);
    }

    /**
     * Holds the fragment weakly, so a registered receiver does not keep it reachable, and pushes
     * device status to the page on each broadcast.
     */
    private static class DeviceStatusReceiver extends BroadcastReceiver {

        private final WeakReference<MomentDialogFragment> fragmentRef;

        public DeviceStatusReceiver(MomentDialogFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            MomentDialogFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.notifyDeviceStatus();
        }
    }

    /**
     * Created in onViewCreated, so it is bound to the main thread's Looper. It reaches the
     * fragment through a weak reference, and messages arriving after the fragment is collected are
     * ignored.
     */
    static class MomentHandler extends Handler {

        private final WeakReference<MomentDialogFragment> fragmentRef;

        MomentHandler(MomentDialogFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MomentDialogFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case MSG_SHOW_CLOSE_BUTTON:
                    if (fragment != null) {
                        fragment.closeButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_HIDE_CLOSE_BUTTON:
                    if (fragment != null) {
                        fragment.closeButton.setVisibility(View.INVISIBLE);
                    }
                    break;
                case MSG_SHOW_LOADING:
                    if (fragment != null) {
                        fragment.loadingView.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_HIDE_LOADING:
                    if (fragment != null) {
                        fragment.loadingView.setVisibility(View.INVISIBLE);
                    }
                    break;
                case MSG_CLEAR_CACHE:
                    if (fragment != null) {
                        // Clears the WebView cache, including disk files, then all cookies. Before
                        // API 21 this uses the synchronous CookieSyncManager path; from API 21 on
                        // it uses the asynchronous removeAllCookies and ignores its result.
                        fragment.webView.clearCache(true);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            CookieSyncManager.getInstance().startSync();
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.removeAllCookie();
                            cookieManager.removeSessionCookie();
                            CookieSyncManager.getInstance().stopSync();
                            CookieSyncManager.getInstance().sync();
                        } else {
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                                @Override
                                public void onReceiveValue(Boolean aBoolean) {
                                }
                            });
                        }
                    }
                    break;
                default:
            }
        }

    }

}
