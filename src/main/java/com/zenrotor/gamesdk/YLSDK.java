/*
 * Public facade that games call: one singleton whose methods forward to InnerSdkManager or to a
 * third-party SDK. Most calls are wrapped in a Runnable and handed to runUiThread, so they are
 * scheduled through InnerSdkManager's main-thread runner. These call straight through on the
 * caller's thread instead: the listener registrations, the lifecycle hooks, setNotNormal,
 * setScreenOrientation, openPay, showActLogin, both showExitDialog overloads and the Baidu
 * initialization. Results come back only through the listeners and callbacks passed in, since
 * every forwarding method returns void.
 */
package com.zenrotor.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.baidu.mobads.action.BaiduAction;
import com.blankj.utilcode.util.PermissionUtils;
import com.zenrotor.gamesdk.listener.OnCheckUserOrderListener;
import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.listener.TapMomentCallback;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.NotProguard;
import com.zenrotor.gamesdk.model.PangolinSDKVideo;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkmaster.https.HttpClientUtils;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.tapsdk.tapconnect.TapConnect;
import com.tds.common.utils.TapGameUtil;

import java.util.HashMap;

/**
 *立即游戏对外接口类
 */

@NotProguard
public class YLSDK {

    /**
     * The holder class delays building the single instance until getInstance first runs; class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final YLSDK instance = new YLSDK();
    }

    @NotProguard
    public static YLSDK getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Single path for main-thread work: each wrapped call below depends on InnerSdkManager's
     * runner for when and where it executes.
     */
    private void runUiThread(Runnable r) {
        InnerSdkManager.getInstance().runMainThread(r);
    }


    /**
     * 添加SDK的登录Listener监听，登录成功后回调此接口
     *
     * @param listener 接口
     */
    @NotProguard
    public void addLoginListener(final OnLoginListener listener) {
        // Registered directly rather than through runUiThread, so the listener is handed over
        // before this returns.
        InnerSdkManager.getInstance().addLoginListener(listener);
    }

    /**
     * 添加SDK的登出Listener监听
     *
     * @param listener 接口
     */
    @NotProguard
    public void addLogoutListener(final OnLogoutListener listener) {
        InnerSdkManager.getInstance().addLogoutListener(listener);
    }

