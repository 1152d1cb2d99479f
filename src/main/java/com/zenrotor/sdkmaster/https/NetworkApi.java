/*
 * Builds one shared Retrofit client for the SDK server and wraps each server endpoint in a method
 * that builds a form parameter map and returns a Call that has not yet run. Most methods start
 * from the device's common parameters from PhoneInfoMap, then add their own fields, either one by
 * one or by flattening model objects through mergeParam. The messaging, anti-addiction and
 * unclaimed-coupon calls send only their own fields. The client's base URL comes from getServerUrl
 * when the singleton is first created and is also written to shared preferences. Callers decide
 * when, and on which thread, to execute or enqueue each returned Call.
 */
package com.zenrotor.sdkmaster.https;

import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.game.sdk.SdkNativeConstant;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkmaster.model.Event;
import com.zenrotor.sdkmaster.model.FinalPayPageResultBean;
import com.zenrotor.sdkmaster.model.ZenroTorStartUp;
import com.zenrotor.sdkmaster.model.JuanList;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.Notice;
import com.zenrotor.sdkmaster.model.Oauth;
import com.zenrotor.sdkmaster.model.Order;
import com.zenrotor.sdkmaster.model.OrderInfo;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.QueryOrder;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.utils.JsonHolder;
import com.zenrotor.sdkmaster.utils.MapUtil;
import com.zenrotor.sdkmaster.utils.PhoneInfoMap;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Call;
import retrofit2.Retrofit;

import java.util.Map;
import java.util.TreeMap;

/**
 * 网络API
 */
public class NetworkApi {

    /**
     * Preference file name and key under which the constructor records the base URL the client was
     * built with.
     */
    private static final String SP_PLUGIN_UPDATE_API = "SP_PLUGIN_UPDATE_API";
    private static final String KEY_PLUGIN_UPDATE_API = "KEY_PLUGIN_UPDATE_API";

    /**
     * 用户隐私协议
     */
    public String userPrivacyApi() {
        // Fixed absolute address that does not depend on getServerUrl, so it does not follow the
        // configured server host; the same holds for userAgreementApi.
        return "https://app.example/g1/yinsi15";
    }

    /**
     * 用户协议
     */
    public String userAgreementApi() {
        return "https://app.example/g1/yinsi14";
    }

    /**
     * The nested holder class is initialized, and the single NetworkApi built, only on the first
     * getInstance call. JVM class initialization runs that construction once, even when callers
     * arrive concurrently.
     */
    private static class SingletonHolder {
        private static NetworkApi instance = new NetworkApi();
    }

    /**
     * 获取NetworkApi实例
     */
    public static NetworkApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Retrofit proxy created once in the constructor; every endpoint method delegates to it, so
     * all requests share the same HTTP client and Gson parser.
     */
    private final ServerService serverService;

    private NetworkApi() {
        // Retrofit's baseUrl throws IllegalArgumentException unless the URL path ends with "/", so
        // SERVER_HOST plus SERVER_PATH must form such a URL or the singleton cannot be created.
        String serverUrl = getServerUrl();
        Log.i("serverUrlserverUrl", serverUrl);
        serverService = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .client(HttpClientUtils.getInstance().getHttpClient())
                .addConverterFactory(GsonConverterFactory.create(JsonHolder.getInstance().getJsonParser()))
                .build()
                .create(ServerService.class);

        // Persists the base URL used for the client into the preference file named above; the
        // trailing true is SPUtils' commit flag.
        SPUtils.getInstance(SP_PLUGIN_UPDATE_API).put(KEY_PLUGIN_UPDATE_API, serverUrl, true);
    }


    /**
     * Common device parameters go in first, then each model's fields through MapUtil.format in
     * argument order. Because putAll overwrites, a key present in two sources takes the value from
     * the later one. For example, in regm(sms, mem) a key that mem produces replaces the same key
     * from sms or from the common parameters. A null varargs array adds nothing, while a null
     * element is passed to MapUtil.format as is.
     */
    private Map<String, String> mergeParam(Object... models) {
        // TreeMap orders entries by key, so the encoded form body lists fields alphabetically
        // whatever order they were added in.
        Map<String, String> param = new TreeMap<>();
        // 添加公共参数
        param.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // 实体类转map，合并
        if (models != null) {
            for (Object model : models) {
                param.putAll(MapUtil.format(model));
            }
        }
        return param;
    }

