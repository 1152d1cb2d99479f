// Stand-in for the engine of the analytics SDK behind AppLog (a service that can't be had). It keeps what it
// is given: each value under its setter's name (getConfigValue reads any of them back), the header, and the
// events in a list that flush() and syncNow() hand to the DataHandler. No network, so no ids from a server.
package tracker.core.impl;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.applog.AppLogApi;
import com.bytedance.applog.DataHandler;
import com.bytedance.applog.EventHandler;
import com.bytedance.applog.EventInterceptor;
import com.bytedance.applog.EventRecorder;
import com.bytedance.applog.HeaderFactory;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.ParamsProvider;
import com.bytedance.applog.ResultCallback;
import com.bytedance.applog.SdkParams;
import com.bytedance.applog.SessionListener;
import com.bytedance.applog.TimeProvider;
import com.bytedance.applog.event.EventCallback;
import com.bytedance.applog.event.EventFilter;
import com.bytedance.applog.exposure.ExposureTracker;
import com.bytedance.applog.json.JsonCallback;
import com.bytedance.applog.oneid.IDBindCallback;
import com.bytedance.applog.tracker.EventTracker;
import com.bytedance.applog.uri.UriCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps settings and events in memory and sends nothing: the callbacks given to bindIdentity,
 * sendJsonWithCallback and sendJsonWithCallbackAsync are never called, where the real AppLog
 * reports results through them, and getSdkVersion gives null, where the real one returns the SDK's
 * version name.
 */
public class AppLogImpl implements AppLogApi {
    private final Map<String, Object> values = new HashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private JSONObject header = new JSONObject();

    void keep(String name, Object value) { values.put(name, value); }
    @SuppressWarnings("unchecked")
    private <T> T kept(String name) { return (T) values.get(name); }
    private boolean flag(String name) { return Boolean.TRUE.equals(values.get(name)); }

    /** Keeps a value per key (view, object, listener) in the map of that name. */
    @SuppressWarnings("unchecked")
    private Map<Object, Object> map(String name) {
        return (Map<Object, Object>) values.computeIfAbsent(name, n -> new HashMap<>());
    }

    private static JSONObject json(Object... namesAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return new JSONObject(map);
    }

    private static JSONObject json(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        return new JSONObject(map);
    }

    private void record(String event, Object params) { events.add(json("event", event, "params", params)); }

    @Override public void initializeAppLog(Context context, InitConfig config) {
        setAppContext(context);
        keep("config", config);
        keep("initialized", true);
        if (config.isAutoStart()) {
            start();
        }
    }
    @Override public void initializeWithActivity(Context context, InitConfig config, Activity activity) {
        initializeAppLog(context, config);
        trackActivity(activity);
    }
    @Override public void initializeWithParams(Context context, Map<String, String> eHeader, boolean initAuto,
                                               SdkParams params) {
        setAppContext(context);
        mergeHeader(new JSONObject(eHeader));
        keep("sdkParams", params);
        keep("initialized", true);
        if (initAuto) {
            start();
        }
    }
    @Override public void initialize(Context context) { setAppContext(context); keep("initialized", true); }
    @Override public boolean isInitialized() { return flag("initialized"); }
    @Override public InitConfig getConfig() { return kept("config"); }
    @Override public void setContext(Context context) { setAppContext(context); }
    @Override public void setAppContext(Context context) { keep("context", context); }
    @Override public Context getContext() { return kept("context"); }

    @Override public void start() {
        keep("started", true);
        keep("sessionId", UUID.randomUUID().toString());
        setStartCount(getStartCount() + 1);
    }
    @Override public void start(boolean start) { if (start) start(); else stopTracking(); }
    @Override public void stopTracking() { keep("started", false); }
    @Override public boolean isStarted() { return flag("started"); }
    @Override public boolean isRunning() { return isStarted(); }
    @Override public boolean isEnabled() { return isStarted(); }
    @Override public boolean isSessionActive() { return isStarted(); }
    @Override public String getSessionId() { return kept("sessionId"); }
    @Override public int getStartCount() { return (int) values.getOrDefault("startCount", 0); }
    @Override public void setStartCount(int count) { keep("startCount", count); }
    @Override public void setSessionTimeout(long tSession) { keep("sessionTimeout", tSession); }
    @Override public void syncNow() { flush(); }

