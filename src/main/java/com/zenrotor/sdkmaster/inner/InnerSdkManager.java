/*
 * Runs a game SDK's whole client-side lifecycle through one process-wide singleton. initSdk keeps
 * the host Activity and init listener, reads install parameters, and starts native library init.
 * Native init leads to a startup request, whose reply either triggers one more native init, posts
 * an update message, or reports init success. Each login path (account, phone code, oauth, TapTap,
 * account switch) fills the shared user field, may first open a real-name web page, and reaches
 * the game's OnLoginListener only after a server anti-addiction check. Payment goes preorder, then
 * payPage, then an optional coupon lookup, then the MasterActivity pay screen, and queryOrder
 * reports the result. Results reach the game through listeners posted to the main looper, while
 * third-party analytics calls are guarded by per-SDK init flags.
 */
package com.zenrotor.sdkmaster.inner;

import app.install.AppData;
import app.install.InstallCallback;
import app.install.InstallTracer;
import app.share.ShareBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.baidu.mobads.action.BaiduAction;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.game.sdk.SdkNativeApi;
import com.game.sdk.SdkNativeConstant;
import com.game.sdk.db.TokenManager;
import com.game.sdk.db.impl.UserLoginInfoDao;
import com.game.sdk.so.NativeInitListener;
import com.game.sdk.so.NativeKeys;
import com.game.sdk.so.SdkNative;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenrotor.gamesdk.HuoApplication;
import com.zenrotor.gamesdk.HuoUnionApplicationExceptionHandler;
import com.zenrotor.gamesdk.SdkConfig;
import com.zenrotor.gamesdk.listener.OnCheckUserOrderListener;
import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.OnTapListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.listener.TapMomentCallback;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.NotProguard;
import com.zenrotor.gamesdk.model.PangolinSDKVideo;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkjar.util.DialogUtils;
import com.zenrotor.sdkjar.util.local.LocalApi;
import com.zenrotor.sdkmaster.SdkConstant;
import com.zenrotor.sdkmaster.event.EventManager;
import com.zenrotor.sdkmaster.event.ReloadEvent;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.LogServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.model.FloatInfo;
import com.zenrotor.sdkmaster.model.ZenroTorStartUp;
import com.zenrotor.sdkmaster.model.InnerAuthInfo;
import com.zenrotor.sdkmaster.model.JuanDetails;
import com.zenrotor.sdkmaster.model.JuanList;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.Notice;
import com.zenrotor.sdkmaster.model.Oauth;
import com.zenrotor.sdkmaster.model.Order;
import com.zenrotor.sdkmaster.model.OrderInfo;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.QueryOrder;
import com.zenrotor.sdkmaster.model.QueryOrderInfo;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.UpInfo;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.ui.activity.FloatMenuWebActivity;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;
import com.zenrotor.sdkmaster.ui.activity.SelectShareTypeActivity;
import com.zenrotor.sdkmaster.ui.view.ToolBar;
import com.zenrotor.sdkmaster.utils.HuoPhoneUtil;
import com.zenrotor.sdkmaster.utils.MiitHelper;
import com.zenrotor.sdkmaster.utils.PhoneInfoMap;
import com.zenrotor.sdkmaster.utils.TencentRichAuth;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.tapsdk.moment.TapMoment;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tds.tapdb.sdk.TapDB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the toolbar's user-center listener, so a tap on the floating toolbar created in
 * showFloatView lands in onUserCenter here.
 */
public class InnerSdkManager implements ToolBar.OnToolBarUserCenterListener {
    /**
     * Logout type codes passed through to OnLogoutListener; TYPE_SWITCH_ACCOUNT also reopens the
     * login screen in logoutSuccess, and TYPE_TOKEN_INVALID makes logoutExecute skip the server
     * logout request.
     */
    public static final int TYPE_NORMAL_LOGOUT = 1;
    public static final int TYPE_SWITCH_ACCOUNT = 2;
    public static final int TYPE_TOKEN_INVALID = 3;

    /**
     * When false, a successful nativeInit skips the startup request and reports init success
     * directly, and showLogin returns without doing anything; changed only through setNormal.
     */
    private boolean isNormal = true;

    private String vs = "1.1.15"; //SDK版本号

    /**
     * Filled from install-trace parameters and cleared on logout; loginSuccess passes it to anti()
     * when the anti-addiction check answers is_ok 0.
     */
    private String uid;

    /**
     * Set only by setRole(RoleInfo, ...); setRole(String) and the submit helpers reuse whatever
     * callback was stored last, and do nothing while it is null.
     */
    private SubmitRoleInfoCallBack submitRoleInfoCallBack;  //上报角色信息数据

    /**
     * Current account; set by sdkloginSuccess or taploginSuccess and read by loginSuccess,
     * showRed, auth and notifyGameLoginResult, which all dereference it, so they need a prior
     * login.
     */
    private User user; //登陆后返回的对象

    String username;

    String content;//更新内容

    private String desc;

    /**
     * Static copy of hb_time from the startup reply, so it is zero until startUp succeeds.
     */
    public static int heart_time;

    private Notice notice;

    private FloatInfo floatInfo;//登录后 浮点配置

    private Activity mActivity;

    private String mas_memid;

    private OnInitSdkListener onInitSdkListener;// 初始化的回调

    private OnLoginListener onLoginListener;// 登录的回调
    private LogincallBack tapLoginCallBack;
    private OnTapListener onTapListener;

    private OnLogoutListener onLogoutListener;// 注销的回调

    private OnPaymentListener paymentListener;// 支付的回调

    private boolean login_show = false;

    /**
     * Guards initSdk against re-entry; set there and cleared on the main thread by onInitError or
     * onInitSuccess, so a failed init can be retried.
     */
    private boolean initializing = false;//是否正在初始化

    public String zfbData = "";

    /**
     * Message text from the last anti-addiction reply, stored before the anti screen or the
     * success callback runs, so other components can show it.
     */
    public String antiMsg = "";

    /**
     * Main-looper handler used both to post Runnables (runMainThread, delayed UI steps) and to
     * carry the SDK_* what-codes; its handleMessage adds nothing beyond the base class.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Download percentage written by the downloadAPK worker thread, e.g. 512000 of 1024000 bytes
     * read gives (512000 / 1024000) * 100 = 50.
     */
    private int progress = 0;
    /**
     * What-codes sent to mainHandler: update found, download progress, download success and
     * download failure; SDK_DOWN_ALL_SIZE and SDK_DOWN_UPDATE_DESC are not sent in this class.
     */
    public static final int SDK_DOWN_PROGRESS = 1002;
    public static final int SDK_DOWN_SUCCESS = 1003;
    public static final int SDK_DOWN_FAIL = 1004;
    public static final int SDK_UPDATE = 1001;
    public static final int SDK_DOWN_ALL_SIZE = 1005;
    public static final int SDK_DOWN_UPDATE_DESC = 1006;


    String masterUP;
    /**
     * True after onInitSuccess and false after onInitError; showLogin reads this, while
     * checkCallOk reads initSuccess instead, so the two flags are set at different moments of
     * init.
     */
    private boolean isInit = false;
    public String tapClientID;
    private String tapAppID = "YOUR_TAP_APP_ID";
    /**
     * Stored by setFloatInitXY for the floating entry's start position.
     */
    private int floatInitX, floatInitY; //浮点入口初始XY坐标

    private int screenOrientation; //游戏方向



    private ToolBar toolBar;


