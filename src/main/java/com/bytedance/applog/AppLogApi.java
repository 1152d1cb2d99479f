/*
 * Contract of a tracker instance: AppLog's static methods forward to an implementation of it, and
 * AppLogFactory returns one for an app id. It covers initialization, user and device identity,
 * event tracking, tagging of views and classes, session and header settings, and registration of
 * the callback and provider types declared in this package. Several members have no static wrapper
 * in AppLog and can be reached only through an instance, for example getDataStore, getAppInfo,
 * setConfigProvider, setContext, isInitialized and the start-count pair. The interface itself
 * fixes no call order; that is up to the implementation.
 */
package com.bytedance.applog;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tracker.core.impl.AppInfo;
import tracker.core.impl.ConfigProvider;
import tracker.core.impl.DataStore;
import tracker.core.impl.SessionCallback;

import com.bytedance.applog.event.EventCallback;
import com.bytedance.applog.event.EventFilter;
import com.bytedance.applog.exposure.ExposureTracker;
import com.bytedance.applog.json.JsonCallback;
import com.bytedance.applog.oneid.IDBindCallback;
import com.bytedance.applog.tracker.EventTracker;
import com.bytedance.applog.uri.UriCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface AppLogApi {

    String getUserId();

    void addParamsProvider(ParamsProvider provider);

    /**
     * Interceptors added here are removed through removeEventCallback, which takes the same
     * EventInterceptor type.
     */
    void addEventInterceptor(EventInterceptor interceptor);

    void setEncryptEnabled(boolean enabled);

    boolean isRunning();

    void initialize(Context context);

    void setEncryptedParams(JSONObject encryptedParams);

    void setDeviceName(String deviceName);

    void ignoreView(View view);

    /**
     * 设置事件callback
     */
    void setEventCallback(EventCallback callback);

    /**
     * Getter of the EventCallback type that setEventCallback accepts; AppLog has no static wrapper
     * for it.
     */
    EventCallback getEventCallback();

    void removeEventCallback(EventInterceptor callback);

    /**
     * One of three initialization entry points. AppLog forwards to it without its lock or the
     * initialized check, unlike initializeWithActivity and initializeAppLog.
     */
    void initializeWithParams(Context context, Map<String, String> eHeader, boolean initAuto, SdkParams params);

    void initializeWithActivity(@NonNull Context context, @NonNull InitConfig config, Activity activity);

    /**
     * For its default instance, AppLog calls this at most once, under its class lock, after
     * filling in a default app name.
     */
    void initializeAppLog(@NonNull Context context, @NonNull InitConfig config);

    void clearData();

    @Deprecated
    boolean isEnabled();

    InitConfig getConfig();

    void setExtraParams(HashMap<String, Object> extraParams);

    void setUserUniqueIdType(String idType, String id);

    String getInstallId();

    String getDid();

    @Deprecated
    String getAid();

    String getUdid();

    void setAccount(Account account);

    void setUserId(String id);

    String getUserUniqueId();

    String getUserToken();

    String fetchCachedValue(Context context, String name,
                                   boolean useCache, SdkParams params);

    void setUserLongId(Long uuid);

    void setUserInfo(JSONObject userInfo);

    void setUserProperty(String key, String value);

    void setSdkKey(String sdkKey);

    void setViewName(View view, String name);

    void setViewIdentifier(View view, String identifier);

    void setViewTag(View view, String tag);

    void setTagForObject(Object object, String tag);

    void setAutoTrackEnabled(boolean enabled);

    void setCustomProperty(String key, Object value);

    void setConfigProvider(ConfigProvider provider);

    void onEventV3(@NonNull String event, @Nullable JSONObject params);

    @AnyThread
    void setAsyncCallback(@Nullable ResultCallback callback);

    void setCallback(@Nullable ResultCallback callback);

    boolean isCrashRecordEnabled();

    void setPrivacyMode(boolean privacyMode, String secretStr);

    boolean isPrivacyEnabled();

    String getUserAgent();

    void setUserAgent(String userAgent);

    int getStartCount();

    void setStartCount(int count);

    void setReferrer(String referrer);

    void setHeaderFactory(HeaderFactory headerFactory);

    String getSdkVersion();

    /**
     * There are two start methods: AppLog.startTracking uses the no-argument start() below, while
     * AppLog's deprecated start(boolean) forwards here.
     */
    @Deprecated
    void start(boolean start);

    void start();

    boolean isStarted();

    void trackViewClick(View view);

    void onEventSession(String name, JSONObject data);

    void trackGesture(float x, float y, String type);

    void trackActivity(Activity activity);

    void trackActivityResult(Activity activity, int requestCode);

    void trackActivityWithParams(Activity activity, JSONObject extraParams);

    void trackDialog(Dialog dialog, String event);

    void trackEventBundle(@NonNull String event, @Nullable Bundle params, int version);

    void trackEventJson(@NonNull String event, @Nullable JSONObject params);

    void trackEventWithDelay(@NonNull String event, @Nullable JSONObject params, int delayMilli);

    void trackBundleEvent(@NonNull String event, @Nullable Bundle params);

    void trackObject(Object bean);

    void trackObjectWithParams(Object bean, JSONObject params);

    void setNetworkEnabled(boolean isEnable);

    void setContext(Context context);

    void setAllowedList(List<String> allowedList, boolean allOtherBlocked);

    ParamsProvider getParamsProvider();

    void addEventRecorder(EventRecorder recorder);

    void removeEventRecorder(EventRecorder recorder);

    void addEventHandler(EventHandler eventHandler);

    void removeEventHandler(EventHandler eventHandler);

    void setChannel(String channel);

    void setAppContext(Context context);

    Context getContext();

    /**
     * AppLog does not use this for its own guard; it keeps a separate static initialized flag.
     */
    boolean isInitialized();

    void setLaunchParams(JSONObject params);

    String getSessionId();

    String getRequestId();

    String getRequestUrl();

    JSONObject getDeviceInfo();

    JSONObject getViewProperties(View view);

    EventFilter getEventFilterFor(@NonNull String eventName);

    void setTimeProvider(TimeProvider timeProvider);

    SessionCallback getSessionCallback();

    void setSessionCallback(SessionCallback sessionCallback);

    /**
     * Declares five checked exceptions, so every implementation and caller must handle or
     * propagate them.
     */
    void handleDeepLink(Uri deepLink) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    void setDeepLinkUrl(String deepLinkUrl);

    void setDeviceIdOverride(String newDid);

    void setSessionTimeout(long tSession);

    void stopTracking();

    DataStore getDataStore();

    void setApiHost(String apiHost);

    UriCallback getUriCallback();

    void setUriCallback(UriCallback cb);

    String getInstallDate();

    String getAppId();

    void flush();

    DataHandler getDataHandler();

    void setDataHandler(DataHandler dataHandler);

    AppInfo getAppInfo();

    void bindIdentity(Map<String, String> identitiesMap, IDBindCallback callback);

    void syncNow();

    void trackScreen(@NonNull String screenState);

    ExposureTracker getExposureTracker();

    /**
     * Distinct from ignoreClasses below, even though both take the same varargs of Class.
     */
    void setIgnoredClasses(Class<?>... clazz);

    boolean isClassIgnored(Class<?> activity);

    void setCustomParams(Map<String, String> customParams);

    Map<String, String> getCustomParams();

    void setBlockedUrls(String[] blockedUrlArr);

    void setPrivacyUrl(String url);

    void setHeaderInfo(JSONObject headerInfo);

    void mergeHeader(JSONObject header);

    void setUserName(String name);

    void setAdditionalInfo(JSONObject additionalInfo);

    void setViewExtras(View view, JSONObject extras);

    void setViewProperties(View view, JSONObject extras);

    /**
     * Synchronous and asynchronous variants of sending a JSON object with a JsonCallback; AppLog
     * wraps both unchanged.
     */
    void sendJsonWithCallback(final JSONObject data, final JsonCallback callback);

    void sendJsonWithCallbackAsync(final JSONObject data, final JsonCallback callback);

    @Nullable
    <T> T getConfigValue(String key, T defValue);


    void addSessionListener(int type, SessionListener listener);

    <T> T getConfigValueAs(String key, T defValue, Class<T> tClass);

    boolean isDebugLogEnabled();

    boolean isViewIgnored(View v);

    boolean isDebugEnabled();

    boolean isSessionActive();

    /**
     * May return null per its annotation, and AppLog.getHeader passes that null through to its
     * callers.
     */
    @Nullable
    JSONObject getHeader();

    void ignoreClasses(Class<?>... ignoredClasses);

    void removeUserName();

    EventTracker getEventTracker();

}
