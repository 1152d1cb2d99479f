/*
 * Declares the server endpoints as a Retrofit interface. NetworkApi builds the implementation
 * once, and each of its wrapper methods fills in the parameter map. Every method is a form-encoded
 * POST whose body is the map passed as @FieldMap, and startup also adds open_cnt as a single
 * @Field. Calling a method only creates a Call: nothing is sent until execute or enqueue. The Gson
 * converter parses each response into Result, typed by the model where one is given.
 */
package com.zenrotor.sdkmaster.https;

import com.zenrotor.sdkmaster.model.FinalPayPageResultBean;
import com.zenrotor.sdkmaster.model.ZenroTorStartUp;
import com.zenrotor.sdkmaster.model.JuanList;
import com.zenrotor.sdkmaster.model.Notice;
import com.zenrotor.sdkmaster.model.OrderInfo;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.QueryOrder;
import com.zenrotor.sdkmaster.model.User;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

/**
 * 服务器接口
 */
public interface ServerService {
    @FormUrlEncoded
    @POST("v8/app/getPluginList")
    Call<Result<String>> getPluginList(@FieldMap Map<String, String> options);

    /***
     * AdReward
     */
    @FormUrlEncoded
    @POST("/csj/adReward")
    Call<Result> adReward(@FieldMap Map<String, String> options);

    /**
     * 错误日志上传
     */
    @FormUrlEncoded
    @POST("v8/app/crash")
    Call<Result<Object>> uploadErrorLog(@FieldMap Map<String, String> options);

    /**
     * 在线log
     */
    @FormUrlEncoded
    @POST("v8/app/heartbeat")
    Call<Result<Object>> onlineLog(@FieldMap Map<String, String> options);

    /**
     * sdk上报数据、加速数据
     */
    @FormUrlEncoded
    @POST("v8/app/startup")
    Call<Result<ZenroTorStartUp>> startup(@FieldMap Map<String, String> options, @Field("open_cnt") int sp_count);

    /**
     * 服务器字事件上报数据、加速数据
     */
    @FormUrlEncoded
    @POST("v8/app/event")
    Call<Result<Object>> event(@FieldMap Map<String, String> options);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("v8/sms/send")
    Call<Result> send(@FieldMap Map<String, String> options);

    /**
     * 手机注册
     */
    @FormUrlEncoded
    @POST("v8/user/regm")
    Call<Result<User>> regm(@FieldMap Map<String, String> options);

    /**
     * 用户名注册
     */
    @FormUrlEncoded
    @POST("v8/user/reg")
    Call<Result<User>> reg(@FieldMap Map<String, String> options);

    /**
     * 手机登录
     */
    @FormUrlEncoded
    @POST("v8/user/loginm")
    Call<Result<User>> loginm(@FieldMap Map<String, String> options);

    /**
     * 用户名登录
     */
    @FormUrlEncoded
    @POST("v8/user/login")
    Call<Result<User>> login(@FieldMap Map<String, String> options);

    /**
     * 三方登录
     */
    @FormUrlEncoded
    @POST("v8/user/loginoauth")
    Call<Result<User>> loginOauth(@FieldMap Map<String, String> options);

    /**
     * 绑定手机
     */
    @FormUrlEncoded
    @POST("/user/phone/bindSdk")
    Call<Result<User>> bindMobile(@FieldMap Map<String, String> options);

    /**
     * 登出
     */
    @FormUrlEncoded
    @POST("v8/user/logout")
    Call<Result<Notice>> logout(@FieldMap Map<String, String> options);

    /* *
     * 快速登录
     */
    @FormUrlEncoded
    @POST("v8/user/fast_login")
    Call<Result<User>> quicklogin(@FieldMap Map<String, String> options);

    /**
     * 游客注册
     */
    @FormUrlEncoded
    @POST("v8/user/regone")
    Call<Result<User>> reGone(@FieldMap Map<String, String> options);

    /**
     * 调用待支付订单
     */
    @FormUrlEncoded
    @POST("v8/cpay/preorder")
    Call<Result<OrderInfo>> preorder(@FieldMap Map<String, String> options);

    /**
     * 更新角色
     */
    @FormUrlEncoded
    @POST("v8/user/uprole")
    Call<Result> upRole(@FieldMap Map<String, String> options);

    /**
     * 获取服务器字配置
     */
    @FormUrlEncoded
    @POST("v8/app/startup_oaid")
    Call<Result<ZenroTorStartUp>> getoaid(@FieldMap Map<String, String> options);

    /***
     *今日头条上报
     */
    @FormUrlEncoded
    @POST("/report/tt_report")
    Call<Result> ttReport(@FieldMap Map<String, String> options);

    /***
     *防沉迷查询
     */
    @FormUrlEncoded
    @POST("v8/user/checkLoginOk")
    Call<Result> checkAnti(@FieldMap Map<String, String> options);

    /***
     *绑定webSocket
     */
    @FormUrlEncoded
    @POST("/cfloat/msg/bind")
    Call<Result> bindWS(@FieldMap Map<String, String> options);

    /***
     *查询私信
     */
    @FormUrlEncoded
    @POST("/cfloat/msg/get_unread")
    Call<Result> getMsgWS(@FieldMap Map<String, String> options);

    /***
     *查找私信
     */
    @FormUrlEncoded
    @POST("/cfloat/msg/get_unreads")
    Call<Result> get_unread(@FieldMap Map<String, String> options);

    /***
     *查找优惠券
     */
    @FormUrlEncoded
    @POST("/cfloat/coupon/get_noget")
    Call<Result> get_uncoupon(@FieldMap Map<String, String> options);

    /**
     * 查询用户信息
     */
    @FormUrlEncoded
    @POST("share/h5_get_user")
    Call<Result<User>> queryUser(@FieldMap Map<String, String> options);

    /**
     * 阿里云一键登录
     * @param options http请求参数
     * @return {@link User}
     */
    @FormUrlEncoded
    @POST("v8/user/aliyun_login")
    Call<Result<User>> aliyunLogin(@FieldMap Map<String, String> options);

    /**
     * 腾讯云一键登录
     * @param options http请求参数
     * @return {@link User}
     */
    @FormUrlEncoded
    @POST("v8/user/txyun_login")
    Call<Result<User>> txyunLogin(@FieldMap Map<String, String> options);

    /**
     * 查询订单接口
     */
    @FormUrlEncoded
    @POST("v8/order/query")
    Call<Result<QueryOrder>> queryOrder(@FieldMap Map<String, String> options);

    /**
     * 获取支付页数据
     */
    @FormUrlEncoded
    @POST("v8/cpay/info")
    Call<Result<PayPageResultBean>> getPayPageData(@FieldMap Map<String, String> options);

    /**
     * 支付结果
     */
    @FormUrlEncoded
    @POST("v8/cpay/post")
    Call<Result<FinalPayPageResultBean>> payPageResult(@FieldMap Map<String, String> options);

    /**
     * 代金券列表
     */
    @FormUrlEncoded
    @POST("v8/coupon/list")
    Call<Result<JuanList>> queryJuanDetails(@FieldMap Map<String, String> options);



}