    /**
     * 获取插件列表
     */
    public Call<Result<String>> getPluginList() {
        Log.d("onResponse", "getPluginList");
        // Passes the common-parameter map straight to the service without adding any call-specific
        // field.
        return serverService.getPluginList(PhoneInfoMap.getInstance().getPhoneInfo());
    }

    /**
     * 在线log
     */
    public Call<Result<Object>> onlineLog() {
        Log.d("onResponse", "onlineLog");
        return serverService.onlineLog(PhoneInfoMap.getInstance().getPhoneInfo());
    }

    /**
     * sdk上报数据、加速数据
     */
    public Call<Result<ZenroTorStartUp>> startUp(int sp_count) {
        Log.d("onResponse", "startUp");
        // sp_count travels as a separate open_cnt form field next to the common parameters.
        return serverService.startup(PhoneInfoMap.getInstance().getPhoneInfo(), sp_count);
    }

    /***
     * AdReward
     */
    public Call<Result> adReward(String extra) {
        Map<String, String> param = new TreeMap<>();
        // 添加公共参数
        param.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // extra is the only call-specific field; unlike most methods here, this one writes no log
        // line.
        param.put("extra", extra);

        return serverService.adReward(param);
    }



    /**
     * 错误日志上传
     */
    public Call<Result<Object>> uploadErrorLog(String msg) {
        Log.d("onResponse", "uploadErrorLog");
        Map<String, String> param = new TreeMap<>();
        // 添加公共参数
        param.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // crash-active is always sent with the fixed value activity; only crash-msg varies between
        // reports.
        param.put("crash-active", "activity");
        param.put("crash-msg", msg);
        return serverService.uploadErrorLog(param);
    }

    /**
     * 服务器字事件上报数据、加速数据
     */
    public Call<Result<Object>> event(Event event) {
        Log.d("onResponse", "event");
        Map<String, String> param = new TreeMap<>();
        // 添加公共参数
        param.putAll(PhoneInfoMap.getInstance().getEventInfo(event));

        return serverService.event(param);
    }

    /**
     * 发送验证码
     */
    public Call<Result> send(Sms sms) {
        Log.d("onResponse", "send");
        return serverService.send(mergeParam(sms));
    }

    /**
     * 手机注册
     */
    public Call<Result<User>> regm(Sms sms, Mem mem) {
        Log.d("onResponse", "regm");
        // mem is merged after sms, so for a key both models produce, mem's value is sent.
        return serverService.regm(mergeParam(sms, mem));
    }

    /**
     * 游客注册
     */
    public Call<Result<User>> reGone() {
        Log.d("onResponse", "reGone");
        // Guest registration sends only the common parameters, with no account data.
        return serverService.reGone(PhoneInfoMap.getInstance().getPhoneInfo());
    }

    /**
     * 用户名注册
     */
    public Call<Result<User>> reg(Mem mem) {
        Log.d("onResponse", "reg");
        return serverService.reg(mergeParam(mem));
    }

    /**
     * 手机登录
     */
    public Call<Result<User>> loginm(Sms sms) {
        Log.d("onResponse", "loginm");
        return serverService.loginm(mergeParam(sms));
    }

    /**
     * 用户名登录
     */
    public Call<Result<User>> login(Mem mem) {
        Log.d("onResponse", "login");
        return serverService.login(mergeParam(mem));
    }

    /**
     * 三方登录
     */
    public Call<Result<User>> loginOauth(Oauth oauth) {
        Log.d("onResponse", "loginOauth");
        return serverService.loginOauth(mergeParam(oauth));
    }

    /**
     * 绑定手机
     */
    public Call<Result<User>> bindMobile(String token, String mobile, String code) {
        Map<String, String> param = new TreeMap<>();
        // 添加公共参数
        param.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // If token, mobile or code is null, Retrofit rejects the field map with
        // IllegalArgumentException when the Call builds its request, not here.
        param.put("token", token);
        param.put("mobile", mobile);
        param.put("code", code);
        return serverService.bindMobile(param);
    }

