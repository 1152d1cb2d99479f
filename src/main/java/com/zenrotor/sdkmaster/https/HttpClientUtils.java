/*
 * Holds one shared OkHttp client and uses it to call several fixed server endpoints, passing each
 * result to a caller-supplied listener or to the SDK manager. The private constructor builds the
 * client once, with an offline check, request signing, a retry interceptor and 30-second timeouts.
 * Every request method builds a form POST, or a plain GET for the payment lookup, and enqueues it.
 * The callbacks then run on OkHttp's worker threads, so listeners are called off the main thread.
 * Most methods read the HTTP status or fields from the JSON body and choose the success or error
 * callback from them.
 */
package com.zenrotor.sdkmaster.https;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.zenrotor.gamesdk.HuoApplication;
import com.zenrotor.gamesdk.listener.OnAntiListener;
import com.zenrotor.gamesdk.listener.OnCSJErrorReportListener;
import com.zenrotor.gamesdk.listener.OnCSJRewardListener;
import com.zenrotor.gamesdk.listener.OnCheckUpDateListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.NotProguard;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.RetryIntercepter;
import com.zenrotor.sdkmaster.model.SignInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http 网络请求
 */
public class HttpClientUtils {

    /**
     * Built once in the private constructor and reused by every request method and by
     * getHttpClient, so all calls share its interceptors, timeouts and connection pool.
     */
    private OkHttpClient httpClient;
    /**
     * The constructor reads this only once, while the client is built. Changing it later through
     * setNetDebug or checkLogOpen changes what isNetDebug returns, but does not add or remove the
     * logging interceptor on the existing client.
     */
    private boolean netDebug = false;
    // 单例，线程安全
    private static class SingletonHolder {
        /**
         * The holder class is initialized only when getInstance is first called, so the client is
         * built lazily and only once.
         */
        private static HttpClientUtils instance = new HttpClientUtils();
    }

    public static HttpClientUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * When the ActivityUtils.isActivityExists check on the openlogapp package and activity passes, this sets netDebug,
     * passes true to LogUtils.getConfig().setLogSwitch and enables WebView debugging; otherwise it passes false.
     */
    private void checkLogOpen() {
        if (ActivityUtils.isActivityExists("com.zenrotor.openlogapp", "com.zenrotor.openlogapp.MainActivity")) {
            Log.e("zenrotorV8", "log is open!");
            LogUtils.getConfig().setLogSwitch(true);
            netDebug = true;

            // 开启webview调试
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } else {
            LogUtils.getConfig().setLogSwitch(false);
        }
    }

