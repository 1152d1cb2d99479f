/*
 * Static entry point for the moment SDK: init stores the client id and host activity, then routes
 * lifecycle events and broadcast actions to the one registered callback as integer codes. The
 * open, publish and directlyOpen methods each build a Config and a JSON payload, then hand a
 * Bundle to MomentLauncher, which shows the moment UI. fetchNotification checks the access token
 * and then asks NoticeCountManager for the notice data, and reports the result through the same
 * callback. setCallback should come before init so the init result codes reach the listener, and
 * every open and publish path throws from checkInit until init has set a client id and an
 * activity.
 */
package com.tapsdk.moment;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tapsdk.moment.broadcast.MomentBroadcaster;
import com.tapsdk.moment.view.ConfirmDialog;
import com.tapsdk.moment.view.FilePicker;
import com.tds.common.net.Skynet;
import com.tds.common.net.TdsApiClient;
import com.tds.common.net.TdsHttp;
import com.tds.common.net.XUAParams;
import com.tds.common.reactor.exceptions.FlowException;
import com.tds.common.utils.GUIDHelper;
import com.tds.common.utils.UIUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>使用 TapMoment 的示例：</p>
 * <pre>app 主 activity 代码：
 *  <p>...</p>
 *  <p>@Override</p>
 *  <p>protected void onCreate(Bundle savedInstanceState) {</p>
 *  <p>TapMoment.init(this, "your client id");</p>
 *  <p>}</p>
 * </p>
 */

public class TapMoment {
    public static final String TAG = "TapTapMomentSdk";
    /**
     * The single receiver of every code; each call site checks for null, so codes raised while it
     * is unset are dropped.
     */
    private static TapMomentCallback tapMomentListener;
    /**
     * Stays null until an init with a non-null activity stores it; checkInit and the notice
     * request both test it.
     */
    private static String clientId;
    /**
     * Written on every initSdk call, even one that then fails on a null activity; the two-argument
     * init always sets it to true.
     */
    public static boolean isCN;
    //分享类型 普通动态
    static int MOMENT_TYPE_COMMON = EditorType.COMMON.code;
    //分享类型 发布动态
    static int MOMENT_TYPE_PUBLISH_CONTENT = EditorType.MOMENT.code;
    //分享类型 发布视频
    static int MOMENT_TYPE_PUBLISH_VIDEO = EditorType.VIDEO.code;
    //分享类型 个人动态
    static int MOMENT_TYPE_USER_DOMAIN = EditorType.USER.code;
    //分享类型 入口动态
    static int MOMENT_TYPE_SCENE_ENTRY = EditorType.SCENE.code;

    /**
     * Shared token checker that getNoticeData queries before each notice request.
     */
    private static AccessTokenChecker model = new AccessTokenChecker();
    // The hooks the last init registered; the next init removes them before adding its own.
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private static MomentBroadcaster.ActionListener actionListener;

    // 获取资讯列表成功
    public static final int CALLBACK_CODE_GET_NOTICE_SUCCESS = 20000;
    // 获取资讯列表失败
    public static final int CALLBACK_CODE_GET_NOTICE_FAIL = 20100;
    // 动态出现
    public static final int CALLBACK_CODE_MOMENT_APPEAR = 30000;
    // 动态消失
    public static final int CALLBACK_CODE_MOMENT_DISAPPEAR = 30100;
    // 初始化 SDK 成功
    public static final int CALLBACK_CODE_INIT_SUCCESS = 40000;
    // 初始化 SDK 失败
    public static final int CALLBACK_CODE_INIT_FAIL = 40100;
    // 关闭动态（取消）
    public static final int CALLBACK_CODE_ClOSE_CANCEL = 50000;
    // 关闭动态（确定）
    public static final int CALLBACK_CODE_ClOSE_CONFIRM = 50100;
    // 登录成功
    public static final int CALLBACK_CODE_LOGIN_SUCCESS = 60000;
    // 场景埋点
    public static final int CALLBACK_CODE_SCENE_EVENT = 70000;
    // 发布动态成功
    public static final int CALLBACK_CODE_PUBLISH_SUCCESS = 10000;
    // 发布动态失败
    public static final int CALLBACK_CODE_PUBLISH_FAIL = 10100;
    // 取消发布动态
    public static final int CALLBACK_CODE_PUBLISH_CANCEL = 10200;

