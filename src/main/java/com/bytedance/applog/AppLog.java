/*
 * Static entry point that forwards calls to one shared AppLogApi held in defaultInstance, which is
 * built when the class loads as an AppLogImpl. Only initializeAppLog and initializeWithActivity
 * add logic of their own. Under a lock on AppLog.class they check and raise the volatile
 * initialized flag, so the default instance is initialized through them at most once. They also
 * supply the app name "applog_stats" when the config has none. Apart from these and
 * createDefaultInstance, getDefaultInstance and setDebugEnabled, each method is a one-line
 * delegation with no argument checks or state of its own, so ordering rules, such as calling
 * before initialization, are those of the instance.
 */
package com.bytedance.applog;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tracker.core.impl.AppLogImpl;
import tracker.core.impl.DebugFlags;
import tracker.core.impl.SessionCallback;
import tracker.core.impl.Utils;

import com.bytedance.applog.event.EventCallback;
import com.bytedance.applog.event.EventFilter;
import com.bytedance.applog.exposure.ExposureTracker;
import com.bytedance.applog.json.JsonCallback;
import com.bytedance.applog.oneid.IDBindCallback;
import com.bytedance.applog.tracker.EventTracker;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main class of AppLog.
 */
public final class AppLog {
    /**
     * Created once when AppLog is first loaded and never reassigned, so every static method here
     * acts on this same object. Code that needs an independent tracker can build one through
     * createDefaultInstance or AppLogFactory instead of re-initializing this one.
     */
    public static final AppLogApi defaultInstance = createDefaultInstance();

    /**
     * Returns a new AppLogImpl on every call. Only the call made by the field initializer above
     * becomes defaultInstance, and instances made later are not guarded by the initialized flag.
     */
    public static AppLogApi createDefaultInstance() {
        return new AppLogImpl();
    }

    /**
     * Within this class only the two synchronized initializers read or write this flag.
     * initializeWithParams and initialize leave it untouched, so after either of them it is still
     * false. volatile makes a write made under the lock visible to threads that read it without
     * taking the lock.
     */
    public static volatile boolean initialized = false;

    //********************************************************************************************/
    // [SDK 初始化方法]
    /**
     * 初始化默认实例，只能初始化一次。
     *
     * @param context 上下文
     * @param config  配置
     */
    public static void initializeAppLog(@NonNull Context context, @NonNull InitConfig config) {
        // Holding the class lock turns the test of initialized and the set that follows into one
        // step, so two threads calling at once cannot both initialize. initializeWithActivity
        // takes the same lock, so the two entry points also exclude each other.
        synchronized (AppLog.class) {
            // When Utils.warnIfTrue returns true for an already raised flag, the method returns at
            // once and leaves both the config and the default instance untouched.
            if (Utils.warnIfTrue(initialized, "Default AppLog is initialized, please create another instance by `AppLog.newInstance()`")) {
                return;
            }

            // Raised before the delegate runs, so if defaultInstance.initializeAppLog throws, the
            // flag stays true and a retry through either initializer returns early at the check
            // above.
            initialized = true;
            // TextUtils.isEmpty is true for both null and "", so either case gets the name
            // applog_stats. The name is set on the caller's own InitConfig object, not on a copy
            // made here.
            if (TextUtils.isEmpty(config.getAppName())) {
                config.setAppName("applog_stats");
            }
            // Runs while the lock is still held, so a competing initializer call blocks until this
            // delegate returns and then leaves at the check.
            defaultInstance.initializeAppLog(context, config);
        }
    }

    /**
     * 初始化默认实例，同时传入 activity，只能初始化一次。
     *
     * @param context  上下文
     * @param config   配置
     * @param activity 应用activity
     */
    public static void initializeWithActivity(@NonNull Context context, @NonNull InitConfig config,
                                              Activity activity) {
        // Same guard as initializeAppLog, using the same lock and flag, so a successful call to
        // either initializer turns later calls to both into no-ops.
        synchronized (AppLog.class) {
            if (Utils.warnIfTrue(initialized, "Default AppLog is initialized, please create another instance by `new AppLogInstance()`")) {
                return;
            }

            initialized = true;
            if (TextUtils.isEmpty(config.getAppName())) {
                config.setAppName("applog_stats");
            }
            // Differs from initializeAppLog only in passing the activity on to the instance's
            // initializeWithActivity.
            defaultInstance.initializeWithActivity(context, config, activity);
        }
    }