    private HttpClientUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 没网的拦截器
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // This interceptor is added first, so an offline request is rejected before the
                // signing and retry interceptors run.
                if (!NetworkUtils.isConnected()) {
                    throw new NoNetworkException();
                }
                return chain.proceed(chain.request());
            }
        });
        builder.addInterceptor(new SignInterceptor());
        // Application interceptors run in the order they are added, so the retry interceptor,
        // which gets 3, sees the request after SignInterceptor has processed it.
        builder.addInterceptor(new RetryIntercepter(3));

        // 如果网络debug get打印 post打印
        if (netDebug) {
            // When added, the body logger sits last among the interceptors and so logs the request
            // after signing.
            PostmanHttpLoggingInterceptor loggingInterceptor = new PostmanHttpLoggingInterceptor();
            loggingInterceptor.setLevel(PostmanHttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }

        // The connect, write and read timeouts are set separately, each to 30 seconds.
        httpClient = builder.connectTimeout(30, TimeUnit.SECONDS)// 连接超时
                .writeTimeout(30, TimeUnit.SECONDS)//写操作 超时时间
                .readTimeout(30, TimeUnit.SECONDS)// 读操作超时时间
                .build();
    }

    /**
     * 系统更新的网络控制
     * @param packageName
     * @param listener
     */
    @NotProguard
    public void checkUpdate(String packageName,OnCheckUpDateListener listener) {
        Log.i("extras_params == ",packageName);
        // POST 请求
        FormBody body = new FormBody.Builder().add("package_name", packageName).
                build();
        // 线上地址
        Request request = new Request.Builder()
                .url("https://api.gamehost.example/g1/xxversion")
                .post(body).build();

        // Both callbacks run on an OkHttp worker thread, so checkSuccess and checkError reach the
        // listener off the main thread.
        httpClient.newCall(request).enqueue (new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure and a bad response both end in the same checkError call,
                // with no argument to tell them apart.
                Log.i("errorReport","IOException"+e.toString());
                listener.checkError();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("errorReport",response.toString());
                // 返回的json 数据
                try {
                    String responseData = response.body().string();
                    int  code = response.code();
                    Log.i("pangolinSDKReward", responseData);

                    //将返回的数据数据保存在json对象中，实例化json对象
                    JSONObject jsonObject =  new JSONObject(responseData);
                    //输出json对象
                    Log.i("pangolin object",String.valueOf(jsonObject));

                    // Only HTTP 200 reports a version. Other codes and JSON errors, including a
                    // missing "version" key, call checkError.
                    if(code == 200 ){
                        listener.checkSuccess(jsonObject.getString("version"));
                    } else {
                        listener.checkError();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    listener.checkError();
                }
            }
        });
    }

    /**
     * 穿山甲广告错误上报
     * @param extras_params
     * @param listener
     */
    @NotProguard
    public void errorReport(String extras_params,OnCSJErrorReportListener listener) {
        // Sends extras_params unchanged as one form field to the ad error log endpoint.
        Log.i("extras_params == ",extras_params);
        // POST 请求
        FormBody body = new FormBody.Builder().add("extras_params", extras_params).
                build();
        // 线上地址
        Request request = new Request.Builder()
                .url("https://log.gamehost.example/public/index.php/index/test/guanggao_cuowu_log")
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // reportFailure is called only for transport failures.
                listener.reportFailure();
                Log.i("errorReport","IOException"+e.toString());

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("errorReport",response.toString());
                // 返回的json 数据
                String responseData = response.body().string();
                int  code = response.code();

                // Any status other than 200 calls neither reportSuccess nor reportFailure, so the
                // listener hears nothing for a rejected report.
                if(code == 200 ){
                    listener.reportSuccess();
                }
                Log.i("pangolinSDKReward", responseData);
            }
        });
    }
    /**
     * 穿山甲广告控制参数
     * @param extras_params
     * @param listener
     */
    @NotProguard
    public void pangolinSDKReward(String extras_params,OnCSJRewardListener listener) {

        // POST 请求
        FormBody body = new FormBody.Builder().add("extras_params", extras_params).
                build();
        // Same form body as errorReport, but the outcome goes to the reward listener.
        Request request = new Request.Builder()
                .url("")
                .post(body).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.rewardFailure();
                Log.i("getZhiFuBaoJianMian", "IOException" + e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("getZhiFuBaoJianMian", response.toString());
                // 返回的json 数据
                String responseData = response.body().string();
                int  code = response.code();

                // As in errorReport, a status other than 200 calls neither rewardSuccess nor
                // rewardFailure.
                if(code == 200 ){
                    listener.rewardSuccess();
                }
                Log.i("pangolinSDKReward", responseData);
            }
        });
    }
    /**
     * 获取智能防沉迷
     * @param
     */
    @NotProguard
    public void getAntiStatus(String uid, Context context, OnAntiListener antiListener) {
        Log.i("getAntiStatus","uid"+uid+"context"+context);
        // Sends only the uid. The context argument is logged but never sent.
        FormBody body = new FormBody.Builder().add("uid", uid).build();
        Request request = new Request.Builder()
                .url("https://api.gamehost.example/renzhen/checkLoginOk")
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("postPayHttp renzhen",e.toString());
                // A transport failure reports the code string "400" with the exception text, the
                // same as a parse failure in onResponse.
                antiListener.antiError("400",e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //这里返回完整的JSON数据
                String responseData = response.body().string();

                // The HTTP status is not checked here. Any response body that parses as JSON and
                // has code, msg and is_ok reaches antiSuccess, whatever the status code, and the
                // caller must read code and is_ok itself.
                try {
                    //将返回的数据数据保存在json对象中，实例化json对象
                    JSONObject jsonObject =  new JSONObject(responseData);
                    //输出json对象
                    Log.i("jsonObject",String.valueOf(jsonObject));
                    // 遍历返回的json对象中的元素
                    Log.i("code",jsonObject.getString("code"));
                    Log.i("msg",jsonObject.getString("msg"));
                    Log.i("is_ok",jsonObject.getString("is_ok"));
                    // getString throws if code, msg or is_ok is missing, and it turns numbers into
                    // strings. On a throw, antiError is called as for a network failure.
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    String is_ok = jsonObject.getString("is_ok");
                    antiListener.antiSuccess(code,msg,is_ok);
                }catch (JSONException e){
                    e.printStackTrace();
                    antiListener.antiError("400",e.toString());
                }
            }
        });
    }
    /**
     * 上报用户行为
     * @param
     */
    @NotProguard
    public void getHuosuActions(String action, String uid) {
        // The device ID sent to the server is the OAID kept by HuoApplication. productId,
        // report_child_typem and is_success are fixed, so only action and uid vary between calls.
        String oaid = HuoApplication.getOaid();
        FormBody body = new FormBody.Builder().add("productId", "6322").
                add("deviceId", oaid).add("report_type", action).
                add("report_child_typem", "0").
                add("is_success", "1").
                add("uid", uid).
                build();
        Log.i("postPayHttp3", body.toString());
        Request request = new Request.Builder()
                .url("https://api.gamehost.example/gameAdClick/getHuosuActions")
                .post(body)
                .build();
        // No listener is involved. The report is sent without waiting, and its result only shows
        // up in the log.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("postPayHttp",e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("postPayHttp",response.toString());
                // The body is never read here, so closing the response releases the connection for
                // reuse by the shared client.
                response.close();
            }
        });
    }

    /**
     * 调用获取免密或者是优惠的页面
     * @param customPayParam
     * @param listener
     */
    @NotProguard
    public void getZhiFuBaoJianMian(CustomPayParam customPayParam, OnPaymentListener listener) {

        // GET 请求
        // 线上地址
        Request request = new Request.Builder()
                .url("https://pay.gamehost.example/help/youhui")
                .build();

        // The request carries no parameters. customPayParam and listener are only passed on to
        // showPay once the lookup ends.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("getZhiFuBaoJianMian", "IOException" + e.toString());
                // zfbData is set before each showPay call in this method, so showPay reads the
                // value from this lookup and not one left over from an earlier call.
                InnerSdkManager.getInstance().zfbData = "";
                InnerSdkManager.getInstance().showPay(customPayParam, listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("getZhiFuBaoJianMian", response.toString());
                try{
                    String responseData = response.body().string();
                    //将返回的数据数据保存在json对象中，实例化json对象
                    JSONObject jsonObject =  new JSONObject(responseData);
                    //输出json对象
                    Log.i("getZhiFuBaoJianMian",responseData);
                    // A missing "data" key or malformed JSON throws, and the payment view is then
                    // shown as on a network failure.
                    String data = jsonObject.getString("data");
                    // The raw "data" string is stored unparsed for showPay to read.
                    InnerSdkManager.getInstance().zfbData = data;
                    InnerSdkManager.getInstance().showPay(customPayParam, listener);
                }catch (JSONException e){
                    e.printStackTrace();
                    InnerSdkManager.getInstance().zfbData = "";
                    InnerSdkManager.getInstance().showPay(customPayParam, listener);
                }

            }
        });
    }

    /**
     * Callers that build their own requests on this client get the same offline check, signing,
     * retry and timeouts.
     */
    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public boolean isNetDebug() {
        return netDebug;
    }

    public void setNetDebug(boolean netDebug) {
        this.netDebug = netDebug;
    }
}