    /**
     * 登出
     */
    public Call<Result<Notice>> logout() {
        Log.d("onResponse", "logout");
        return serverService.logout(PhoneInfoMap.getInstance().getPhoneInfo());
    }

    /**
     * 调用待支付订单
     */
    public Call<Result<OrderInfo>> preorder(Order order, RoleInfo roleInfo) {
        Log.d("onResponse", "preorder");
        // roleInfo is merged last, so its fields override equal keys from order and from the
        // common parameters.
        return serverService.preorder(mergeParam(order, roleInfo));
    }

    /**
     * 快速登录
     */
    public Call<Result<User>> quicklogin(String name, String pass) {
        Log.d("onResponse", "quicklogin");
        Map<String, String> param = new TreeMap<>();
        // 添加公共参数
        param.putAll(PhoneInfoMap.getInstance().getPhoneInfo());

        // Dash-prefixed keys such as fast-username are sent verbatim as form field names.
        param.put("fast-username", name);
        param.put("fast-fast_login_token", pass);
        return serverService.quicklogin(param);
    }

    /**
     * 更新角色
     */
    public Call<Result> upRole(RoleInfo roleInfo) {
        Log.d("onResponse", "upRole");
        return serverService.upRole(mergeParam(roleInfo));
    }

    /**
     * 获取定制参数
     */
    public Call<Result<ZenroTorStartUp>> getoaid(String oaid) {
        Log.d("onResponse", "getoaid");
        // The oaid argument is handed to getPhoneInfo(oaid) rather than being added here as its
        // own field.
        return serverService.getoaid(PhoneInfoMap.getInstance().getPhoneInfo(oaid));
    }

    /***
     *今日头条上报
     */
    public Call<Result> ttReport(String memId, String type, String orderId, float money) {
        Log.d("onResponse", "ttReport");
        Map<String, String> param = new TreeMap<>();

        // 添加公共参数
        param.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // This put comes after the common parameters, so an app_id among them is replaced by
        // SdkNativeConstant.APP_ID.
        param.put("app_id", SdkNativeConstant.APP_ID);
        param.put("mem_id", memId);
        param.put("type", type);
        param.put("order_id", orderId);
        // money is sent as float's string form, so 6f becomes "6.0" and 0.1f becomes "0.1".
        param.put("money", "" + money);
        param.put("extra", "aaa");
        // Logs the full outgoing map, including mem_id and order_id.
        Log.d("ttReport", String.valueOf(param));
        return serverService.ttReport(param);
    }

    /**
     * 防沉迷检测
     */
    public Call<Result> checkAnti(String uid) {
        Log.d("onResponse", "checkAnti");
        Map<String, String> param = new TreeMap<>();

        // Only uid is sent; unlike the login calls, no common device parameters are added.
        param.put("uid", uid);
        return serverService.checkAnti(param);
    }

    /***
     *绑定webSocket
     */
    public Call<Result> bindWS(String memId, String clientId) {
        Log.d("onResponse", "bindWS");
        Map<String, String> param = new TreeMap<>();

        // bindWS, getMsgWS, get_unread and get_uncoupon send no common parameters; here type is
        // always member.
        param.put("app_id", SdkNativeConstant.APP_ID);
        param.put("mem_id", memId);
        param.put("client_id", clientId);
        param.put("type", "member");
        return serverService.bindWS(param);
    }

    /***
     *查询私信
     */
    public Call<Result> getMsgWS(String memId) {
        Log.d("onResponse", "getMsgWS");
        Map<String, String> param = new TreeMap<>();

        param.put("app_id", SdkNativeConstant.APP_ID);
        param.put("mem_id", memId);
        return serverService.getMsgWS(param);
    }

    /***
     *查找私信
     */
    public Call<Result> get_unread(String memId) {
        Log.d("onResponse", "get_unread");
        Map<String, String> param = new TreeMap<>();

        // The member id goes under the key uuid, not mem_id as in getMsgWS.
        param.put("uuid", memId);
        param.put("app_id", SdkNativeConstant.APP_ID);
        return serverService.get_unread(param);
    }