    /**
     * Takes no lock and does not check initialized, so this path can run before or after the
     * guarded initializers, and repeated calls all reach the instance.
     */
    public static void initializeWithParams(Context context, Map<String, String> params, boolean initAuto,
                                            SdkParams sdkParams) {
        defaultInstance.initializeWithParams(context, params, initAuto, sdkParams);
    }

    /**
     * Like initializeWithParams, this neither checks nor sets initialized.
     */
    public static void initialize(Context context) {
        defaultInstance.initialize(context);
    }

    /**
     * 设置上下文
     *
     * @param context androidContext
     */
    public static void setAppContext(Context context) {
        defaultInstance.setAppContext(context);
    }

    public static Context getContext() {
        return defaultInstance.getContext();
    }

    /**
     * Returns the same object as the public field. Through it callers reach interface methods that
     * have no static wrapper here, such as setConfigProvider, getDataStore, getAppInfo,
     * setBlockedUrls and isInitialized.
     */
    public static AppLogApi getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * 设置启动时的其他参数
     */
    public static void setLaunchParams(JSONObject launchParams) {
        defaultInstance.setLaunchParams(launchParams);
    }

    /**
     * 设置加密参数
     *
     * @param encryptedParams 加密参数
     */
    public static void setEncryptedParams(JSONObject encryptedParams) {
        defaultInstance.setEncryptedParams(encryptedParams);
    }

    public static void setSdkKey(String sdkKey) {
        defaultInstance.setSdkKey(sdkKey);
    }

    public static void setEncryptEnabled(boolean enabled) {
        defaultInstance.setEncryptEnabled(enabled);
    }

    /**
     * 开启事件上报
     */
    public static void startTracking() {
        // Forwards to the no-argument start(), not to the deprecated start(boolean).
        defaultInstance.start();
    }

    /**
     * 关闭事件上报
     */
    public static void stopTracking() {
        defaultInstance.stopTracking();
    }

    public static void flush() {
        defaultInstance.flush();
    }

    @Deprecated
    public static boolean isEnabled() {
        return defaultInstance.isEnabled();
    }

    /**
     * 获取初始化配置
     *
     * @return 配置
     */
    public static InitConfig getConfig() {
        return defaultInstance.getConfig();
    }

    public static void setExtraParams(HashMap<String, Object> params) {
        defaultInstance.setExtraParams(params);
    }

    public static void setUserUniqueIdType(String idType, String id) {
        defaultInstance.setUserUniqueIdType(idType, id);
    }

    public static String getInstallId() {
        return defaultInstance.getInstallId();
    }

    public static String getDid() {
        return defaultInstance.getDid();
    }

    @Deprecated
    public static String getAid() {
        return defaultInstance.getAid();
    }

    public static String getAppId() {
        return defaultInstance.getAppId();
    }

    /**
     * 获取UDID
     *
     * @return UDID
     */
    public static String getUdid() {
        return defaultInstance.getUdid();
    }

    public static void setAccount(Account account) {
        defaultInstance.setAccount(account);
    }

    /**
     * 获取UserId
     *
     * @return UserId
     */
    public static String getUserId() {
        return defaultInstance.getUserId();
    }

    /**
     * 设置用户名
     *
     * @param name 用户名
     */
    public static void setUserName(String name) {
        defaultInstance.setUserName(name);
    }

    public static void removeUserName() {
        defaultInstance.removeUserName();
    }

    public static void setUserId(String id) {
        defaultInstance.setUserId(id);
    }

    /**
     * 获取UserUniqueId
     *
     * @return userUniqueID
     */
    public static String getUserUniqueId() {
        return defaultInstance.getUserUniqueId();
    }

    /**
     * 获取UserToken
     *
     * @return token
     */
    public static String getUserToken() {
        return defaultInstance.getUserToken();
    }

    /**
     * 获取一个字段value
     *
     * @param context     context
     * @param name        name
     * @param allowCache  allowCache
     * @param sdkParams   sdk运行时参数
     * @return value
     */
    public static String fetchCachedValue(Context context, String name,
                                          boolean allowCache, SdkParams sdkParams) {
        return defaultInstance.fetchCachedValue(context, name, allowCache, sdkParams);
    }

    /**
     * 设置用户 Long类型 ID
     *
     * @param uuid 用户ID
     */
    public static void setUserLongId(Long uuid) {
        defaultInstance.setUserLongId(uuid);
    }

    /**
     * 设置自定义用户信息
     *
     * @param userInfo userInfo
     */
    public static void setUserInfo(JSONObject userInfo) {
        defaultInstance.setUserInfo(userInfo);
    }