    /**
     * Runs on a new thread so disk reads and the request stay off the caller's thread; an empty
     * log returns early, and the log is cleared only when the upload succeeds, so a failed upload
     * keeps it for the next first-of-day init.
     */
    private static void stateDailyLog() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String log = LocalApi.getInstance().getUncaughtExceptionLog();
                if (TextUtils.isEmpty(log)) {
                    return;
                }
                NetworkApi.getInstance().uploadErrorLog(log)
                        .enqueue(new LogServerCallback() {
                                    @Override
                                    public void onSuccess(Object data, String msg) {
                                        LocalApi.getInstance().clearExceptionLog();
                                    }
                                }

                        );
            }
        }).start();
    }
      /**
       * Relative folder under the app's private files dir; downloadAPK and installApk must build
       * the same saveFileName path, or the installer will look for a file that was never written.
       */
      private static final String savePath = "updateAPK/";
    private static final String saveFileName = savePath + "app_sdjtest.apk";

    private String tt_appid="";
    /**
     * Fetches the update package on a worker thread with 5-second connect and read timeouts; only
     * an HTTP 200 reply writes a file, and any exception posts SDK_DOWN_FAIL. Needs mActivity from
     * initSdk for the files dir.
     */
    public void downloadAPK(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL httpUrl = new URL(url);
                    conn = (HttpURLConnection) httpUrl.openConnection();
                    conn.setConnectTimeout(5 * 1000);
                    conn.setReadTimeout(5 * 1000);
                    conn.setRequestMethod("GET");
                    conn.connect();// 连接
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {// 得到数据
                        int length = conn.getContentLength();
                        is = conn.getInputStream();
                        File file = new File(mActivity.getFilesDir(), savePath);
                        // mkdir creates only this one folder, which is enough because
                        // getFilesDir() already exists.
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        File ApkFile = new File(mActivity.getFilesDir(), saveFileName);
                        fos = new FileOutputStream(ApkFile);
                        int count = 0;
                        byte buf[] = new byte[1024];
                        // Reads 1 KB chunks and posts SDK_DOWN_PROGRESS for every read; the
                        // progress post comes before the end check, so the last messages are one
                        // PROGRESS and then SUCCESS.
                        do {
                            int numRead = is.read(buf);
                            count += numRead;
                            progress = (int) (((float) count / length) * 100);// 更新进度
                            mainHandler.sendEmptyMessage(SDK_DOWN_PROGRESS);
                            // read returns -1 at end of stream, which ends the loop; the failure
                            // path is only reached through an exception.
                            if (numRead <= 0) {// 下载完成
                                mainHandler.sendEmptyMessage(SDK_DOWN_SUCCESS);
                                break;
                            }
                            fos.write(buf, 0, numRead);
                        } while (true);// 循环读取
                        // Closed here on success and again in finally, where closeIOQuietly
                        // ignores errors from the second close.
                        fos.close();
                        is.close();
                    }
                } catch (Exception e) {
                    mainHandler.sendEmptyMessage(SDK_DOWN_FAIL);
                    e.printStackTrace();
                } finally {
                    CloseUtils.closeIOQuietly(fos, is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        }).start();// 启动线程
    }

    /**
     * Opens the system installer for the downloaded file. The content URI uses the authority
     * package name + ".fileprovider", so the manifest must declare a FileProvider with that
     * authority covering updateAPK/. Errors are only printed.
     */
    public static void installApk(Context context) {
        try {
            File apkFile = new File(context.getFilesDir(), saveFileName);
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // setData clears the type and setType clears the data, so the later setDataAndType is
            // the call that leaves both set.
            intent.setType("application/vnd.android.package-archive");
            intent.setData(apkUri);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because the context may not be an Activity; the read grant lets
            // the installer open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The instance is created once, when SingletonHolder is first loaded, and every caller shares
     * its state.
     */
    public static InnerSdkManager getInstance() {

        return SingletonHolder.instance;
    }

    /**
     * Stores the callback and then, on the main thread, attaches the current ddm when both it and
     * roleInfo are non-null, serializes to JSON and hands off to setRole(String). A null roleInfo
     * becomes the JSON "null", which parses back to null and ends in submitFail.
     */
    public void setRole(RoleInfo roleInfo, SubmitRoleInfoCallBack submitRoleInfoCallBack) {
        this.submitRoleInfoCallBack = submitRoleInfoCallBack;

        runMainThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();

                if (getDdm() != null && roleInfo != null) {

                    roleInfo.setDdm(getDdm());

                    setRole(gson.toJson(roleInfo));
                } else {
                    setRole(gson.toJson(roleInfo));
                }

            }

        });

    }

    /**
     * Timestamp for showPay's 300 ms double-tap guard; static, so it is shared by every caller.
     */
    private static long prePayTime = 0;
    /**
     * Separate main-looper handler used only by runUiThread, so recycle's
     * removeCallbacksAndMessages on mainHandler does not drop Runnables posted here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Always posts, even when already on the main thread, so the Runnable runs after the current
     * call returns and never inline.
     */
    @NotProguard
    public void runMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void runUiThread(Runnable callback ){
        mHandler.post(callback);
    }

    /**
     * Clears HAS_CAN_FLAG and closes the login event as failed with text like "code=400msg=..."
     * (no separator between the two parts). Then, on the main thread, it notifies onLoginListener,
     * which must have been registered through addLoginListener. When isLogin is true it also
     * reopens the login screen in logout mode and drops the floating toolbar.
     */
    public void loginError(final boolean isLogin, final int code, final String msg) {
        SdkConfig.HAS_CAN_FLAG = false;
        EventManager.getInstance().endEvent(EventManager.EVENT_LOGIN, false,
                new StringBuffer("code=").append(code).append("msg=").append(msg).toString()
        );
        runMainThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.getInstance().onLoginListener.loginError(new LoginErrorMsg(code, msg));

                if (isLogin) {
                    Intent action = new Intent(mActivity, MasterActivity.class);
                    action.setAction("com.xdw.hs.login");
                    action.putExtra("com.xdw.hs.logout", true);

                    action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    InnerSdkManager.getInstance().getActivity().startActivity(action);
                    removeFloatView();
                }
            }
        });
    }

    /**
     * Reports a register event to the Kuaishou and Baidu SDKs when they were initialized, then
     * asks the server for an anti-addiction check keyed by user.uuid. The game's loginSuccess runs
     * only when that reply allows it; a request error or unreadable reply becomes
     * loginError(false, 400, ...).
     */
    public void loginSuccess(final LogincallBack logincallBack) {
        login_show = false;

        runMainThread(new Runnable() {
            @Override
            public void run() {

                if(isInitKuaiShou){
                    TurboAgent.onRegister();
                }
                Log.i("1111111111111","denglu");
                if(isInitBaidu){
                    Log.i("baidushangbao","denglu");
                    BaiduAction.logAction("REGISTER");
                }
                SdkConfig.HAS_CHANGE_AC = true;

            }
        });

        NetworkApi.getInstance().checkAnti(user.uuid).enqueue(new BaseServerCallback() {

            @Override
            protected void onError(int code, String msg) {
                getInstance()
                        .loginError(false, 400, msg);
            }

            @Override
            public void onSuccess(Object data, String msg) {

                Gson gson = new Gson();
                // The generic reply object is turned back into JSON text so org.json can read
                // typed fields; getInt and getString throw when a key is missing or mistyped,
                // which lands in the catch below.
                String json = gson.toJson(data);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int is_ok = jsonObject.getInt("is_ok");
                    String antiMsg = jsonObject.getString("msg");
                     InnerSdkManager.getInstance().antiMsg=antiMsg;


                    // Delayed 100 ms on the main thread; is_ok 0 opens the anti-addiction screen
                    // and the game's listener is not called, while any other value passes
                    // logincallBack to the game.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (is_ok==0) {
                                InnerSdkManager.getInstance().anti(mActivity,uid);
                            } else {
                                InnerSdkManager.getInstance().onLoginListener.loginSuccess(logincallBack);
                            }
                        }
                    },100);

                    Log.i("checkAnti is_ok", jsonObject.getInt("is_ok") + "");

                } catch (JSONException e) {
                    e.printStackTrace();

                    getInstance()
                            .loginError(false, 400, "返回数据错误");

                }


            }
        });


    }
    //反沉迷

    public void anti(final Context context,String uid){
        // Opens MasterActivity in anti-addiction mode for the given uid after a 500 ms delay on
        // mainHandler. The Intent is built right away but started later, so the context must still
        // be usable then, and mActivity must be set for the trailing log line.
        Intent intent = new Intent(context, MasterActivity.class);
        intent.putExtra("uid",uid);
        intent.setAction("com.xdw.hs.anti");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Log.d("antiantiantiantianti","antiantiantiantianti");

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("float", "show");
                context.startActivity(intent);
            }
        }, 500);
        Log.d("mActivity","mActivity.getIntent()"+mActivity.getIntent());
    }


    /**
     * Same analytics register events as loginSuccess, but it notifies onLoginListener straight
     * away on the main thread, with no anti-addiction request.
     */
    public void topLoginSuccess(final LogincallBack logincallBack) {
        login_show = false;

        runMainThread(new Runnable() {
            @Override
            public void run() {

                if(isInitKuaiShou){
                    TurboAgent.onRegister();
                }

                if(isInitBaidu){
                    BaiduAction.logAction("REGISTER");
                }
                SdkConfig.HAS_CHANGE_AC = true;
                onLoginListener.loginSuccess(logincallBack);

            }
        });
    }

    /**
     * Does nothing unless a logout listener is registered. On the main thread it drops the
     * toolbar, clears ddm and the AppLog user id, then notifies the game. A switch-account logout
     * also reopens the login screen; the second removeFloatView then finds toolBar already null.
     */
    public void logoutSuccess(final int type, final String state, final String msg) {
        if (onLogoutListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    removeFloatView();
                    ddm = null;
                    if (isInitHeadline) {
                        AppLog.setUserId(null);
                    }

                    onLogoutListener.logoutSuccess(type, state, msg);

                    if (type == TYPE_SWITCH_ACCOUNT) {
                        Intent action = new Intent(mActivity, MasterActivity.class);
                        action.setAction("com.xdw.hs.login");
                        action.putExtra("com.xdw.hs.logout", true);

                        action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(action);
                        removeFloatView();
                    }
                }
            });
        }
    }

    /**
     * Only forwards the failure to the registered listener on the main thread, after removing the
     * toolbar; ddm and the token are left as they were.
     */
    public void logoutError(final int type, final String code, final String msg) {
        if (onLogoutListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    removeFloatView();
                    onLogoutListener.logoutError(type, code, msg);
                }
            });
        }
    }

    /**
     * Only resets login_show; logoutExecute calls it first on every logout path.
     */
    public void loginCancel() {
        System.out.println("ddm_huosu_sdk 用户取消登录");
        login_show = false;
    }

    /**
     * Three independent main-thread posts, each guarded by its own flag. Kuaishou gets the amount
     * cast to int (6.99 becomes 6), Baidu gets data's real amount cast to int, and TapDB gets the
     * real amount in cents, e.g. 6.5 gives 650. data and orderId must be non-null whenever the
     * Baidu or listener branch runs.
     */
    public void paymentSuccess(final String msg, final float amount , QueryOrder data, String orderId) {
        if(isInitKuaiShou){
            runMainThread(new Runnable() {
                @Override
                public void run() {

                    TurboAgent.onPay((int) (amount));
                }
            });
        }
        if(isInitBaidu){
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject params = new JSONObject();
                    int pay_amount = (int) data.getRealAmount();
                    try {
                        params.put("purchase_money", pay_amount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    BaiduAction.logAction("PURCHASE", params);
                }
            });
        }
        if (paymentListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    String productName = data.getProductName();
                    String payway = data.getPayway();
                   /*
                   TapDB
                    */
                    TapDB.onCharge(orderId, productName, (long) (data.getRealAmount()*100), "CNY", payway );
                    paymentListener.paymentSuccess(new PaymentCallbackInfo(msg, amount));
                }
            });
        }

    }

    /**
     * Delivered only when showPay has stored a listener; the amount is passed through as given,
     * e.g. 0 when the parameters could not be parsed.
     */
    public void paymentError(final int errorCode, final String msg, final float amount) {
        if (paymentListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    paymentListener.paymentError(new PaymentErrorMsg(errorCode, msg, amount));
                }
            });
        }
    }
    /**
     * Hands the caller's callback straight to the request; no login event is started here, unlike
     * MTLogin and the other login calls.
     */
    public void fasterTryPlay(BaseServerCallback<User> callback) {
        NetworkApi.getInstance().reGone().enqueue(callback);
    }
    /**
     * Unread-count and coupon-count requests used only by showRed; the counts arrive in the
     * callback's message string.
     */
    private void get_unread(String uid, BaseServerCallback callback) {
        NetworkApi.getInstance().get_unread(uid).enqueue(callback);
    }
    private void get_uncoupon(String uid, BaseServerCallback callback) {
        NetworkApi.getInstance().get_uncoupon(uid).enqueue(callback);
    }

    /**
     * Each login request opens EVENT_LOGIN before sending, so the later endEvent in loginError or
     * notifyGameLoginResult has a started event to close.
     */
    public void MTLogin(Mem mem, BaseServerCallback callback) {
        EventManager.getInstance().startEvent(EventManager.EVENT_LOGIN, null);
        NetworkApi.getInstance().login(mem).enqueue(callback);
    }

    public void THLogin(Oauth oauth, BaseServerCallback callback) {
        EventManager.getInstance().startEvent(EventManager.EVENT_LOGIN, null);
        NetworkApi.getInstance().loginOauth(oauth).enqueue(callback);
    }

    public void loginwithPhonecode(Sms sms, BaseServerCallback callback) {
        EventManager.getInstance().startEvent(EventManager.EVENT_LOGIN, null);
        NetworkApi.getInstance().loginm(sms).enqueue(callback);
    }

    /**
     * Sends the verification SMS without starting a login event; the login itself happens later
     * through loginwithPhonecode.
     */
    public void send(Sms send, BaseServerCallback callback) {
        NetworkApi.getInstance().send(send).enqueue(callback);
    }


    public void queryOrder(String orderId, BaseServerCallback<QueryOrder> callback) {
        NetworkApi.getInstance().queryOrder(orderId).enqueue(callback);
    }

    /**
     * Checks an order and turns the reply into a payment result. Status "2" reports success, with
     * cpStatus "2" choosing the plain message and any other value the "waiting" message. Any other
     * status or a request error reports paymentError(-1, ...) with the caller's msg or the error
     * text. The context is cast to Activity and finished on every path, so only an Activity may be
     * passed.
     */
    public void queryOrder(Context context, String orderId, float money, String msg) {
        InnerSdkManager.getInstance().queryOrder(orderId, new BaseServerCallback<QueryOrder>() {
            @Override
            public void onSuccess(QueryOrder data, String resultMsg) {
                Log.d("zenrotor2", "===============查询支付结果===data=" + data.toString() + "==msg==" + resultMsg);
                if ("2".equals(data.getStatus())) {
                    if ("2".equals(data.getCpStatus())) {
                        InnerSdkManager.getInstance().paymentSuccess("支付成功", money, data, orderId);
                    } else {
                        InnerSdkManager.getInstance().paymentSuccess("支付成功，等待处理", money, data, orderId);
                    }
                } else {
                    InnerSdkManager.getInstance().paymentError(-1, msg, money);
                }
                ((Activity) context).finish();
            }

            @Override
            protected void onError(int retCode, String retMsg) {
                InnerSdkManager.getInstance().paymentError(-1, retMsg, money);
                ((Activity) context).finish();
            }
        });
    }


    /**
     * Second payment step after preorder. A non-zero cp_id first looks up the matching entry; zero
     * opens the pay screen directly with title "sdk", price 0 and cp_id 0. An error reports
     * paymentError with the preorder amount.
     */
    private void payPage(String orderId, String pay_token, float amount) {
        NetworkApi.getInstance().payPage(orderId, pay_token).enqueue(new BaseServerCallback<PayPageResultBean>() {

            @Override
            protected void onError(int errCode, String errMsg) {
                LogUtils.e("preorder fail code=" + errCode + " msg=" + errMsg);
                InnerSdkManager.getInstance()
                        .paymentError(errCode, errMsg, amount);
            }

            @Override
            public void onSuccess(PayPageResultBean payPageResultBean, String msg) {

                int cpid = payPageResultBean.getCp_id();
                if(cpid!=0) {// cp_id不为0时先查询对应详情再支付
                    getPayTiDetails(cpid,payPageResultBean);
                }else{
                    InnerSdkManager.getInstance().pay(mActivity, payPageResultBean.getProduct_name(),payPageResultBean,"sdk",0, 0);
                }
            }

        });
    }
    /**
     * Fetches the whole list and searches it for the first entry whose id equals cp_id, then opens
     * the pay screen with that entry's title and price. No match, including an empty list, reports
     * "优惠券不存在" with the product price.
     */
    private void getPayTiDetails(int cp_id,PayPageResultBean payPageResultBean) {
        NetworkApi.getInstance().queryJuanDetails().enqueue(new BaseServerCallback<JuanList>() {

            @Override
            public void onSuccess(JuanList juanList, String msg) {
                for(JuanDetails item:juanList.getList()){
                    if(cp_id==item.getId()){
                        String title =item.getTitle();
                        float price=item.getPrice();
                        pay(mActivity, payPageResultBean.getProduct_name(),payPageResultBean,title,price,cp_id);
                        return;
                    }
                }
                paymentError(-1, "优惠券不存在", payPageResultBean.getProduct_price());
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                paymentError(errCode, errMsg, payPageResultBean.getProduct_price());
            }

        });
    }

    /**
     * Builds the pay-screen Intent, but returns without starting it when the stored activity was
     * itself launched with the pay action; in that case the payment listener is not called either.
     */
    private void pay(Context context, String productName, PayPageResultBean payPageResultBean, String title, float price, int cp_id) {
        Intent action = new Intent(context, MasterActivity.class);
        action.putExtra("data", payPageResultBean);
        action.putExtra("product_name", productName);
        action.putExtra("title", title);
        action.putExtra("price", price);
        action.putExtra("cp_id", cp_id);
        action.setAction("com.xdw.hs.pay");
        action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (mActivity.getIntent() != null && "com.xdw.hs.pay".equals(mActivity.getIntent().getAction())) {
            return;
        }
        context.startActivity(action);
    }

    /**
     * Maps a paid order (status "2") into QueryOrderInfo for the game: the reply's mem_id goes
     * into uuid and its mg_mem_id into mem_id. A null reply, any other status or a request error
     * all report paymentError("支付失败", -1).
     */
    public void checkUserOrder(String orderId, OnCheckUserOrderListener onCheckUserOrderListener) {
        InnerSdkManager.getInstance().queryOrder(orderId, new BaseServerCallback<QueryOrder>() {
            @Override
            protected void onError(int retCode, String retMsg) {
                onCheckUserOrderListener.paymentError("支付失败", -1);
            }

            @Override
            public void onSuccess(QueryOrder data, String msg) {
                if (data != null) {
                    if ("2".equals(data.getStatus())) {

                        QueryOrderInfo queryOrderInfo = new QueryOrderInfo();
                        String uuid = data.getMem_id();
                        String mem_id = data.getMg_mem_id();
                        queryOrderInfo.setRole_id(data.getRole_id());
                        queryOrderInfo.setRole_name(data.getRole_name());
                        queryOrderInfo.setUuid(uuid);
                        queryOrderInfo.setMem_id(mem_id);
                        queryOrderInfo.setOrderId(data.getOrderId());
                        queryOrderInfo.setCp_order_id(data.getCp_order_id());
                        queryOrderInfo.setStatus(data.getStatus());
                        queryOrderInfo.setProductId(data.getProductId());
                        queryOrderInfo.setProductName(data.getProductName());
                        queryOrderInfo.setRealAmount(data.getRealAmount());
                        onCheckUserOrderListener.paymentSuccess(queryOrderInfo);
                    } else {
                        onCheckUserOrderListener.paymentError("支付失败", -1);
                    }
                } else {
                    onCheckUserOrderListener.paymentError("支付失败", -1);
                }

            }
        });
    }

    public String getDdm() {
        return ddm;
    }


    /**
     * Set from install-trace parameters or by callers, cleared by logoutSuccess, and copied into
     * each LogincallBack and into role reports.
     */
    private String ddm;

    public void setDdm(String ddm) {
        this.ddm = ddm;
    }

    /**
     * Refreshes the toolbar badges with two chained requests: the coupon count is asked only after
     * the unread request succeeds. Each count arrives as the message string, parsed as an int
     * where any value above 0 shows the tip. toolBar is re-checked because it may have been
     * removed while the requests were pending.
     */
    public void showRed(){
        String uuid=user.uuid;
        InnerSdkManager.getInstance().get_unread(uuid, new BaseServerCallback() {
            @Override
            protected void onError(int retCode, String retMsg) {

            }

            @Override
            public void onSuccess(Object data, String unread) {
                if (toolBar != null) {
                    if (Integer.parseInt(unread) > 0) {
                        toolBar.setWSIMTips(true);
                    } else {
                        toolBar.setWSIMTips(false);
                    }
                }
                InnerSdkManager.getInstance().get_uncoupon(uuid, new BaseServerCallback() {
                    @Override
                    protected void onError(int retCode, String retMsg) {

                    }

                    @Override
                    public void onSuccess(Object data, String uncoupon) {
                        if (toolBar != null) {
                            if (Integer.parseInt(uncoupon) > 0) {
                                toolBar.setCpTips(true);
                            } else {
                                toolBar.setCpTips(false);
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Opens EVENT_INIT and starts native init with the application context. Success is moved to
     * the main looper: in normal mode it sends the startup request, otherwise it reports init
     * success at once. Failure clears initSuccess before posting the error.
     */
    private void nativeInit(boolean secondSoInit) {
        EventManager.getInstance().startEvent(EventManager.EVENT_INIT, null);
        SdkNativeApi.init(mActivity.getApplicationContext(), 2, secondSoInit, new NativeInitListener() {
            @Override
            public void onSuccess() {
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isNormal) {
                            startUp(secondSoInit);
                        } else {
                            initSuccess = true;
                            onInitSuccess("200", "初始化成功！");
                        }
                    }
                });

            }

            @Override
            public void onFail(final int retCode, final String retMsg) {
                initSuccess = false;

                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onInitError(retCode + "", retMsg);

                    }
                });

            }
        });
    }

    /**
     * Sends the startup request with the id returned by SdkNative.a. A reply of 2 from getToggle
     * on the first pass calls SdkNative.b and restarts nativeInit with secondSoInit true; the
     * second pass ignores the toggle, so this happens at most once. An update with a URL posts
     * SDK_UPDATE and does not report init success; otherwise init succeeds.
     */
    private void startUp(final boolean secondSoInit) {
        int appId = SdkNative.a(mActivity);
        NetworkApi.getInstance().startUp(appId)
                .enqueue(new BaseServerCallback<ZenroTorStartUp>() {
                    @Override
                    protected void onError(int errCode, String errMsg) {
                        onInitError(errCode + "", errMsg);
                    }

                    @Override
                    public void onSuccess(ZenroTorStartUp startUp, String msg) {

                        if (startUp != null) {
                            // Heartbeat interval, user token and third-party login list are saved
                            // before the toggle check, so they are set even when native init runs
                            // a second time.
                            heart_time = startUp.getHb_time();
                            SdkConstant.userToken = startUp.getUser_token();
                            SdkConstant.thirdLoginInfoList = startUp.getOauth_list();
                            final UpInfo upInfo = startUp.getUp_info();
                            if (2 == startUp.getToggle() && !secondSoInit) {
                                SdkNative.b(mActivity);
                                nativeInit(true);
                                return;
                            }

                            Log.d("zenrotor111", "upInfo.getUp_status()====" + upInfo.getUp_status());
                            Log.d("zenrotor111", "upInfo.getUrl()====" + upInfo.getUrl());
                            Log.d("zenrotor111", "upInfo.getContent()====" + upInfo.getContent());
                            if (1 == upInfo.getUp_status() && !TextUtils.isEmpty(upInfo.getUrl())) {
                                String descStr = upInfo.getContent();
                                setContent(descStr);

                                Log.d("zenrotor2222", descStr);
                                Message message = mainHandler.obtainMessage();
                                message.what = SDK_UPDATE;
                                message.obj = upInfo.getUrl();
                                mainHandler.sendMessage(message);
                            } else {
                                // isFirstInitToday is read before updateLastInitTime; swapping the
                                // two lines would make it false on every call.
                                boolean isFirstInit = LocalApi.getInstance().isFirstInitToday();
                                LocalApi.getInstance().updateLastInitTime();
                                if (isFirstInit) {
                                    stateDailyLog();
                                }

                                initSuccess = true;
                                onInitSuccess("200", "初始化成功！");
                            }

                        } else {
                            onInitError("-1", "初始化失败");
                        }

                    }
                });
    }


    /**
     * Both flags are reset on the main thread before the game hears of the failure, so the game
     * may call initSdk again from inside initError.
     */
    public void onInitError(final String code, final String msg) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                initializing = false;
                isInit = false;
                onInitSdkListener.initError(code, msg);
            }
        });
    }

    /**
     * loginTime is taken here, at init success and not at login, so the online time in setRole
     * counts from this moment.
     */
    public void onInitSuccess(final String code, final String msg) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                loginTime = System.currentTimeMillis();
                initializing = false;
                isInit = true;
                onInitSdkListener.initSuccess(code, msg);
            }
        });
    }

    public OnInitSdkListener getOnInitSdkListener() {
        return onInitSdkListener;
    }

    public void addLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }
    public void addTapLoginListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    public void addLogoutListener(OnLogoutListener onLogoutListener) {
        this.onLogoutListener = onLogoutListener;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * Returns 1 for portrait and 2 for any other configuration orientation, including landscape.
     */
    private int getAppOrientation() {
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 1;
        }
        return 2;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Context getAppContext() {
        return mActivity.getApplicationContext();
    }

    public void openUcenter() {
        runMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    private static boolean paying = false;
    /**
     * Timestamp for showLogin's 300 ms double-tap guard, shared by every caller because it is
     * static.
     */
    private static long preLogin = 0;

    private static boolean isLoadOK;

    public boolean isShowActLogin = false;

    public void showActLogin() {
        isShowActLogin = true;
    }

    /**
     * Does nothing outside normal mode and only shows a toast before init succeeds. A call within
     * 300 ms of the previous one is rejected and also moves the timestamp, so taps at 0, 200 and
     * 400 ms reject both later taps. The screen is not opened when the stored activity was itself
     * launched with the login action.
     */
    public void showLogin() {
        if (!isNormal) return;
        if (isInit) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (System.currentTimeMillis() - preLogin <= 300) {
                        preLogin = System.currentTimeMillis();
                        Toast.makeText(mActivity, "操作太频繁，请稍后再试！", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        preLogin = System.currentTimeMillis();
                    }
                    Intent action = new Intent(mActivity, MasterActivity.class);
                    action.setAction("com.xdw.hs.login");
                    action.putExtra("com.xdw.hs.logout", false);
                    action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    if (mActivity.getIntent() != null && "com.xdw.hs.login".equals(mActivity.getIntent().getAction())) {
                        return;
                    }
                    mActivity.startActivity(action);
                }
            });
        } else {
            Toast.makeText(getAppContext(), "初始化尚未完成，请稍后再试！", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 检查是否可以调用 SDK 的方法
     *
     * @param checkInit true: 判断是否初始化完成的环境， false:判断是否存在activity的环境
     * @return true: 前提环境符合，可以调用； false：不具备调用条件
     */
    private boolean checkCallOk(boolean checkInit) {
        // A missing activity means initSdk was never called, and this throws instead of returning
        // false; with checkInit false only that check applies, with true initSuccess must also
        // hold.
        if (mActivity == null) {
            throw new RuntimeException("请在调用initSdk方法后调用此方法！");
        }
        if (!checkInit || initSuccess) {
            return true;
        } else {
            Toast.makeText(mActivity, "初始化失败，请重新打开应用", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * 打开支付界面
     *
     * @param payParams 充值参数
     */
    public void showPay(CustomPayParam payParams, OnPaymentListener listener) {
        // The listener is stored before anything else so that every error in the later steps,
        // including parameter errors, can reach it; the object is serialized here and parsed again
        // by the String overload.
        this.paymentListener = listener;

        runMainThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String payJson = gson.toJson(payParams);
                showPay(getActivity(), payJson);
            }
        });
    }

    /**
     * Same 300 ms guard as showLogin, sharing its behaviour of moving the timestamp on rejected
     * calls. JSON that fails to parse leaves customPayParam null, so checkPayParams fails and
     * paymentError reports amount 0 with the raw text.
     */
    public void showPay(Activity context, String payParams) {
        if (System.currentTimeMillis() - prePayTime <= 300) {
            prePayTime = System.currentTimeMillis();
            Toast.makeText(context, "操作太频繁，请稍后再试！", Toast.LENGTH_LONG).show();
            return;
        } else {
            prePayTime = System.currentTimeMillis();
        }
        // Set on every call that passes the double-tap guard; this class does not reset it.
        paying = true;
        Gson gson = new Gson();
        CustomPayParam customPayParam = null;
        try {
            customPayParam = gson.fromJson(payParams, CustomPayParam.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // 检查支付的必要参数
        if (!checkPayParams(customPayParam)) {
            paymentError(-1, "参数错误：" + payParams, 0);
            return;
        }

        if (!checkCallOk(true)) {
            paymentError(-1, "支付调用失败", customPayParam.getProduct_price());
            return;
        }

        // 参数处理OK
        final Order order = new Order();
        // Copied after checkPayParams, so the order carries the rounded price and the defaulted
        // currency, description and ext.
        order.setCp_order_id(customPayParam.getCp_order_id());
        order.setCurrency(customPayParam.getCurrency());
        order.setProduct_price(customPayParam.getProduct_price());
        order.setProduct_id(customPayParam.getProduct_id());
        order.setProduct_name(customPayParam.getProduct_name());
        order.setProduct_desc(customPayParam.getProduct_desc());
        order.setExt(customPayParam.getExt());

        EventManager.getInstance().startEvent(EventManager.EVENT_PAY, payParams);

        // A successful preorder returns an order id and pay token that payPage needs; the price
        // passed on is the order's own, not a value from the reply.
        NetworkApi.getInstance().preorder(
                order,
                customPayParam.getRole()
        ).enqueue(new BaseServerCallback<OrderInfo>() {
            @Override
            protected void onError(int errCode, String errMsg) {
                LogUtils.e("preorder fail code=" + errCode + " msg=" + errMsg);
                InnerSdkManager.getInstance()
                        .paymentError(errCode, errMsg, order.getProduct_price());
            }

            @Override
            public void onSuccess(OrderInfo order_info, String msg) {


                payPage(order_info.getOrder_id(), order_info.getPay_token(), order.getProduct_price());

            }


        });
    }

    /**
     * Validates and also rewrites the parameters in place. The checks run in a fixed order
     * (network, login, null object, order id, zero price, product id, product name), and the first
     * failure shows a toast and returns false. Missing currency becomes "CNY", missing description
     * copies the product name, and a null ext becomes a single space.
     */
    private boolean checkPayParams(CustomPayParam customPayParam) {
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(mActivity, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!TokenManager.isLogin()) {
            Toast.makeText(mActivity, "请先登录！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (customPayParam == null) {
            Toast.makeText(mActivity, "参数错误！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (customPayParam.getCp_order_id() == null) {
            Toast.makeText(mActivity, "订单号不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (customPayParam.getProduct_price() == 0) {
            Toast.makeText(mActivity, "商品价格不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        float price = customPayParam.getProduct_price();
        // Keeps at most two decimals: 6.999 gives f_price 699.9, whose fractional part is above 0,
        // so Math.round(699.9) / 100 = 7.0; 6.5 gives 650.0 and stays unchanged.
        float f_price = price * 100;
        if (f_price - (int) (f_price) > 0) {
            LogUtils.i("checkPayParams", "价格不合理，多于两位小数,已经去掉");
            customPayParam.setProduct_price(Math.round(f_price) / 100f);
        }

        if (customPayParam.getProduct_id() == null) {
            Toast.makeText(mActivity, "商品id不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (customPayParam.getProduct_name() == null) {
            Toast.makeText(mActivity, "商品名称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(customPayParam.getCurrency())) {
            customPayParam.setCurrency("CNY"); // 默认人民币
        }

        if (TextUtils.isEmpty(customPayParam.getProduct_desc())) {
            customPayParam.setProduct_desc(customPayParam.getProduct_name());
        }

        if (customPayParam.getExt() == null) {
            customPayParam.setExt(" ");
        }

        return true;
    }

    /**
     * Rejects a null role or a null server id, server name, role id or role name with a toast; a
     * role level of 0 passes and only a negative level fails.
     */
    private boolean checkRoleInfoParam(RoleInfo roleInfo) {
        if (roleInfo == null) {
            Toast.makeText(mActivity, "角色信息不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (roleInfo.getServer_id() == null) {
            Toast.makeText(mActivity, "游戏服务器id不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (roleInfo.getServer_name() == null) {
            Toast.makeText(mActivity, "游戏服务器名称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (roleInfo.getRole_id() == null) {
            Toast.makeText(mActivity, "玩家角色id不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (roleInfo.getRole_name() == null) {
            Toast.makeText(mActivity, "玩家角色名称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (roleInfo.getRole_level() < 0) {
            Toast.makeText(mActivity, "玩家角色等级不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void setTapClientID(String tapClientID) {
        this.tapClientID = tapClientID;
    }

    public String getTapClientID() {
        return tapClientID;
    }

    /**
     * TapDB is initialized before the login helper, and the client id stored here is what
     * initTapMoment reads later, so this (or setTapClientID) must run before initTapMoment.
     */
    public void initTapSDK( Activity act,String tapClientID) {
        initTapDB(act,tapClientID);
        TapLoginHelper.init(act,tapClientID);
        this.tapClientID =tapClientID;
    }

    /**
     * Registers the device with TapDB under channel "taptap" and the game version; a JSONException
     * from building the properties skips deviceInitialize.
     */
    private void initTapDB(Activity act, String tapClientID) {
        TapDB.init(act, tapClientID, "taptap", HuoPhoneUtil.getGameVersion(), true);
        JSONObject properties = new JSONObject();
        try {
            properties.put("firstActive", "firstActive");
            TapDB.deviceInitialize(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes TapConnect with the given activity, but initTapMoment then uses mActivity and
     * the stored tapClientID, so initSdk and initTapSDK must have run first.
     */
    public void initTapConnect(Activity act, String clientId, String clientToken, TapMomentCallback callback) {
        com.tapsdk.tapconnect.TapConnect.getInstance().init(act, clientId, clientToken, true);
        initTapMoment(callback);
    }

    /**
     * Translates TapMoment result codes into the game's callback methods one to one; codes not
     * listed here are dropped without a callback.
     */
    public void initTapMoment(TapMomentCallback tapMomentCallback) {
        TapMoment.init(mActivity, tapClientID);
        TapMoment.setCallback(new TapMoment.TapMomentCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == TapMoment.CALLBACK_CODE_PUBLISH_SUCCESS) {
                    Log.i("动态发布成功", "动态发布成功");
                    tapMomentCallback.publishSuccess(msg);
                } else if (code == TapMoment.CALLBACK_CODE_PUBLISH_FAIL) {
                    Log.i("动态发布失败", "动态发布失败");
                    tapMomentCallback.publishFail(msg);
                } else if (code == TapMoment.CALLBACK_CODE_PUBLISH_CANCEL) {
                    Log.i("关闭动态发布", "关闭动态发布");
                    tapMomentCallback.publishCancel(msg);
                } else if (code == TapMoment.CALLBACK_CODE_GET_NOTICE_SUCCESS) {
                    tapMomentCallback.getNoticeSuccess(msg);
                } else if (code == TapMoment.CALLBACK_CODE_GET_NOTICE_FAIL) {
                    Log.i("获取新消息失败", "获取新消息失败");
                    tapMomentCallback.getNoticeFail(msg);
                } else if (code == TapMoment.CALLBACK_CODE_MOMENT_APPEAR) {
                    Log.i("动态页面打开", "动态页面打开");
                    tapMomentCallback.momentAppear(msg);
                } else if (code == TapMoment.CALLBACK_CODE_MOMENT_DISAPPEAR) {
                    Log.i("动态页面关闭", "动态页面关闭");
                    tapMomentCallback.momentDisappear(msg);
                } else if (code == TapMoment.CALLBACK_CODE_LOGIN_SUCCESS) {
                    Log.i("动态页面登录成功", "动态页面登录成功");
                    tapMomentCallback.momentLoginSuccess(msg);
                }
            }
        });
    }

    public void openTapMoment(int orientation) {
        TapMoment.open(orientation);
    }

    /**
     * Runs on the main thread and overwrites mActivity with act, so calling this before initSdk
     * also supplies the activity. isInitHeadline is set last, so AppLog calls in logout, onPause,
     * onResume and setCustomAttribute start only after initializeAppLog has run.
     */
    public void initHeadlineSDK(final Activity act, final String headlineAppId,final String channel,final boolean isDebug){
        this.runMainThread(new Runnable() {
            @Override
            public void run() {
                mActivity=act;
                tt_appid=headlineAppId;

                InitConfig config = new InitConfig(headlineAppId, channel);
                config.setUriConfig(0);
                config.setEnablePlay(true);
                config.setAbEnable(true);
                config.setAutoStart(true);
                config.setImeiEnable(false);
                config.setAutoTrackEnabled(true);

                config.setLogEnable(isDebug);
                AppLog.setEncryptEnabled(true);
                AppLog.initializeAppLog(mActivity, config);

                // 读取渠道号和版本号
                String hume_channel = com.bytedance.hume.readapk.a_2.e(act);
                String  hume_version = com.bytedance.hume.readapk.a_2.g();
                // A non-empty channel builds HS_AGENT from "toutiao_", the game id and the
                // channel, falling back to game id "6000" when empty: game id "" and channel "abc"
                // give "toutiao_6000abc". With no channel HS_AGENT is left as it was.
                if (hume_channel != null&&!hume_channel.isEmpty()) {
                    String gameId = SdkNative.a(act, NativeKeys.GAME_ID);
                    SdkNativeConstant.HUME_CHANNEL = hume_channel;
                    if (gameId.isEmpty()) {
                        gameId = "6000";
                    }
                    SdkNativeConstant.HS_AGENT = "toutiao_" + gameId +hume_channel;

                    Log.i("game_id game_id = " , gameId);
                    Log.i("SdkNativeHS_AGENT = " , SdkNativeConstant.HS_AGENT);
                    Log.i("hume_channel = " , hume_channel);
                    Log.i("hume_version = " , hume_version);
                }

                isInitHeadline=true;
            }
        });
    }
    public void initToponVideo(final PangolinSDKVideo pangolinSDKVideo) {
    }
    public void initGroMoreVideo(final PangolinSDKVideo pangolinSDKVideo) {
        this.runMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    public void initPangolinSD_video(final PangolinSDKVideo pangolinSDKVideo) {
        this.runMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Read by checkCallOk; set true by startUp's success branch or by non-normal nativeInit, and
     * false when native init fails.
     */
    private boolean initSuccess = false;

    private int allNeedUpdateSize = 0;

    private int lengths = 0;
    public boolean toDown = false;

    //  获取到appIds  oaid等参数资源
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        // Stores the identifiers from MiitHelper in HuoApplication; the Kuaishou OAID proxy reads
        // them from there only when it is asked, so a later arrival is still picked up.
        @Override
        public void OnIdsAvalid(String ids) {
            Log.e("++++++ids: ", ids);
            HuoApplication.setOaid(ids);
        }
    };

    private void initApplicationAction(Activity act) {
        MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
        miitHelper.getDeviceIds(act);
    }

    private boolean isInitBaidu;
    //百度SDK 初始化

    public void iniBaiduSDK(Context context,long bdAppId,String bdAppChannelId){
        // The init flag is set synchronously here, so every later login, payment and role event is
        // also logged to BaiduAction.
        BaiduAction.setPrintLog(true);
        BaiduAction.init(context, bdAppId ,bdAppChannelId);
        BaiduAction.setActivateInterval(context, 7);
        BaiduAction.setPrivacyStatus(1);
        isInitBaidu = true;
        this.runMainThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }



    private boolean isInitKuaiShou;



    //快手init
    public void initKuaiShouSDK(Activity act, String appID,  String appName,String ksAppChannelId){

        // TurboAgent is initialized inside a posted Runnable and the flag is set there too, so
        // Kuaishou events raised before that Runnable runs (including initSdk's activation call)
        // are not reported.
        this.runMainThread(new Runnable() {
            @Override
            public void run() {
                TurboAgent.init(TurboConfig.TurboConfigBuilder.create(act)
                        .setAppId(appID)
                        .setAppName(appName)
                        .setAppChannel(ksAppChannelId)
                        .setOAIDProxy(new OAIDProxy() {
                            @Override
                            public String getOAID() {
                                return HuoApplication.getOaid();
                            }
                        })
                        .setEnableDebug(true)
                        .build());
                Log.i("TurboAgent initsdk",HuoApplication.getOaid());
                isInitKuaiShou = true;
            }
        });


    }
//      游戏参数初始化


    public void initSdk(final Activity act, final OnInitSdkListener onInitSdkListener) {
        // Tencent auth and the device-id lookup run before the re-entry guard, so they repeat on
        // every call, even while an init is already in progress.
        TencentRichAuth.tencentRichAuthInit(act);
        initApplicationAction(act);
        Log.i("print","InnerSdkManager initsdk");

        if (initializing) {
            System.out.println("ddm_huosu_sdk 已在初始化防止重复调用");
            return;
        }
        initializing = true;
        this.mActivity = act;
        this.onInitSdkListener = onInitSdkListener;

        // Reports activation only if initKuaiShouSDK ran earlier and its posted Runnable has
        // already set the flag.
        if(isInitKuaiShou){
            runMainThread(new Runnable() {
                @Override
                public void run() {

                    TurboAgent.onAppActive();//激活标识,上报一次激活事件
                }
            });
        }
        //游戏发版本传递数据
        final InstallCallback callback = new InstallCallback() {
            @Override
            public void onInstall(AppData appData) {
                if (appData != null) {
                    Log.d("ZenroTor_Trace", "=======paramsData=======" + appData.toString());
                    String paramData = appData.getParamsData();
                    if (!TextUtils.isEmpty(paramData)) {
                        String[] args = paramData.split("=");
                        if (args.length > 1) {

                            if (args[0].equals("ddm")) {
                                final String ddm = args[1];
                                InnerSdkManager.getInstance().setDdm(ddm);

                            } else if (args[0].equals("uid")) {
                                final String uid = args[1];
                                Log.d("ZenroTor_Trace", "=======paramsData=======uid" + uid);

                                NetworkApi.getInstance().queryUser(uid).enqueue(new BaseServerCallback<User>() {
                                    @Override
                                    public void onSuccess(User user, String msg) {
                                        if (!TextUtils.isEmpty(user.username)) {
                                            InnerSdkManager.getInstance().setUid(uid);

                                            // An existing entry is deleted and saved again, so the
                                            // stored record always carries the newly fetched
                                            // password and token.
                                            if (!UserLoginInfoDao.getInstance(Utils.getApp()).contains(user.username)) {
                                                UserLoginInfoDao.getInstance(Utils.getApp()).save(user.username, user.password, user.fast_login_token);
                                            } else {
                                                UserLoginInfoDao.getInstance(Utils.getApp()).delete(user.username);
                                                UserLoginInfoDao.getInstance(Utils.getApp()).save(user.username, user.password, user.fast_login_token);
                                            }
                                        }
                                    }
                                });
                            }
                        }

                    } else {
                        InnerSdkManager.getInstance().setDdm("");
                        InnerSdkManager.getInstance().setUid("");
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.d("zenrotor", "Get install trace info error. code=" + code + ",msg=" + msg);

            }
        };
        //调用这里获取游戏包数据
        InstallTracer.getInstallData(callback);
        // masterInit runs without waiting for the install callback, so ddm and uid may still
        // arrive after init has started.
        PhoneInfoMap.getInstance().getPhoneInfo();
        masterInit();
    }


    public void masterInit() {

        // The exception handler is registered before native init starts, and nativeInit(false)
        // marks the first pass of the startup toggle.
        HuoUnionApplicationExceptionHandler.getInstance().init();
        //初始化so库
        nativeInit(false);

    }

    /**
     * Holder class whose static field builds the singleton on first access.
     */
    public static class SingletonHolder {
        public static final InnerSdkManager instance = new InnerSdkManager();
    }

    private InnerSdkManager() {
    }

    //退出登录 状态  自己游戏处理来处理登录
    public void logoutExecute(final int type) {
        // Always clears login_show first. A token-invalid logout clears the token and reports
        // success locally with no request, and uid is left unchanged. Otherwise the server logout
        // decides, and only its success clears the token, toolbar and uid before notifying the
        // game and closing EVENT_LOGOUT.
        loginCancel();
        if (type == TYPE_TOKEN_INVALID) {
            TokenManager.clear();
            logoutSuccess(type, "200", "退出成功");
            return;
        }
        NetworkApi.getInstance().logout().
                enqueue(new BaseServerCallback<Notice>() {
                    @Override
                    protected void onError(int retCode, String retMsg) {
                        InnerSdkManager.getInstance().logoutError(type, retCode + "", retMsg);
                        EventManager.getInstance().endEvent(EventManager.EVENT_LOGOUT, false, "code="+retCode+"_msg="+retMsg);
                    }

                    @Override
                    public void onSuccess(Notice data, String msg) {
                        TokenManager.clear();
                        InnerSdkManager.getInstance().removeFloatView();
                        InnerSdkManager.getInstance().setUid("");
                        InnerSdkManager.getInstance().logoutSuccess(type, "200", "退出成功");
                        EventManager.getInstance().endEvent(EventManager.EVENT_LOGOUT, true, null);
                    }
                });

    }

    /**
     * Requires a successful init. TapLoginHelper.logout runs right after the request is queued,
     * without waiting for the server's answer, so the TapTap session ends even if the server
     * logout fails.
     */
    public void logout() {
        if (!checkCallOk(true)) return;

        EventManager.getInstance().startEvent(EventManager.EVENT_LOGOUT, null);
        SdkConfig.HAS_CAN_FLAG = false;

        InnerSdkManager.getInstance().logoutExecute(InnerSdkManager.TYPE_NORMAL_LOGOUT);
        TapLoginHelper.logout();

    }

    /**
     * 注销并发送重新加载事件
     */
    public void reload() {
        // Logs out, drops the toolbar and posts ReloadEvent on EventBus's default bus, all in one
        // main-thread Runnable; the logout request itself is still pending when the event is
        // posted.
        runMainThread(new Runnable() {
            @Override
            public void run() {

                InnerSdkManager.getInstance().logout();
                removeFloatView();

                org.greenrobot.eventbus.EventBus.getDefault().post(new ReloadEvent());
            }
        });
    }


    public void exitGame() {
    }


    private boolean isInitGDT, isInitHeadline;

    /**
     * 上报角色信息
     *
     * @param roleInfoJson
     */

    public void setRole(final String roleInfoJson) {
        // Requires init success and a network connection, but neither failure calls submitFail, so
        // the game gets no callback in those cases. Online time is the time since init success,
        // e.g. init at 1,000,000 ms and a report at 1,060,000 ms gives 60000. The serialized role
        // is kept in SdkConstant before the upload starts.
        if (!checkCallOk(true)) return;

        if (!NetworkUtils.isConnected()) {
            Toast.makeText(mActivity, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        Gson gson = new Gson();
        RoleInfo roleInfo = null;
        try {
            roleInfo = gson.fromJson(roleInfoJson, RoleInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (roleInfo == null) {
            submitFail("角色信息错误");
            return;
        }
        long loginPeriod = System.currentTimeMillis() - loginTime;
        roleInfo.setOnlineTime(loginPeriod);

        SdkConstant.GAME_ROLE_INFO_JSON = gson.toJson(roleInfo);

        final RoleInfo finalRoleInfo = roleInfo;


        NetworkApi.getInstance().upRole(roleInfo).enqueue(new BaseServerCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                submitSuccess();

                // After a successful upload, event 2 is reported to Kuaishou and Baidu as role
                // creation and event 3 as a level-up; other event values only trigger
                // submitSuccess.
                if (isInitKuaiShou) {
                    if (finalRoleInfo.getEvent() == 2) {
                        TurboAgent.onGameCreateRole(finalRoleInfo.getRole_name());
                    } else if (finalRoleInfo.getEvent() == 3) {
                        TurboAgent.onGameUpgradeRole(finalRoleInfo.getRole_level());
                    }
                }
                if(isInitBaidu){
                    if (finalRoleInfo.getEvent() == 2) {
                        BaiduAction.logAction("CREATE_ROLE");
                    } else if (finalRoleInfo.getEvent() == 3) {
                        BaiduAction.logAction("UPGRADE");

                    }

                }
            }

            @Override
            public void onError(int retCode, String retMsg) {
                submitFail(retMsg);
            }
        });
    }


    public void submitSuccess() {
        if (submitRoleInfoCallBack != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    submitRoleInfoCallBack.submitSuccess();
                }
            });
        }
    }

    public void submitFail(final String msg) {
        if (submitRoleInfoCallBack != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    submitRoleInfoCallBack.submitFail(msg);
                }
            });


        }
    }

    private long loginTime = 0;

    /**
     * Saves the token in both TokenManager and SdkConstant, replaces any stored credentials for a
     * non-empty username, keeps float and notice settings, and tags TapDB with the member id. auth
     * then decides whether a real-name page comes before the game is told.
     */
    public void sdkloginSuccess(String username, String password, String fUid, User user, BaseServerCallback callback) {
        this.user = user;

        TokenManager.save(this.user.user_token);
        SdkConstant.userToken = this.user.user_token;

        if (!TextUtils.isEmpty(username)) {

            if (!UserLoginInfoDao.getInstance(Utils.getApp()).contains(username)) {
                UserLoginInfoDao.getInstance(Utils.getApp()).save(username ,password ,fUid);
            } else {
                UserLoginInfoDao.getInstance(Utils.getApp()).delete(username);
                UserLoginInfoDao.getInstance(Utils.getApp()).save(username ,password ,fUid);
            }
        }
        setUsername(username);

        setFloatInfo(this.user.float_point);
        setNotice(this.user.notice);

        TapDB.setUser(this.user.mem_id);

        auth(callback);
    }
    /**
     * Second step after the real-name page. It attaches the returned auth info to the user kept by
     * the first overload, so that user must exist, and then finishes the login.
     */
    public void sdkloginSuccess(InnerAuthInfo auth_info ,BaseServerCallback callback){
        user.auth_info = auth_info;
        notifyGameLoginResult(callback);

    }

    /**
     * With auth info present, a non-empty URL and a status other than 2, it opens the web page,
     * which cannot be closed with back, and answers the callback with nulls; the game's login
     * listener is told only later through notifyGameLoginResult. Otherwise it finishes the login
     * at once.
     */
    private void auth(BaseServerCallback callback) {
        if (user.auth_info != null && !TextUtils.isEmpty(user.url) && user.auth_info.getStatus() != 2) {
            Intent auth = new Intent(mActivity, FloatMenuWebActivity.class);
            auth.putExtra("url", user.url);
            auth.putExtra("forbid_back_close", true);
            mActivity.startActivity(auth);

            callback.onSuccess(null,null);
        } else {
            notifyGameLoginResult(callback);
        }
    }
    /**
     * Builds the game's login result from the current user, with empty nickname and avatar. It
     * sets isAuthentication only for auth status 2, then starts the anti-addiction check through
     * loginSuccess and closes EVENT_LOGIN with the member id and token, handing over the caller's
     * callback.
     */
    private void notifyGameLoginResult(BaseServerCallback callback) {
        LogincallBack logincallBack = new LogincallBack(user.mem_id, user.uid, user.cp_user_token);
        logincallBack.ddm = InnerSdkManager.getInstance().getDdm();
        logincallBack.uuid = user.uuid;
        logincallBack.nickName = "";
        logincallBack.avatarUrl="";
        mas_memid=user.mem_id;
        if (user.auth_info!=null){
            logincallBack.authInfo.isAuthentication=user.auth_info.getStatus()==2;
            logincallBack.authInfo.realname= user.auth_info.getRealName();
            logincallBack.authInfo.idNumber= user.auth_info.getId_card();
            logincallBack.authInfo.birthday= user.auth_info.getBirthday();
        }
        loginSuccess(logincallBack);
        EventManager.getInstance().endEvent(EventManager.EVENT_LOGIN, true, new Gson().toJson(new Mem(user.mem_id, user.user_token)), callback);
    }
    /**
     * Overwrites mem_id and token on the existing user object, so a prior sdkloginSuccess is
     * required, and then runs the same auth step.
     */
    public void selectAccountLoginSuccess(String mem_id, String user_token, BaseServerCallback callback) {
        LogUtils.i("selectAccountLogin_before_mem_id",user.mem_id );
        LogUtils.i("selectAccountLogin_before_user_token","***");
        user.mem_id = mem_id;
        user.user_token = user_token;
        LogUtils.i("selectAccountLogin_after_mem_id",mem_id );
        LogUtils.i("selectAccountLogin_after_user_token","***");


        TokenManager.save(user.user_token);
        SdkConstant.userToken = user.user_token;
        auth(callback);
    }

    /**
     * Builds a fresh User from the TapTap profile, with the open id used as both uid and mem_id.
     * The result is kept in tapLoginCallBack and not passed to onLoginListener here. The floating
     * toolbar appears after 500 ms.
     */
    public void taploginSuccess(final Profile profile) {
        this.user = new User();
        this.user.cp_user_token = "";
        this.user.uid = profile.getOpenid();
        this.user.mem_id = profile.getOpenid();
        this.user.uuid = profile.getUnionid();
        this.user.nickName = profile.getName();
        this.user.avatarUrl = profile.getAvatar();

        LogincallBack logincallBack = new LogincallBack(this.user.mem_id, this.user.uid, this.user.cp_user_token);
        logincallBack.nickName=this.user.nickName;
        logincallBack.avatarUrl=this.user.avatarUrl;
        logincallBack.uuid=this.user.uuid;
        TapDB.setUser(this.user.mem_id);
        tapLoginCallBack=logincallBack;
        Log.i("tapTapAccessToken","access token received");
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("float", "show");
                showFloatView();
            }
        }, 500);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    public void share(final String msg) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Intent action = new Intent(mActivity, SelectShareTypeActivity.class);
                action.putExtra("msgText", msg);
                mActivity.startActivity(action);
            }
        });
    }

    public void shareToTap(String appId, String title, String contents, String groupId) {
        new ShareBuilder().setTitle(title).setContents(contents).setAppId(appId).setGroupLabelId(groupId).build().share(mActivity);
    }

    public void showExitDialog(Activity activity, String msg, OnDialogListener listener) {
        DialogUtils.showExitDialog(activity, msg, listener);
    }

    /**
     * Joined with a comma; getMasterUP returns "user,pwd" until this has been called with values
     * that give a non-empty string.
     */
    public void setMasterUP(String user, String pwd) {
        masterUP = user + "," + pwd;
    }

    public String getMasterUP() {
        if (!TextUtils.isEmpty(masterUP)) {
            return masterUP;
        }
        return  "user,pwd";
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public Notice getNotice() {
        return notice;
    }

    public void setFloatInfo(FloatInfo floatInfo) {
        this.floatInfo = floatInfo;
    }

    public FloatInfo getFloatInfo() {
        return floatInfo;
    }


    /**
     * Clears pending mainHandler work, the toolbar and dialogs, then System.exit(0) ends the
     * process, so nothing placed after it would run.
     */
    @NotProguard
    public void recycle() {
        mainHandler.removeCallbacksAndMessages(null);
        removeFloatView();
        DialogUtils.onDestroy();
        System.exit(0);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFloatInitXY(int x, int y) {
        this.floatInitX = x;
        this.floatInitY = y;
    }

    /**
     * Delays 500 ms before showing the toolbar; calls made in quick succession each queue their
     * own showFloatView, and each one replaces the previous toolbar.
     */
    public void showSDKFloatView() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("float", "show");
                showFloatView();
            }
        }, 500);
    }

    /**
     * Recycles any existing toolbar first, so at most one is attached, and then refreshes the
     * badges through showRed, which reads user.uuid, so a user must be logged in.
     */
    public void showFloatView() {
        if (mActivity == null) {
            return;
        }
        if (toolBar != null) {
            toolBar.recycle();
            toolBar = null;
        }
        toolBar = new ToolBar(mActivity, 1);
        toolBar.setOnToolBarUserCenterListener(this);
        toolBar.show();
        showRed();
    }
    /**
     * Safe to call repeatedly only in the sense that a null toolBar is skipped; it does nothing
     * before initSdk sets mActivity.
     */
    public void removeFloatView() {
        if (mActivity == null) {
            return;
        }
        if (toolBar != null) {
            toolBar.recycle();
            toolBar = null;
        }
    }

    @Override
    public void onUserCenter() {
        Log.e("ZZZ","inner-----点击用户中心！！！");
        String url = NetworkApi.getInstance().getFloatApi();

        Intent intent = new Intent(mActivity, FloatMenuWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("forbid_back_close", true);
        mActivity.startActivity(intent);
        if (toolBar != null) toolBar.setWSIMTips(false);

    }

    public void showBanner(final Activity activity) {

        this.runMainThread(new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    /**
     * Ignored unless the headline SDK was initialized; the map is wrapped in a JSONObject and sent
     * as AppLog header info.
     */
    public void setCustomAttribute(HashMap<String, Object> customData) {
        if (isInitHeadline) {
            AppLog.setHeaderInfo(new JSONObject(customData));
        }
    }
    public void getoaid(final String oaid){
    }

    /**
     * Fire-and-forget report: both callbacks are empty, so the caller never learns the outcome.
     */
    public void tt_report(String memId, String type, String orderId, float amount) {
        NetworkApi.getInstance().ttReport(memId, type, orderId, amount).enqueue(new BaseServerCallback() {
            @Override
            protected void onError(int retCode, String retMsg) {
            }

            @Override
            public void onSuccess(Object data, String msg) {
            }
        });
    }

    /**
     * Lifecycle hooks for the host activity: pause flushes AppLog and tells Kuaishou the page
     * paused; resume collapses the toolbar and tracks the activity, each call guarded by its SDK's
     * init flag.
     */
    public void onPause(){
        if(isInitHeadline){
            AppLog.flush();
        }
        if(isInitKuaiShou){
            TurboAgent.onPagePause(mActivity);
        }
    }

    public void onResume(){
        if(toolBar!=null){
            toolBar.collapse();
        }
        if(isInitHeadline){
            AppLog.trackActivity(mActivity);
        }
        if(isInitKuaiShou){
            TurboAgent.onPageResume(mActivity);
        }
    }

    /**
     * Takes effect only for a native init that has not yet succeeded, so it must be called before
     * initSdk to change the init path.
     */
    public void setNormal(boolean isNormal) {
        this.isNormal = isNormal;
    }
}
