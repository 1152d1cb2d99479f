/*
 * Adapts Retrofit's Callback to responses wrapped in Result and sends each outcome to one of two
 * subclass hooks. onSuccess gets data and msg when the body's code is 200 or 0. Transport
 * failures, non-2xx statuses and other codes go through dispatchError to onError. dispatchError
 * first shows msg as a short toast when showToast is on and the SDK's app context exists.
 */
package com.zenrotor.sdkmaster.https;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zenrotor.sdkmaster.inner.InnerSdkManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

/**
 * 从服务器获取信息的基类.
 */
public abstract class BaseServerCallback<T> implements Callback<Result<T>> {

    private static final int TOKEN_ERROR = 1002;//token失效

    private static final int INNER_ERROR = -1;//sdk内部错误

    private static final int SUCCESS_CODE = 200;// 成功

    /**
     * Defaults to true, so the no-argument constructor toasts every error that reaches
     * dispatchError.
     */
    private boolean showToast = true;

    public BaseServerCallback(boolean showToast) {
        this.showToast = showToast;
    }

    public BaseServerCallback() {
    }

    @Override
    public void onFailure(Call<Result<T>> call, Throwable t) {
        t.printStackTrace();

        // Both kinds of transport failure report INNER_ERROR (-1); only the message differs
        // between an IOException and any other Throwable.
        if (t instanceof IOException) {
            dispatchError(INNER_ERROR, "网络不给力哦，请检查网络设置");
        } else {
            dispatchError(INNER_ERROR, "服务器忙，请稍后重试");
        }

    }


    @Override
    public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {


        // isSuccessful means a status from 200 to 299; other statuses pass the HTTP code itself to
        // onError. A 2xx response with a null body calls neither hook.
        if (response.isSuccessful()) {
            Result<T> result = response.body();
            if (result != null) {
                try {
                    if (SUCCESS_CODE == result.code ||result.code==0) {
                        //1. 成功
                        onSuccess(result.data, result.msg);

                    } else {
                        //0. 有错误 统一提示
                        dispatchError(result.code, result.msg);
                    }

                } catch (Exception e) {
                    // This catch also receives exceptions thrown by the subclass's onSuccess or
                    // onError, and reports them as a format error with INNER_ERROR.
                    e.printStackTrace();
                    Log.d("onResponse222",result.code+":"+result.msg);
                    dispatchError(INNER_ERROR, "格式解析出错，请稍后重试");
                }
            }
        } else {
            dispatchError(response.code(), "服务器返回出错！");
        }
    }

    /**
     * sdk 内部分发默认处理
     *
     * @param errorCode
     * @param msg
     */
    private void dispatchError(int errorCode, String msg) {

        Context context = InnerSdkManager.getInstance().getAppContext();
        if (showToast && context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        onError(errorCode, msg);
    }

    //--------------------- 以下部分为 需要重写的方法

    /**
     * 业务逻辑错误返回
     *
     * @param errorCode
     * @param msg
     */
    protected void onError(int errorCode, String msg) {

    }

    /**
     * 成功回调
     *
     * @param data
     * @param msg
     */
    public abstract void onSuccess(T data, String msg);

    //---------------------------------------


    private int TYPE_SWITCH_ACCOUNT = 2;//切换账号
    private int TYPE_TOKEN_INVALID = 3;// Token失效
    private int TYPE_NORMAL_LOGOUT = 1;// 正常退出
}