    /**
     * 把权限请求结果转交给百度SDK
     */
    @NotProguard
    public void baiduPermissions(final int requestCode, @NonNull final String permissions[], @NonNull final int[] grantResults) {
        // The parameters are final so the anonymous Runnable can capture them; the arrays are
        // passed on as the same objects.
        runUiThread(new Runnable() {
            @Override
            public void run() {
                BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }


    /**
     * 检查权限
     */
    @NotProguard
    public void checkPermission(final PermissionUtils.FullCallback callback) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // Asks for the storage permission group plus READ_PHONE_STATE. The theme callback
                // makes the permission activity full screen with no layout limits. The outcome
                // reaches the caller's FullCallback.
                PermissionUtils.permission(com.blankj.utilcode.constant.PermissionConstants.STORAGE, "android.permission.READ_PHONE_STATE").callback(callback).theme(new PermissionUtils.ThemeCallback() {
                    @Override
                    public void onActivityCreate(Activity activity) {
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    }
                }
                ).request();
            }
        });
    }

    @NotProguard
    public void checkUserOrder(final String orderId, final OnCheckUserOrderListener listener) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // The order check's result goes to listener rather than being returned.
                InnerSdkManager.getInstance().checkUserOrder(orderId, listener);
            }
        });
    }

    /**
     * 百度渠道联运
     *
     */
    @NotProguard
    public void initBaiduSDK(Context context, long appId, String channel) {

        // Baidu setup runs on the caller's thread, not through runUiThread.
        InnerSdkManager.getInstance().iniBaiduSDK(context, appId, channel);

        runUiThread(new Runnable() {
            public void run() {
            }
        });


    }


    /**
     * 初始化GroMore视频广告
     */
    @NotProguard
    public void initGroMore_video(final PangolinSDKVideo pangolinSDKVideo) {
        runUiThread(new Runnable() {
            public void run() {
                // The GroMore, Pangolin and TopOn video setups all take the same PangolinSDKVideo
                // parameter object and differ only in the InnerSdkManager method they reach.
                InnerSdkManager.getInstance().initGroMoreVideo(pangolinSDKVideo);
            }
        });
    }

    @NotProguard
    public void initHeadlineSDK(final Activity context, final String moduleAppID, final String channel, final boolean isDebugModel) {

        runUiThread(new Runnable() {
            public void run() {
                // The debug flag is passed unchanged along with the activity, app id and channel.
                InnerSdkManager.getInstance().initHeadlineSDK(context, moduleAppID, channel, isDebugModel);
            }
        });
    }

    /**
     * 初始化快手SDK
     */
    @NotProguard
    public void initKuaiShouSDK(final Activity context, final String appID, final String appName, final String channel) {
        runUiThread(new Runnable() {
            public void run() {
                InnerSdkManager.getInstance().initKuaiShouSDK(context, appID, appName, channel);
            }
        });
    }

    /**
     * 初始化穿山甲SDK
     */
    @NotProguard
    public void initPangolinSD_video(final PangolinSDKVideo pangolinSDKVideo) {
        runUiThread(new Runnable() {
            public void run() {
                InnerSdkManager.getInstance().initPangolinSD_video(pangolinSDKVideo);
            }
        });
    }

    /**
     * 初始化SDK
     *
     * @param activity 上下文
     * @param listener 回调
     */
    @NotProguard
    public void initSDK(final Activity activity, final OnInitSdkListener listener) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // The init outcome reaches the caller only through listener.
                InnerSdkManager.getInstance().initSdk(activity, listener);
            }
        });
    }

    @NotProguard
    public void initTapConnect(final Activity context, final String clientId, final String clientToken, final TapMomentCallback tapMomentCallback) {
        runUiThread(new Runnable() {
            public void run() {
                // TapConnect setup takes the client id and token with a moment callback;
                // initTapSDK takes only the client id, and initTapMoment only the callback.
                InnerSdkManager.getInstance().initTapConnect(context, clientId, clientToken, tapMomentCallback);
            }
        });
    }

    @NotProguard
    public void initTapMoment(final TapMomentCallback tapMomentCallback) {
        runUiThread(new Runnable() {
            public void run() {
                InnerSdkManager.getInstance().initTapMoment(tapMomentCallback);
            }
        });
    }

    @NotProguard
    public void initTapSDK(final Activity context, final String clientId) {
        runUiThread(new Runnable() {
            public void run() {
                InnerSdkManager.getInstance().initTapSDK(context, clientId);
            }
        });
    }


    /**
     * 初始化TopOn视频广告
     */
    @NotProguard
    public void initTopon_video(final PangolinSDKVideo pangolinSDKVideo) {
        runUiThread(new Runnable() {
            public void run() {
                InnerSdkManager.getInstance().initToponVideo(pangolinSDKVideo);
            }
        });
    }

    @NotProguard
    public void logout() {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.getInstance().logout();
            }
        });
    }

    /**
     * 此函数一定要调用
     */
    @NotProguard
    public void onDestroy() {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // Maps to InnerSdkManager.recycle, which is why the host's destroy step must call
                // this.
                InnerSdkManager.getInstance().recycle();
            }
        });
    }

    @NotProguard
    public void onPause() {
        // Pause and resume are forwarded on the caller's thread, which for activity lifecycle
        // callbacks is already the main thread.
        InnerSdkManager.getInstance().onPause();
    }

    @NotProguard
    public void onResume() {
        InnerSdkManager.getInstance().onResume();
    }

    /**
     * 打开登录
     */
    @NotProguard
    public void openLogin() {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // 登录界面
                InnerSdkManager.getInstance().showLogin();
            }
        });
    }

    /**
     * Not scheduled through runUiThread; the pay parameters and listener go straight to
     * HttpClientUtils.
     */
    @NotProguard
    public void openPay(CustomPayParam customPayParam, OnPaymentListener listener) {
        //获取支付宝减免参数
        HttpClientUtils.getInstance().getZhiFuBaoJianMian(customPayParam, listener);
    }

    /**
     * 打开TapTap动态
     */
    @NotProguard
    public void openTapMoment(final int orientation) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // orientation is forwarded as given, with no check against the Portrait and
                // Landscape constants.
                InnerSdkManager.getInstance().openTapMoment(orientation);
            }
        });
    }

    @NotProguard
    public void setCustomAttribute(final HashMap<String, Object> map) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // The map itself is handed on, not a copy, so changes made to it after this call
                // may be seen when the Runnable runs.
                InnerSdkManager.getInstance().setCustomAttribute(map);
            }
        });
    }

    @NotProguard
    public void setNotNormal() {
        // Always passes false; this class offers no call that sets it back to true.
        InnerSdkManager.getInstance().setNormal(false);
    }

    /**
     * 设置屏幕方向
     */
    @NotProguard
    public void setScreenOrientation(int orientation) {
        // Applied on the caller's thread, unlike most methods here.
        InnerSdkManager.getInstance().setScreenOrientation(orientation);
    }

    @NotProguard
    public void setTapFloatEntryVisible(final boolean visible) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // Talks to TapConnect directly rather than through InnerSdkManager, passing
                // visible to setForeground as is.
                TapConnect.getInstance().setForeground(visible);
            }
        });
    }

    /**
     * 打开分享
     *
     * @param msg 分享内容
     */
    @NotProguard
    public void share(final String msg) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.getInstance().share(msg);
            }
        });
    }

    @NotProguard
    public void shareToTap(final String appId, final String title, final String contents, final String groupId) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.getInstance().shareToTap(appId, title, contents, groupId);
            }
        });

    }

    /**
     * 游客登录
     */
    @NotProguard
    public void showActLogin() {
        // 登录界面
        InnerSdkManager.getInstance().showActLogin();

    }

    @NotProguard
    public void showBanner(final Activity context) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.getInstance().showBanner(context);
            }
        });
    }

    @NotProguard
    public void showExitDialog(final Activity activity, final OnDialogListener listener) {
        // Same as the three-argument overload with a null title.
        InnerSdkManager.getInstance().showExitDialog(activity, null, listener);
    }

    /**
     * 显示浮窗
     */
    @NotProguard
    public void showFloatView() {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // 显示悬浮窗
                InnerSdkManager.getInstance().showSDKFloatView();
            }
        });
    }

    @NotProguard
    public void updateGameInTapTap(final Activity context, final String tapId) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // Picks the TapGameUtil path by whether the TapTap app is installed on this
                // device. Both branches receive the same context and tapId, and the log lines only
                // record which branch ran.
                if (TapGameUtil.isTapTapInstalled(context)) {
                    Log.i("安装了", "安装了");
                    TapGameUtil.updateGameInTapTap(context, tapId);
                } else {
                    Log.i("没有安装", "没有安装");

                    TapGameUtil.updateGameAndFailToWebInTapTap(context, tapId);
                }
            }
        });

    }

    /**
     * 上报角色信息
     *
     * @param roleInfo 角色信息
     */
    @NotProguard
    public void uploadRole(final RoleInfo roleInfo, final SubmitRoleInfoCallBack callBack) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // callBack travels with the role data to setRole.
                InnerSdkManager.getInstance().setRole(roleInfo, callBack);
            }
        });
    }

    /**
     * Public static final ints are compile-time constants, so callers compile the values 1 and 2
     * into their own code.
     */
    @NotProguard
    public static final int Portrait = 1;
    @NotProguard
    public static final int Landscape = 2;

    /**
     * title may be null, which is what the two-argument overload passes.
     */
    @NotProguard
    public void showExitDialog(final Activity activity, final String title, final OnDialogListener listener) {
        InnerSdkManager.getInstance().showExitDialog(activity, title, listener);
    }

}