    /** Hands the kept events to the DataHandler, as a send would; without one they stay kept. */
    @Override public void flush() {
        DataHandler dataHandler = getDataHandler();
        if (dataHandler == null) {
            return;
        }
        for (JSONObject event : events) {
            dataHandler.onData(event);
        }
        events.clear();
    }
    @Override public void clearData() { events.clear(); }

    @Override public void setEncryptEnabled(boolean enabled) { keep("encryptEnabled", enabled); }
    @Override public void setEncryptedParams(JSONObject encryptedParams) { keep("encryptedParams", encryptedParams); }
    @Override public void setSdkKey(String sdkKey) { keep("sdkKey", sdkKey); }
    @Override public void setLaunchParams(JSONObject params) { keep("launchParams", params); }
    @Override public void setExtraParams(HashMap<String, Object> extraParams) { keep("extraParams", extraParams); }
    @Override public void setCustomParams(Map<String, String> customParams) { keep("customParams", customParams); }
    @Override public Map<String, String> getCustomParams() { return kept("customParams"); }
    @Override public void setCustomProperty(String key, Object value) { map("customProperties").put(key, value); }
    @Override public void setNetworkEnabled(boolean isEnable) { keep("networkEnabled", isEnable); }
    @Override public void setAutoTrackEnabled(boolean enabled) { keep("autoTrackEnabled", enabled); }
    @Override public void setPrivacyMode(boolean privacyMode, String secretStr) {
        keep("privacyMode", privacyMode);
        keep("secretStr", secretStr);
    }
    @Override public boolean isPrivacyEnabled() { return flag("privacyMode"); }
    @Override public boolean isCrashRecordEnabled() { return false; }
    @Override public boolean isDebugEnabled() { return DebugFlags.debug; }
    @Override public boolean isDebugLogEnabled() { return getConfig() != null && getConfig().isLogEnable(); }
    @Override public void setChannel(String channel) { keep("channel", channel); }
    @Override public void setReferrer(String referrer) { keep("referrer", referrer); }
    @Override public void setUserAgent(String userAgent) { keep("userAgent", userAgent); }
    @Override public String getUserAgent() { return kept("userAgent"); }
    @Override public void setApiHost(String apiHost) { keep("apiHost", apiHost); }
    @Override public String getRequestUrl() { return kept("apiHost"); }
    @Override public String getRequestId() { return null; }
    @Override public String getSdkVersion() { return null; }
    @Override public void setPrivacyUrl(String url) { keep("privacyUrl", url); }
    @Override public void setBlockedUrls(String[] blockedUrlArr) { keep("blockedUrls", blockedUrlArr); }
    @Override public void setAllowedList(List<String> allowedList, boolean allOtherBlocked) {
        keep("allowedList", allowedList);
        keep("allOtherBlocked", allOtherBlocked);
    }
    @Override public void setDeepLinkUrl(String deepLinkUrl) { keep("deepLinkUrl", deepLinkUrl); }
    @Override public void handleDeepLink(Uri deepLink) { setDeepLinkUrl(String.valueOf(deepLink)); }
    @Override @SuppressWarnings("unchecked") public <T> T getConfigValue(String key, T defValue) {
        return values.containsKey(key) ? (T) values.get(key) : defValue;
    }
    @Override public <T> T getConfigValueAs(String key, T defValue, Class<T> tClass) {
        return tClass.cast(getConfigValue(key, defValue));
    }