    public static void setAdditionalInfo(JSONObject additionalInfo) {
        defaultInstance.setAdditionalInfo(additionalInfo);
    }

    /**
     * 更新用户的单一信息
     *
     * @param key   用户信息的key
     * @param value 用户信息的value
     */
    public static void setUserProperty(String key, String value) {
        defaultInstance.setUserProperty(key, value);
    }

    public static void setViewExtras(View view, JSONObject extras) {
        defaultInstance.setViewExtras(view, extras);
    }

    /**
     * Named setViewProps here but calls setViewProperties on the instance. setViewExtras above is
     * a separate interface method with the same argument types.
     */
    public static void setViewProps(View view, JSONObject props) {
        defaultInstance.setViewProperties(view, props);
    }

    public static JSONObject getViewProperties(View view) {
        return defaultInstance.getViewProperties(view);
    }

    /**
     * 设置事件callback
     */
    public static void setEventCallback(EventCallback eventCallback) {
        defaultInstance.setEventCallback(eventCallback);
    }

    /**
     * 为通用View设置name
     */
    public static void setViewName(View view, String name) {
        defaultInstance.setViewName(view, name);
    }

    /**
     * 为通用View设置id
     */
    public static void setViewIdentifier(View view, String identifier) {
        defaultInstance.setViewIdentifier(view, identifier);
    }

    /**
     * 为View设置tag
     */
    public static void setViewTag(View view, String tag) {
        defaultInstance.setViewTag(view, tag);
    }

    /**
     * 为其他类设置tag
     */
    public static void setTagForObject(Object object, String tag) {
        defaultInstance.setTagForObject(object, tag);
    }

    public static void ignoreView(View view) {
        defaultInstance.ignoreView(view);
    }

    public static boolean isViewIgnored(View view) {
        return defaultInstance.isViewIgnored(view);
    }

    public static boolean isClassIgnored(Class<?> clazz) {
        return defaultInstance.isClassIgnored(clazz);
    }

    //********************************************************************************************/
    // [其他设置相关的方法]
    /**
     * 设置是否打印调试信息
     *
     * @param debuggable 是否打印调试信息
     */
    public static void setDebugEnabled(boolean debuggable) {
        // Writes the static DebugFlags.debug directly instead of going through defaultInstance, so
        // it takes effect even before initialization and is not a field of the default instance.
        DebugFlags.debug = debuggable;
    }

    public static void setAutoTrackEnabled(boolean enabled) {
        defaultInstance.setAutoTrackEnabled(enabled);
    }

    public static void setNetworkEnabled(boolean enabled) {
        defaultInstance.setNetworkEnabled(enabled);
    }

    public static void setUserAgent(String userAgent) {
        defaultInstance.setUserAgent(userAgent);
    }

    /**
     * 增加统计V3格式的事件
     *
     * @param event  事件
     * @param params 参数
     */
    public static void onEventV3(@NonNull String event, @Nullable JSONObject params) {
        defaultInstance.onEventV3(event, params);
    }

    @AnyThread
    public static void setAsyncCallback(@Nullable ResultCallback callback) {
        defaultInstance.setAsyncCallback(callback);
    }

    public static void setCallback(@Nullable ResultCallback callback) {
        defaultInstance.setCallback(callback);
    }

    public static boolean isCrashRecordEnabled() {
        return defaultInstance.isCrashRecordEnabled();
    }

    /**
     * 开启和关闭隐私保护模式
     */
    public static void setPrivacyMode(boolean privacyMode, String secretStr) {
        defaultInstance.setPrivacyMode(privacyMode, secretStr);
    }

    /**
     * 获取当前是否是隐私保护模式
     */
    public static boolean isPrivacyEnabled() {
        return defaultInstance.isPrivacyEnabled();
    }

    public static void setReferrer(String referrer) {
        defaultInstance.setReferrer(referrer);
    }

    public static void setHeaderFactory(HeaderFactory headerFactory) {
        defaultInstance.setHeaderFactory(headerFactory);
    }

    //********************************************************************************************/
    // [SDK 状态和参数查询]

    @Deprecated
    public static void start(boolean start) {
        // Deprecated counterpart of startTracking: it hands the boolean to start(boolean) instead
        // of calling start().
        defaultInstance.start(start);
    }

    public static boolean isStarted() {
        return defaultInstance.isStarted();
    }

    /**
     * Asks the instance and does not read the DebugFlags.debug field that setDebugEnabled writes
     * in this class.
     */
    public static boolean isDebugEnabled() {
        return defaultInstance.isDebugEnabled();
    }

