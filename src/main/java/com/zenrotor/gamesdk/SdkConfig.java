/*
 * Holds SDK settings: a fixed version and update-server constant, and public mutable static flags
 * whose values here are only defaults for other code to overwrite.
 */
package com.zenrotor.gamesdk;

/**
 * SDK配置文件
 */
public class SdkConfig {
    /**
     * A display string, separate from any numeric plugin version.
     */
    public static final String SDK_VERSION = "8.0";//SDK显示的版本

    /**
     * 检测更新的网址
     */
    public final static String updateServer = "https://sdkapi.example/";

    //是否允许快速登录，默认true，服务端控制
    public static boolean HAS_CAN_FLAG = true;

    //是否允许切换角色，默认false，服务端控制
    public static boolean HAS_CHANGE_AC = false;
    //是否窗口小助手接口，默认false，服务端控制
    public static boolean HAS_WS_AC = false;
    //是否切换帐号接口，默认false，服务端控制
    public static boolean HAS_CHANGE_ACCOUNT = false;

    //是否允许使用优惠券，默认false，服务端控制
    public static boolean HAS_COUPON = false;


}