    /***
     *查找优惠券
     */
    public Call<Result> get_uncoupon(String memId) {
        Log.d("onResponse", "get_uncoupon");
        Map<String, String> param = new TreeMap<>();

        param.put("uuid", memId);
        param.put("app_id", SdkNativeConstant.APP_ID);
        return serverService.get_uncoupon(param);
    }

    /**
     * 查询用户信息
     */
    public Call<Result<User>> queryUser(String username) {
        Log.d("onResponse", "queryUser");
        Map<String, String> param = new TreeMap<>();

        // 添加公共参数
        param.putAll(PhoneInfoMap.getInstance().getPhoneInfo());

        // The username argument is sent under the key uid.
        param.put("uid", username);
        return serverService.queryUser(param);
    }

    /**
     * 获取悬浮窗地址
     */
    public String getFloatApi() {
        // Page URLs are built by plain concatenation onto getServerUrl, so each relative path
        // relies on the base ending in "/"; these strings are not requested through Retrofit.
        return getServerUrl() + "cfloat/index.html";
    }

    /**
     * 获取协议地址
     */
    public String getAgreementApi() {
        return getServerUrl() + "app/reg/agreement";
    }

    /**
     * 获取忘记密码地址
     */
    public String getForgetPwdApi() {
        return getServerUrl() + "wap/forgetpwd/index";
    }

    /**
     * 获取服务器地址
     */
    public String getServerUrl() {

        // Recomputed from two constants on every call, while the Retrofit client keeps the value
        // read during construction.
        return SdkNativeConstant.SERVER_HOST + SdkNativeConstant.SERVER_PATH;
    }

    /*** 一键登录接口 */
    public Call<Result<User>> txyunLogin(String txToken, String carrier) {
        Map<String, String> param = new TreeMap<>();
        // 添加公共参数
        param.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // txToken and carrier are added under their own names on top of the common parameters.
        param.put("txToken", txToken);
        param.put("carrier", carrier);
        return serverService.txyunLogin(param);
    }

    /*** 一键登录接口 */
    public Call<Result<User>> aliyunLogin(String aliToken) {
        Map<String, String> param = new TreeMap<>();
        // 添加公共参数
        param.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        param.put("aliToken", aliToken);
        return serverService.aliyunLogin(param);
    }

    /*** 查询订单接口 */
    public Call<Result<QueryOrder>> queryOrder(String order_id) {
        Map<String, String> param = new TreeMap<>();
        // 添加公共参数
        param.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // The order id uses the key order-order_id, the same key that payPage and payPageResult
        // send.
        param.put("order-order_id", order_id);

        return serverService.queryOrder(param);
    }

    /*** 支付页接口 */
    public Call<Result<PayPageResultBean>> payPage(String order_id, String payToken) {
        Map<String, String> param = new TreeMap<>();
        // 添加公共参数
        param.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        param.put("order-order_id", order_id);
        param.put("pay_token", payToken);


        return serverService.getPayPageData(param);
    }

    /*** 支付结果接口 */
    public Call<Result<FinalPayPageResultBean>> payPageResult(String order_id, String payToken, String payWay, boolean hasPTB, String cpid) {
        Map<String, String> param = new TreeMap<>();
        // 添加公共参数
        param.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        param.put("order-order_id", order_id);
        param.put("pay_token", payToken);
        param.put("payway", payWay);
        // hasPTB true sends has_ptb=2 and false sends has_ptb=1.
        param.put("has_ptb", hasPTB ? "2" : "1");
        // cpid is sent under the key cp_id.
        param.put("cp_id", cpid);
        return serverService.payPageResult(param);
    }

    /*** 获取代金券 */
    public Call<Result<JuanList>> queryJuanDetails() {
        Map<String, String> param = new TreeMap<>();
        // 添加公共参数
        param.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // Sends just the common parameters; no filter or user field is added here.
        return serverService.queryJuanDetails(param);
    }


}
