/*
 * Groups the intent action strings for the SDK's screens as compile-time constants: login,
 * registration, payment, sharing, password recovery, agreement, logout, anti-addiction and trial
 * play. Each is a distinct value under one common prefix.
 */
package com.zenrotor.gamesdk;

/**
 * 主界面包的ACTION
 */
public class MasterConfig {

    // 登录页面
    public static final String ACTION_LOGIN = "com.xdw.hs.login";
    // 手机注册页面
    public static final String ACTION_PHONE_REGISTER = "com.xdw.hs.phone.regist";
    // 快速登录
    public static final String ACTION_QUICK_LOGIN = "com.xdw.hs.quick.login";
    // 支付页面
    public static final String ACTION_SDK_PAY = "com.xdw.hs.pay";
    // 一折优惠
    public static final String ACTION_SDK_OTPAY = "com.xdw.hs.otpay";
    // 微信支付
    public static final String ACTION_SDK_WXPAY = "com.xdw.hs.wxpay";

    // 分享页面
    public static final String ACTION_SHARE = "com.xdw.hs.share";
    // 忘记密码页面
    public static final String ACTION_SDK_FORGET = "com.xdw.hs.forget";
    // 用户协议页面
    public static final String ACTION_SDK_AGREE = "com.xdw.hs.agree";

    /**
     * Logout action, using the same prefix as the page actions around it.
     */
    public static final String ACTION_LOGOUT = "com.xdw.hs.logout";

    // 防沉迷页面
    public static final String ACTION_ANTI = "com.xdw.hs.anti";

    // 试玩页面
    public static final String ACTION_TRY_PLAY = "com.xdw.hs.tryplay";

}
