// Stand-in for the native layer's constants (filled by SdkNativeApi.init).
package com.game.sdk;

public class SdkNativeConstant {
    public static String SERVER_HOST;
    public static String SERVER_PATH;
    public static String APP_ID;
    public static String HUME_CHANNEL;
    public static String HS_AGENT;
}