    // 生命周期 onPause
    public static final int CALLBACK_CODE_ON_STOP = 500;
    // 生命周期 onResume
    public static final int CALLBACK_CODE_ON_RESUME = 600;


    /**
     * 屏幕方向
     */
    public static int ORIENTATION_LANDSCAPE = 0;//横屏
    public static int ORIENTATION_PORTRAIT = 1;//竖屏
    public static int ORIENTATION_SENSOR = 2;//横竖屏自适应
    /**
     * Whichever of these values is passed in is written to the launch bundle under "orientation"
     * without any change.
     */
    public static int ORIENTATION_DEFAULT = -1;//使用sdk默认屏幕方向

    /**
     * 广播动作
     */
    public static final String TAP_MOMENT_PUBLISH_SUCCESS_ACTION = "publish_success.moment.taptap.action";
    /**
     * The broadcast listener registered in initSdk matches these action strings to callback codes,
     * and closeMoment sends the two close actions itself.
     */
    public static final String TAP_MOMENT_PUBLISH_FAIL_ACTION = "publish_fail.moment.taptap.action";
    public static final String TAP_MOMENT_PUBLISH_CANCEL_ACTION = "publish_cancel.moment.taptap.action";
    public static final String TAP_MOMENT_CLOSE_CANCEL_ACTION = "close_cancel.moment.taptap.action";
    public static final String TAP_MOMENT_CLOSE_CONFIRM_ACTION = "close_confirm.moment.taptap.action";
    public static final String TAP_MOMENT_APPEAR_ACTION = "appear.moment.taptap.action";
    public static final String TAP_MOMENT_DISAPPEAR_ACTION = "disappear.moment.taptap.action";
    public static final String TAP_MOMENT_LOGIN_SUCCESS_ACTION = "login_success.moment.taptap.action";
    public static final String TAP_MOMENT_SCENE_EVENT_ACTION = "scene_event.moment.taptap.action";


    /**
     * 默认方向
     */
    public static int defaultOrientation = ORIENTATION_DEFAULT;

    /**
     * 提供 TapTap 动态 跳转页面
     */
    public static class Page {
        // 页面：用户中心
        public static final String PAGE_USER = "tap://moment/user/";
        // 页面：场景入口
        public static final String PAGE_SHORT_CUT = "tap://moment/scene/";
        // 参数：用户 ID，PAGE_USER 使用
        public static final String PAGE_USER_ID_EXTRA_PARAM = "user_id";
        // 参数：场景 ID，PAGE_SHORT_CUT 使用
        public static final String PAGE_SCENE_ID_EXTRA_PARAM = "scene_id";
    }
    /**
     * Taken from the build config and passed with SDK_NAME and SDK_VERSION_NAME when the common
     * request parameters are built.
     */
    public static final int SDK_VERSION = BuildConfig.VERSION_CODE;
    public static final String SDK_VERSION_NAME = BuildConfig.VERSION_NAME;
    /**
     * Also used as the key under which initSkynet registers the HTTP client with Skynet.
     */
    public static final String SDK_NAME = "TdsMoment";



    /**
     * 开放接口，接收 TapTap 动态回调
     */
    public interface TapMomentCallback {
        /**
         * @param code 回调码
         * @param data 回调数据
         */
        void onCallback(int code, String data);
    }


    /**
     * 动态 Config
     */
    public static class Config {
        // 屏幕方向
        public int orientation = ORIENTATION_DEFAULT;