    public static String getRequestId() {
        return defaultInstance.getRequestId();
    }

    public static String getInstallDate() {
        return defaultInstance.getInstallDate();
    }

    public static boolean isRunning() {
        return defaultInstance.isRunning();
    }

    /**
     * @return 是否有效会话
     */
    public static boolean isSessionActive() {
        return defaultInstance.isSessionActive();
    }

    public static String getSessionId() {
        return defaultInstance.getSessionId();
    }

    /**
     * 是否在调试模式中
     */
    public static boolean isDebugLogEnabled() {
        return defaultInstance.isDebugLogEnabled();
    }

    public static void setCustomProperty(String key, Object value) {
        defaultInstance.setCustomProperty(key, value);
    }

    public static Map<String, String> getCustomParams() {
        return defaultInstance.getCustomParams();
    }

    public static void setCustomParams(Map<String, String> customParams) {
        defaultInstance.setCustomParams(customParams);
    }

    @Nullable
    public static <T> T getConfigValue(String key, T defValue) {
        return defaultInstance.getConfigValue(key, defValue);
    }

    public static <T> T getConfigValueAs(String key, T defValue, Class<T> tClass) {
        return defaultInstance.getConfigValueAs(key, defValue, tClass);
    }

    public static void setApiHost(String requestHost) {
        defaultInstance.setApiHost(requestHost);
    }

    public static void setUriCallback(com.bytedance.applog.uri.UriCallback uriCallback) {
        defaultInstance.setUriCallback(uriCallback);
    }

    public static String getRequestUrl() {
        return defaultInstance.getRequestUrl();
    }

    /**
     * The static name ends in Name, but the instance method it calls is getSdkVersion.
     */
    public static String getSdkVersionName() {
        return defaultInstance.getSdkVersion();
    }

    public static void addEventHandler(EventHandler eventHandler) {
        defaultInstance.addEventHandler(eventHandler);
    }

    public static void removeEventHandler(EventHandler eventHandler) {
        defaultInstance.removeEventHandler(eventHandler);
    }

    public static DataHandler getDataHandler() {
        return defaultInstance.getDataHandler();
    }

    public static void setDataHandler(DataHandler dataHandler) {
        defaultInstance.setDataHandler(dataHandler);
    }

    public static void addParamsProvider(ParamsProvider provider) {
        defaultInstance.addParamsProvider(provider);
    }

    public static ParamsProvider getParamsProvider() {
        return defaultInstance.getParamsProvider();
    }

    public static void addEventRecorder(EventRecorder recorder) {
        defaultInstance.addEventRecorder(recorder);
    }

    public static void removeEventRecorder(EventRecorder recorder) {
        defaultInstance.removeEventRecorder(recorder);
    }

    public static void setDeviceName(String deviceName) {
        defaultInstance.setDeviceName(deviceName);
    }

    public static EventFilter getEventFilterFor(@NonNull String eventName) {
        return defaultInstance.getEventFilterFor(eventName);
    }

    public static void setTimeProvider(TimeProvider timeProvider) {
        defaultInstance.setTimeProvider(timeProvider);
    }

    public static SessionCallback getSessionCallback() {
        return defaultInstance.getSessionCallback();
    }

    public static void setSessionCallback(SessionCallback sessionCallback) {
        defaultInstance.setSessionCallback(sessionCallback);
    }

    public static void syncNow() {
        defaultInstance.syncNow();
    }

    public static void setDeepLinkUrl(String deepLinkUrl) {
        defaultInstance.setDeepLinkUrl(deepLinkUrl);
    }

    public static void setDeviceIdOverride(String newDid) {
        defaultInstance.setDeviceIdOverride(newDid);
    }

    public static void setSessionTimeout(long milli) {
        defaultInstance.setSessionTimeout(milli);
    }

    public static void setChannel(String channel) {
        defaultInstance.setChannel(channel);
    }