    @Override public void setUserId(String id) { keep("userId", id); }
    @Override public String getUserId() { return kept("userId"); }
    @Override public void setUserUniqueIdType(String idType, String id) {
        keep("userUniqueIdType", idType);
        keep("userUniqueId", id);
    }
    @Override public String getUserUniqueId() { return kept("userUniqueId"); }
    @Override public void setUserLongId(Long uuid) { keep("userLongId", uuid); }
    @Override public void setUserName(String name) { keep("userName", name); }
    @Override public void removeUserName() { values.remove("userName"); }
    @Override public void setUserInfo(JSONObject userInfo) { keep("userInfo", userInfo); }
    @Override public void setAdditionalInfo(JSONObject additionalInfo) { keep("additionalInfo", additionalInfo); }
    @Override public void setUserProperty(String key, String value) { map("userProperties").put(key, value); }
    @Override public void setAccount(Account account) { keep("account", account); }
    @Override public void bindIdentity(Map<String, String> identitiesMap, IDBindCallback callback) {
        keep("identities", identitiesMap);
    }
    @Override public String getUserToken() { return null; }
    @Override public String getInstallId() { return null; }
    @Override public String getUdid() { return null; }
    @Override public String getInstallDate() { return null; }
    @Override public void setDeviceIdOverride(String newDid) { keep("did", newDid); }
    @Override public String getDid() { return kept("did"); }
    @Override public String getAid() { return getConfig() == null ? null : getConfig().getAid(); }
    @Override public String getAppId() { return getAid(); }
    @Override public void setDeviceName(String deviceName) { keep("deviceName", deviceName); }
    @Override public JSONObject getDeviceInfo() { return json("device_name", values.get("deviceName"), "did", getDid()); }
    @Override public String fetchCachedValue(Context context, String name, boolean useCache, SdkParams params) {
        return values.get(name) == null ? null : String.valueOf(values.get(name));
    }