        // 设置屏幕方向
        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }
    }

    /**
     * 初始化 TapTap 动态 Sdk
     *
     * @param activity Android Activity 上下文
     * @param clientId 开发者的 clientId
     */
    public static void init(Activity activity, String clientId) {
        // Delegates with isCN set to true, because the one-argument-shorter initSdk passes true.
        initSdk(activity, clientId);
    }

    public static void init(Activity activity, String clientId , boolean isCN) {
        initSdk(activity, clientId ,isCN);
    }

    /**
     * 初始化 SDK
     */
    private static void initSdk(Activity activity, String clientId) {
        initSdk(activity, clientId, true);
    }

    private static void initSdk(final Activity activity, String clientId , boolean isCn){
        isCN = isCn;
        // A null activity reports INIT_FAIL only if a callback is already set; the client id,
        // launcher activity and hooks of any earlier init stay as they were.
        if (activity == null) {
            if (tapMomentListener != null) {
                tapMomentListener.onCallback(
                        CALLBACK_CODE_INIT_FAIL,
                        "invalid activity"
                );
            }
            return;
        }
        // Builds and registers the HTTP client on every successful init, before any request can
        // need it.
        initSkynet();
        // Stored before the client id, so once clientId is set, checkInit can also find an
        // activity.
        MomentLauncher.setRootActivity(activity);
        TapMoment.clientId = clientId;

        // Each init call replaces the lifecycle callback and the broadcaster listener of the one
        // before, so the resume, pause and page codes fire once however often init is called.
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Compared by identity, so resume and pause events from any other activity in the
                // app are ignored.
                if (activity == MomentLauncher.getActivity() && tapMomentListener != null) {
                    tapMomentListener.onCallback(CALLBACK_CODE_ON_RESUME, "");
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Pausing the launcher activity is reported with CALLBACK_CODE_ON_STOP (500), not
                // a separate pause code.
                if (activity == MomentLauncher.getActivity() && tapMomentListener != null) {
                    tapMomentListener.onCallback(CALLBACK_CODE_ON_STOP, "");
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        MomentBroadcaster broadcaster = MomentBroadcaster.getInstance();
        // register() runs again on each init before the old listener is swapped out for the new
        // one.
        broadcaster.register();
        broadcaster.unregisterReceiver(actionListener);
        broadcaster.registerReceiver(actionListener = new MomentBroadcaster.ActionListener() {
            @Override
            public void onAction(String action, Map<String, String> p) {
                // The map is read only for login success ("token") and scene events ("event");
                // every other action forwards an empty string.
                if (action == null || tapMomentListener == null) return;
                switch (action) {
                    case TAP_MOMENT_LOGIN_SUCCESS_ACTION:
                        // 登录成功
                        tapMomentListener.onCallback(CALLBACK_CODE_LOGIN_SUCCESS, p.get("token"));
                        break;
                    case TAP_MOMENT_SCENE_EVENT_ACTION:
                        // 场景埋点
                        tapMomentListener.onCallback(CALLBACK_CODE_SCENE_EVENT, p.get("event"));
                        break;
                    case TAP_MOMENT_APPEAR_ACTION:
                        // 动态出现
                        tapMomentListener.onCallback(CALLBACK_CODE_MOMENT_APPEAR, "");
                        break;
                    case TAP_MOMENT_DISAPPEAR_ACTION:
                        // 动态消失
                        tapMomentListener.onCallback(CALLBACK_CODE_MOMENT_DISAPPEAR, "");
                        break;
                    case TAP_MOMENT_PUBLISH_SUCCESS_ACTION:
                        // 发布动态成功
                        tapMomentListener.onCallback(CALLBACK_CODE_PUBLISH_SUCCESS, "");
                        break;
                    case TAP_MOMENT_PUBLISH_FAIL_ACTION:
                        // 发布动态失败
                        tapMomentListener.onCallback(CALLBACK_CODE_PUBLISH_FAIL, "");
                        break;
                    case TAP_MOMENT_PUBLISH_CANCEL_ACTION:
                        // 取消发布动态
                        tapMomentListener.onCallback(CALLBACK_CODE_PUBLISH_CANCEL, "");
                        break;
                    case TAP_MOMENT_CLOSE_CANCEL_ACTION:
                        // 关闭动态（取消）
                        tapMomentListener.onCallback(CALLBACK_CODE_ClOSE_CANCEL, "");
                        break;
                    case TAP_MOMENT_CLOSE_CONFIRM_ACTION:
                        // 关闭动态（确认）
                        tapMomentListener.onCallback(CALLBACK_CODE_ClOSE_CONFIRM, "");
                        break;
                    // Unknown actions are ignored without any callback.
                    default:
                        break;
                }
            }
        });

        // Reported synchronously at the end of init, after both hooks are in place.
        if (tapMomentListener != null) {
            tapMomentListener.onCallback(CALLBACK_CODE_INIT_SUCCESS, "");
        }
    }


    private static void initSkynet() {
        TdsHttp.Client client = TdsHttp.newClientBuilder()
                .build();

        TdsApiClient tdsApiClient = new TdsApiClient.Builder()
                .baseUrl("")
                .tdsClient(client)
                .build();

        // Registered under SDK_NAME, the same name used for the common request parameters.
        Skynet.getInstance().registerTdsClient(SDK_NAME, tdsApiClient);
    }

    /**
     * 获取三方统一参数
     */
    private static XUAParams makeCommonHeaders() {
        // The GUID helper is given the launcher activity before the common parameters are built
        // from the SDK name and versions.
        GUIDHelper.INSTANCE.init(MomentLauncher.getActivity());
        return XUAParams.getCommonXUAParams(SDK_NAME, SDK_VERSION, SDK_VERSION_NAME);
    }

    /**
     * 初始化后，可以拉取 TapTap 动态资讯列表，由 TapMoment#setCallback(TapMoment.TapMomentCallback) 接收回调
     */
    public static void fetchNotification() {
        // Does not run checkInit, so calling this before init ends in GET_NOTICE_FAIL with
        // "invalid token or clientId" rather than an exception.
        getNoticeData();
    }

    /**
     * 获取最新的动态列表数据
     */
    private static void getNoticeData() {
        model.checkAccessToken(true, new AccessTokenChecker.TokenCallback() {
            @Override
            public void onError(FlowException e) {
                if (tapMomentListener != null) {
                    tapMomentListener.onCallback(
                            CALLBACK_CODE_GET_NOTICE_FAIL,
                            e.getMessage()
                    );
                }
            }

            @Override
            public void onSuccess(String token) {
                // Both the token and the client id are required; if either is null the request is
                // not sent.
                if (token != null && clientId != null) {
                    AccessToken accessToken;
                    try {
                        // The token string is parsed as JSON; if parsing fails the listener gets
                        // "invalid token" first, and then the exception is rethrown unchecked on
                        // the thread that delivers the token result.
                        accessToken = new AccessToken(token);
                    } catch (JSONException e) {
                        if (tapMomentListener != null) {
                            tapMomentListener.onCallback(
                                    CALLBACK_CODE_GET_NOTICE_FAIL,
                                    "invalid token"
                            );
                        }
                        throw new RuntimeException(e);
                    }
                    sendNoticeRequest(accessToken);
                } else if (tapMomentListener != null) {
                    tapMomentListener.onCallback(
                            CALLBACK_CODE_GET_NOTICE_FAIL,
                            "invalid token or clientId"
                    );
                }
            }
        });
    }

    /**
     * 打开 默认方向
     */
    public static void open() {
        // defaultOrientation is read at call time, so setDefaultOrientation affects only later
        // open calls.
        open(defaultOrientation);
    }

    /**
     * 设置默认方向
     */
    public static void setDefaultOrientation(int orientation) {
        defaultOrientation = orientation;
    }

    /**
     * 设置 TapTap 动态回调 实例
     */
    public static void setCallback(TapMomentCallback listener) {
        // Replaces any earlier listener; passing null silences all codes, including init, notice,
        // lifecycle and broadcast ones.
        tapMomentListener = listener;
    }

    /**
     * 打开 TapTap 动态
     */
    public static void open(int orientation) {
        Config config = new Config();
        config.orientation = orientation;
        // Goes through the single-argument openTapMoment, which runs checkInit and opens the
        // common type with no data.
        openTapMoment(config);
    }

    public static void openUserCenter(String userId) {
        openUserCenter(defaultOrientation, userId);
    }

    /**
     * 打开 TapTap 动态，跳转用户中心模式
     */
    public static void openUserCenter(int orientation, String userId) {
        checkInit();
        Config config = new Config();
        config.orientation = orientation;

        Log.d("moment", "openUserMoment id = " + userId);

        JSONObject jsonObject = new JSONObject();
        try {
            // The user center sends its id under "id" in the params payload, while
            // openUserMomentById uses "tap_id".
            jsonObject.put("id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The payload travels as "params" and data is null, so the bundle's "data" entry is an
        // empty string.
        openTapMoment(config, MOMENT_TYPE_USER_DOMAIN, null, jsonObject);
    }

    public static void openSceneEntry(String sceneId) {
        openSceneEntry(defaultOrientation, sceneId);
    }

    /**
     * 打开 TapTap 动态，打开场景入口
     */
    public static void openSceneEntry(int orientation, String sceneId) {
        Config config = new Config();
        config.orientation = orientation;
        checkInit();
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json's put removes the key for a null value, so a null scene id yields params
            // "{}" rather than an id of null.
            jsonObject.put("id", sceneId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        openTapMoment(config, MOMENT_TYPE_SCENE_ENTRY, null, jsonObject);
    }

    public static void directlyOpen(String page, Map<String, String> params) {
        directlyOpen(defaultOrientation, page, params);
    }

    /**
     * 根据指定的参数直接打开动态的指定页面
     */
    public static void directlyOpen(int orientation, String page, Map<String, String> params) {
        // Matching uses equals on the exact constants, trailing slash included, so a null page
        // throws NullPointerException before any check.
        if (page.equals(Page.PAGE_SHORT_CUT)) {
            // A map without the expected key passes a null id on, and that id is then left out of
            // the payload.
            openSceneEntry(orientation, params.get(Page.PAGE_SCENE_ID_EXTRA_PARAM));
        } else if (page.equals(Page.PAGE_USER)) {
            openUserCenter(orientation, params.get(Page.PAGE_USER_ID_EXTRA_PARAM));
        } else {
            // Any page other than the two Page constants is rejected here, before anything is
            // launched.
            throw new IllegalArgumentException("unsupported page type");
        }
    }

    /**
     * Same launch as openUserCenter, but the user id goes under "tap_id" and the caller supplies
     * the Config.
     */
    static void openUserMomentById(Config config, String userId) {
        Log.d("moment", "openUserMomentById id = " + userId);
        checkInit();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tap_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        openTapMoment(config, MOMENT_TYPE_USER_DOMAIN, null, jsonObject);
    }

    public static void publish(String[] filePaths, String content) {
        publish(defaultOrientation, filePaths, content);
    }

    /**
     * 调用发布接口发布一条动态
     *
     * @param filePaths 图片数组
     * @param content   发布的文字内容
     */
    public static void publish(int orientation, String[] filePaths, String content) {
        Config config = new Config();
        config.orientation = orientation;
        // checkInit runs inside publishMoment, so this overload throws the same way before init.
        publishMoment(config, filePaths, content);
    }

    public static void publishVideo(String[] videoPaths, String title, String desc) {
        publishVideo(defaultOrientation, videoPaths, title, desc);
    }

    /**
     * 调用发布接口发布一条视频动态
     *
     * @param videoPaths 视频数组
     * @param title      视频标题
     * @param desc       视频介绍
     */
    public static void publishVideo(int orientation, String[] videoPaths, String title, String desc) {
        checkInit();
        Config config = new Config();
        config.orientation = orientation;
        // A null or empty result leaves "video_paths" out of the payload, as the empty title and
        // desc checks below do for their keys.
        JSONArray videoPathsJson = FilePicker.getFileValidPathArray(videoPaths, MomentLauncher.getActivity());

        JSONObject jsonObject = new JSONObject();
        try {
            if (videoPathsJson != null && videoPathsJson.length() > 0) {
                jsonObject.put("video_paths", videoPathsJson);
            }
            if (title != null && title.length() > 0) {
                jsonObject.put("title", title);
            }
            if (desc != null && desc.length() > 0) {
                jsonObject.put("desc", desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the user and scene launches, the publish payload goes in "data" and no "params"
        // entry is added.
        openTapMoment(config, MOMENT_TYPE_PUBLISH_VIDEO, jsonObject);
    }

    /**
     * Same as the three-argument publishVideo, with image paths added under "image_paths".
     */
    public static void publishVideo(String[] videoPaths, String[] imagePaths, String title, String desc) {
        publishVideo(defaultOrientation, videoPaths, imagePaths, title, desc);
    }

    /**
     * 调用发布接口发布一条视频动态
     *
     * @param videoPaths 视频数组
     * @param imagePaths 图片数组
     * @param title      视频标题
     * @param desc       视频介绍
     */
    public static void publishVideo(int orientation, String[] videoPaths, String[] imagePaths, String title, String desc) {
        checkInit();
        Config config = new Config();
        config.orientation = orientation;
        JSONArray videoPathsJson = FilePicker.getFileValidPathArray(videoPaths, MomentLauncher.getActivity());
        JSONArray imagePathsJson = FilePicker.getFileValidPathArray(imagePaths, MomentLauncher.getActivity());

        JSONObject jsonObject = new JSONObject();
        try {
            if (videoPathsJson != null && videoPathsJson.length() > 0) {
                jsonObject.put("video_paths", videoPathsJson);
            }
            if (imagePathsJson != null && imagePathsJson.length() > 0) {
                jsonObject.put("image_paths", imagePathsJson);
            }
            if (title != null && title.length() > 0) {
                jsonObject.put("title", title);
            }
            if (desc != null && desc.length() > 0) {
                jsonObject.put("desc", desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        openTapMoment(config, MOMENT_TYPE_PUBLISH_VIDEO, jsonObject);
    }

    /**
     * Public variant that takes a caller-built Config; when no image paths survive and content is
     * empty, it sends "data" as "{}".
     */
    public static void publishMoment(Config config, String[] filePaths, String content) {
        checkInit();
        JSONArray filePathsJson = FilePicker.getFileValidPathArray(filePaths, MomentLauncher.getActivity());

        JSONObject jsonObject = new JSONObject();
        try {
            if (filePathsJson != null && filePathsJson.length() > 0) {
                jsonObject.put("image_paths", filePathsJson);
            }
            if (content != null && content.length() > 0) {
                jsonObject.put("content", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        openTapMoment(config, MOMENT_TYPE_PUBLISH_CONTENT, jsonObject);
    }

    public static void close() {
        closeMoment();
    }

    public static void closeWithConfirmWindow(String title, String content) {
        closeMoment(title, content);
    }

    private static void openTapMoment(Config config) {
        // Only this overload runs checkInit; callers of the three- and four-argument forms run it
        // themselves first.
        checkInit();
        openTapMoment(config, MOMENT_TYPE_COMMON, null);
    }

    private static void openTapMoment(Config config, int showType, JSONObject data) {
        openTapMoment(config, showType, data, null);
    }

    /**
     * Every launch carries the type, client id, orientation, show type and data; "params" is added
     * only when one is given.
     */
    private static void openTapMoment(Config config, int showType, JSONObject data, JSONObject params) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "moment");
        bundle.putString("client_id", clientId);
        bundle.putInt("orientation", config.orientation);
        bundle.putInt("show_type", showType);
        bundle.putString("data", data == null ? "" : data.toString());
        if (params != null) {
            bundle.putString("params", params.toString());
        }
        MomentLauncher.launchMoment(bundle);
    }

    private static void closeMoment() {
        // Dismissing and clearing the session always happen on the main thread and in that order,
        // either directly or through a posted Runnable.
        if (MomentLauncher.isMainThread()) {
            MomentLauncher.dismissMomentDialog();
            MomentLauncher.clearSession();
        } else {
            MomentLauncher.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    MomentLauncher.dismissMomentDialog();
                    MomentLauncher.clearSession();
                }
            });
        }
    }

    private static void closeMoment(String title, String content) {
        // An empty or null title or content is replaced by the localized resource text, while the
        // confirm and cancel labels always come from resources.
        final ConfirmDialog dialog = ConfirmDialog.newInstance(
                TextUtils.isEmpty(title) ? UIUtils.getLocalizedString(MomentLauncher.getActivity(), R.string.moment_dialog_title) : title,
                TextUtils.isEmpty(content) ? UIUtils.getLocalizedString(MomentLauncher.getActivity(), R.string.moment_dialog_content) : content,
                UIUtils.getLocalizedString(MomentLauncher.getActivity(), R.string.moment_dialog_confirm),
                UIUtils.getLocalizedString(MomentLauncher.getActivity(), R.string.moment_dialog_cancel),
                false, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        // Cancel only broadcasts CLOSE_CANCEL; the moment stays open.
                        super.onCancel();
                        MomentBroadcaster.getInstance().send(TAP_MOMENT_CLOSE_CANCEL_ACTION);
                    }

                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        // The confirm broadcast goes out before closing, so the listener sees
                        // CLOSE_CONFIRM before the dialog and session are torn down.
                        MomentBroadcaster.getInstance().send(TAP_MOMENT_CLOSE_CONFIRM_ACTION);
                        closeMoment();
                    }
                });
        // The dialog is shown through the launcher activity's fragment manager, on the main thread
        // whichever thread called.
        if (MomentLauncher.isMainThread()) {
            dialog.show(MomentLauncher.getActivity().getFragmentManager(), ConfirmDialog.DIALOG_TAG);
        } else {
            MomentLauncher.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show(MomentLauncher.getActivity().getFragmentManager(), ConfirmDialog.DIALOG_TAG);
                }
            });
        }
    }

    /**
     * The client id is checked first, so before any init the message is "please init first" and
     * not the activity error.
     */
    private static void checkInit() {
        if (clientId == null) {
            throw new RuntimeException("please init first");
        }
        if (MomentLauncher.getActivity() == null) {
            throw new RuntimeException("invalid activity setting");
        }
    }

    private static void sendNoticeRequest(AccessToken accessToken) {
        // The instance gets a listener that turns results into GET_NOTICE_SUCCESS with the raw
        // JSON string, or GET_NOTICE_FAIL with the error message, and refresh is then called with
        // the stored client id and the parsed token.
        NoticeCountManager.getInstance(new NoticeCountManager.NoticeListener() {
            @Override
            public void onNoticeCount(String json) {
                if (tapMomentListener != null) {
                    tapMomentListener.onCallback(CALLBACK_CODE_GET_NOTICE_SUCCESS, json);
                }
            }

            @Override
            public void onNoticeError(String errorMsg) {
                if (tapMomentListener != null) {
                    tapMomentListener.onCallback(CALLBACK_CODE_GET_NOTICE_FAIL, errorMsg);
                }
            }
        }).refresh(clientId, accessToken);
    }

    public static String getSdkVersion(){
        return "1.3.0";
    }

}
