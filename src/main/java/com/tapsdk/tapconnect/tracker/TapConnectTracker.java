/*
 * Sends TapConnect exposure and click events to a remote log service. init must run first: it
 * picks a host by region, builds and registers a tracker config of type 4, and sets a flag, and
 * until then trackEvent silently drops events. Each event is an enum constant carrying a prebuilt
 * BehaviorModel. trackEvent fills that model with the current login openId and screen orientation,
 * then sends it through the same tracker type.
 */
package com.tapsdk.tapconnect.tracker;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import com.taptap.sdk.Profile;
import com.tapsdk.tapconnect.log.TapConnectLog;
import com.tds.common.net.util.HostReplaceUtil;
import com.tds.common.tracker.TdsTrackerConfig;
import com.tds.common.tracker.TdsTrackerManager;
import com.tds.common.tracker.model.BehaviorModel;
import com.tds.common.widgets.TdsActivityManager;

/**
 * TapConnect 曝光点击统计。
 */
public class TapConnectTracker {

    public static final String XDRND_HOST = "openlog.xdrnd.com";
    public static final String TAPTAP_HOST = "openlog.taptap.com";
    public static final String TAP_IO_HOST = "openlog.tap.io";

    private static boolean initialized = false;//Tracker是否已经初始化

    //初始化
    public static void init(Activity activity, String appKey, String accessKeySecret, boolean oversea) {
        // When oversea is true the host is openlog.taptap.com, otherwise openlog.tap.io, and
        // HostReplaceUtil may still swap it before it becomes the endpoint.
        String host = oversea ? TAPTAP_HOST : TAP_IO_HOST;
        String replaceHost = HostReplaceUtil.getInstance().getReplacedHost(host);
        // Only the application context reaches the config, so the activity passed to init is used
        // just to obtain it.
        TdsTrackerConfig trackerConfig = new TdsTrackerConfig.Builder()//Tracker跟踪配置，构建者模式
                .withTrackerType(4)//跟踪器类型
                .withAccessKeyId(appKey)//访问密钥Id
                .withAccessKeySecret(accessKeySecret)//访问密钥
                .withEndPoint(replaceHost)//域名
                .withClientId(appKey)//clientId
                .withProjectName("tds")//项目名
                .withLogStore("tap-connect")//日志收集库
                .withSdkVersion(32200001)//版本号
                .withSdkVersionName("3.22.0")//版本名称
                .build(activity.getApplicationContext());//application上下文
        TdsTrackerManager.registerTracker(trackerConfig);//注册
        // Set only after registration returns, so if building or registering throws, the flag
        // stays false and later events are ignored.
        initialized = true;//初始化标记
    }

    //发送事件统计
    public static void trackEvent(TrackEvent trackEvent) {
        if (trackEvent == null || !initialized) {//事件为空|未初始化跳出
            return;
        }
        TapConnectLog.logDebug(" send trackEvent :" + trackEvent.behaviorModel.source);//打印信息
        // This is the enum constant's own instance, so every send of the same event passes one
        // shared object to the setters below rather than a copy.
        BehaviorModel model = trackEvent.behaviorModel;//行为实体
        // Without a current profile, this send sets no openId.
        if (Profile.getCurrentProfile() != null) {//Tap登录Profile不为空
            //设置openId
            model.setOpenId(Profile.getCurrentProfile().getOpenid());
        }

        //ActivityManager获取当前Activity
        Activity topActivity = TdsActivityManager.getInstance().getCurrentActivity();
        // With no current activity, the orientation on the model is not touched.
        if (topActivity != null) {//不为空
            WindowManager windowManager = (WindowManager) topActivity.getSystemService(Context.WINDOW_SERVICE);//管理器
            int rotation = windowManager.getDefaultDisplay().getRotation();//设备方向
            int orientation = 1;//横向
            // Example: ROTATION_90 or ROTATION_270 keeps 1, while ROTATION_0 or ROTATION_180
            // becomes 0.
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {//0°或180°
                orientation = 0;//竖向
            }
            model.setOrientation(orientation);//设置屏幕方向
        }

        // Uses the same tracker type 4 that init gave the registered config.
        TdsTrackerManager.getInstance()//发送行为事件数据
                .withTrackerType(4)//跟踪器类型
                .withTrackerEvent(new TdsTrackerManager.TrackerEvent().withBehaviorModel(model))//行为实体
                .track();//发送
    }


    //跟踪事件并构造数据
    public enum TrackEvent {
        // ①入口
        ENTRY_COLLAPSED("view", "float_button_semi", "show", "done", ""),//小图标
        ENTRY_EXPANDED("view", "float_button_full", "show", "done", ""),//展开大图标
        ENTRY_EXPANDED_CLICK("user", "float_button_full", "click", "done", ""),//展开大图标 - 点击
        ENTRY_COLLAPSED_CLICK("user", "float_button_semi", "click", "done", ""),//小图标 - 点击

        // ②面板
        PANEL_SHOW("view", "game_service", "show", "done", ""),//面板 - 出现
        PANEL_DISMISS("view", "game_service", "hide", "done", ""),//面板 - 消失
        ENTRY_SHOW_DURATION("view", "game_service", "time", "done", ""),//面板 - 停留时间

        // ③面板
        PANEL_MOMENT_CLICK("user", "game_service_moments_button", "click", "done", ""),//动态
        PANEL_REVIEW_CLICK("user", "game_service_reviews", "click", "done", ""),//评论
        PANEL_SHARE_CLICK("user", "game_service_share", "click", "done", ""),//分享

        ;

        /**
         * Built once per constant when the enum is initialised and shared by all trackEvent calls
         * for that constant.
         */
        public final BehaviorModel behaviorModel;//行为实体

        //构造函数
        TrackEvent(String module, String type, String action, String level, String bucket) {
            // Source is always "TapConnect". Module is "view" for shown, hidden and timed events
            // and "user" for clicks, and every constant passes level "done" and an empty bucket.
            behaviorModel = new BehaviorModel("TapConnect", module, type,
                    action, level, 1, bucket);//构造行为跟踪事件
        }
    }
}