    /**
     * The four reflection exceptions and the JSONException declared by the interface are rethrown
     * unchanged, so callers must catch or declare all five checked types.
     */
    public static void handleDeepLink(Uri deepLink) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
        defaultInstance.handleDeepLink(deepLink);
    }

    /**
     * setIgnoredClasses and ignoreClasses further down call two distinct interface methods with
     * the same varargs type, and this class does not link them.
     */
    public static void setIgnoredClasses(Class<?>... clazz) {
        defaultInstance.setIgnoredClasses(clazz);
    }

    public static void addSessionListener(int type, SessionListener listener) {
        defaultInstance.addSessionListener(type, listener);
    }

    public static void trackScreen(@NonNull String screenState) {
        defaultInstance.trackScreen(screenState);
    }

    public static void setPrivacyUrl(String url) {
        defaultInstance.setPrivacyUrl(url);
    }

    /**
     * sendJsonWithCallback and its Async variant below map to two separate instance methods. The
     * final modifiers only stop reassignment inside this method and do not affect callers.
     */
    public static void sendJsonWithCallback(final JSONObject input, final JsonCallback callback) {
        defaultInstance.sendJsonWithCallback(input, callback);
    }

    public static void sendJsonWithCallbackAsync(final JSONObject request, final JsonCallback callback) {
        defaultInstance.sendJsonWithCallbackAsync(request, callback);
    }

    public static void ignoreClasses(Class<?>... ignoredClasses) {
        defaultInstance.ignoreClasses(ignoredClasses);
    }

    public static ExposureTracker getExposureTracker() {
        return defaultInstance.getExposureTracker();
    }

    public static EventTracker getEventTracker() {
        return defaultInstance.getEventTracker();
    }

    public static void setAllowedList(List<String> allowed, boolean blockIfNotInAllowed) {
        defaultInstance.setAllowedList(allowed, blockIfNotInAllowed);
    }

    public static void setHeaderInfo(JSONObject headerInfo) {
        defaultInstance.setHeaderInfo(headerInfo);
    }

    public static void clearData() {
        defaultInstance.clearData();
    }

    public static void addEventInterceptor(EventInterceptor eventInterceptor) {
        defaultInstance.addEventInterceptor(eventInterceptor);

    }

    /**
     * Despite its name, it takes an EventInterceptor, the type that addEventInterceptor registers,
     * not the EventCallback given to setEventCallback.
     */
    public static void removeEventCallback(EventInterceptor eventInterceptor) {
        defaultInstance.removeEventCallback(eventInterceptor);
    }

    public static void onEventSession(String name, JSONObject data) {
        defaultInstance.onEventSession(name, data);
    }

    public static JSONObject getDeviceInfo() {
        return defaultInstance.getDeviceInfo();
    }

    /**
     * 点击事件
     *
     * @param view 被点击的 View
     */
    public static void trackViewClick(View view) {
        defaultInstance.trackViewClick(view);
    }

    /**
     * 手势事件
     *
     * @param x    X坐标
     * @param y    Y坐标
     * @param type 手势类型
     */
    public static void trackGesture(float x, float y, String type) {
        defaultInstance.trackGesture(x, y, type);
    }

    /**
     * 对话框显示事件
     *
     * @param dialog  Dialog
     * @param tag tag
     */
    public static void trackDialog(Dialog dialog, String tag) {
        defaultInstance.trackDialog(dialog, tag);
    }

    public static void trackBundleEvent(@NonNull String event, @Nullable Bundle params) {
        defaultInstance.trackBundleEvent(event, params);
    }

    public static void trackEventBundle(@NonNull String event, @Nullable Bundle params, int version) {
        defaultInstance.trackEventBundle(event, params, version);
    }

    public static void trackEventJson(@NonNull String event, @Nullable JSONObject p) {
        defaultInstance.trackEventJson(event, p);
    }
    /**
     * The interface names this parameter delayMilli. The int is forwarded without conversion.
     */
    public static void trackEventWithDelay(@NonNull String event, @Nullable JSONObject p, int delay) {
        defaultInstance.trackEventWithDelay(event, p, delay);
    }

    public static void trackActivity(Activity activity) {
        defaultInstance.trackActivity(activity);
    }

    public static void trackActivityResult(Activity activity, int resultCode) {
        defaultInstance.trackActivityResult(activity, resultCode);
    }

    public static void trackActivityWithParams(Activity activity, JSONObject params) {
        defaultInstance.trackActivityWithParams(activity, params);
    }

    public static void bindIdentity(Map<String,String> identities, IDBindCallback callback) {
        defaultInstance.bindIdentity(identities, callback);
    }

    public static void trackObject(Object obj) {
        defaultInstance.trackObject(obj);
    }

    public static void trackObjectWithParams(Object obj, JSONObject params) {
        defaultInstance.trackObjectWithParams(obj, params);
    }

    @Nullable
    public static JSONObject getHeader() {
        return defaultInstance.getHeader();
    }

    public static void mergeHeader(JSONObject header) {
        defaultInstance.mergeHeader(header);
    }
}