    @Override public void setHeaderInfo(JSONObject headerInfo) { header = headerInfo; }
    @Override public JSONObject getHeader() { return header; }
    @Override public void mergeHeader(JSONObject header) {
        for (Iterator<String> it = header.keys(); it.hasNext(); ) {
            String key = it.next();
            try {
                this.header.put(key, header.get(key));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
    @Override public void setHeaderFactory(HeaderFactory headerFactory) { keep("headerFactory", headerFactory); }

    @Override public void onEventV3(String event, JSONObject params) { record(event, params); }
    @Override public void onEventSession(String name, JSONObject data) { record(name, data); }
    @Override public void trackEventJson(String event, JSONObject params) { record(event, params); }
    @Override public void trackEventWithDelay(String event, JSONObject params, int delayMilli) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> record(event, params), delayMilli);
    }
    @Override public void trackEventBundle(String event, Bundle params, int version) { record(event, json(params)); }
    @Override public void trackBundleEvent(String event, Bundle params) { record(event, json(params)); }
    @Override public void trackViewClick(View view) { record("click", json("view", map("viewNames").get(view))); }
    @Override public void trackGesture(float x, float y, String type) {
        record("gesture", json("x", x, "y", y, "type", type));
    }
    @Override public void trackDialog(Dialog dialog, String event) { record("dialog", json("tag", event)); }
    @Override public void trackActivity(Activity activity) { trackActivityWithParams(activity, null); }
    @Override public void trackActivityWithParams(Activity activity, JSONObject extraParams) {
        record("activity", json("page", activity.getClass().getName(), "params", extraParams));
    }
    @Override public void trackActivityResult(Activity activity, int requestCode) {
        record("activity_result", json("page", activity.getClass().getName(), "code", requestCode));
    }
    @Override public void trackObject(Object bean) { trackObjectWithParams(bean, null); }
    @Override public void trackObjectWithParams(Object bean, JSONObject params) {
        record("object", json("tag", map("tags").get(bean), "params", params));
    }
    @Override public void trackScreen(String screenState) { record("screen", json("state", screenState)); }
    @Override public void sendJsonWithCallback(JSONObject data, JsonCallback callback) { record("json", data); }
    @Override public void sendJsonWithCallbackAsync(JSONObject data, JsonCallback callback) { record("json", data); }

    @Override public void setViewName(View view, String name) { map("viewNames").put(view, name); }
    @Override public void setViewIdentifier(View view, String identifier) { map("viewIdentifiers").put(view, identifier); }
    @Override public void setViewTag(View view, String tag) { map("tags").put(view, tag); }
    @Override public void setTagForObject(Object object, String tag) { map("tags").put(object, tag); }
    @Override public void setViewExtras(View view, JSONObject extras) { map("viewExtras").put(view, extras); }
    @Override public void setViewProperties(View view, JSONObject extras) { map("viewProperties").put(view, extras); }
    @Override public JSONObject getViewProperties(View view) { return (JSONObject) map("viewProperties").get(view); }
    @Override public void ignoreView(View view) { map("ignored").put(view, true); }
    @Override public boolean isViewIgnored(View v) { return map("ignored").containsKey(v); }
    @Override public void setIgnoredClasses(Class<?>... clazz) { ignoreClasses(clazz); }
    @Override public void ignoreClasses(Class<?>... ignoredClasses) {
        for (Class<?> ignoredClass : ignoredClasses) {
            map("ignored").put(ignoredClass, true);
        }
    }
    @Override public boolean isClassIgnored(Class<?> activity) { return map("ignored").containsKey(activity); }

    @Override public void setEventCallback(EventCallback callback) { keep("eventCallback", callback); }
    @Override public EventCallback getEventCallback() { return kept("eventCallback"); }
    @Override public void addEventInterceptor(EventInterceptor interceptor) { map("listeners").put(interceptor, true); }
    @Override public void removeEventCallback(EventInterceptor callback) { map("listeners").remove(callback); }
    @Override public void addEventRecorder(EventRecorder recorder) { map("listeners").put(recorder, true); }
    @Override public void removeEventRecorder(EventRecorder recorder) { map("listeners").remove(recorder); }
    @Override public void addEventHandler(EventHandler eventHandler) { map("listeners").put(eventHandler, true); }
    @Override public void removeEventHandler(EventHandler eventHandler) { map("listeners").remove(eventHandler); }
    @Override public void addSessionListener(int type, SessionListener listener) { map("listeners").put(listener, type); }
    @Override public void addParamsProvider(ParamsProvider provider) { keep("paramsProvider", provider); }
    @Override public ParamsProvider getParamsProvider() { return kept("paramsProvider"); }
    @Override public void setAsyncCallback(ResultCallback callback) { keep("asyncCallback", callback); }
    @Override public void setCallback(ResultCallback callback) { keep("callback", callback); }
    @Override public void setDataHandler(DataHandler dataHandler) { keep("dataHandler", dataHandler); }
    @Override public DataHandler getDataHandler() { return kept("dataHandler"); }
    @Override public void setTimeProvider(TimeProvider timeProvider) { keep("timeProvider", timeProvider); }
    @Override public void setSessionCallback(SessionCallback sessionCallback) { keep("sessionCallback", sessionCallback); }
    @Override public SessionCallback getSessionCallback() { return kept("sessionCallback"); }
    @Override public void setUriCallback(UriCallback cb) { keep("uriCallback", cb); }
    @Override public UriCallback getUriCallback() { return kept("uriCallback"); }
    @Override public void setConfigProvider(ConfigProvider provider) { keep("configProvider", provider); }
    @Override public EventFilter getEventFilterFor(String eventName) { return null; }
    @Override public ExposureTracker getExposureTracker() { return null; }
    @Override public EventTracker getEventTracker() { return null; }
    @Override public DataStore getDataStore() { return null; }
    @Override public AppInfo getAppInfo() { return null; }
}
