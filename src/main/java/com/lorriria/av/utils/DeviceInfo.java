/*
 * Exposes device build fields, which are copied into static constants when the class initializes,
 * and the app package name taken from AppContextHolder's context.
 */
package com.lorriria.av.utils;

import android.content.Context;

import com.lorriria.av.wrapper.AppContextHolder;

public class DeviceInfo {
    public static final String LOG_TAG = "ClientInfo";
    public static final String manufacturer = android.os.Build.MANUFACTURER;
    public static final String model = android.os.Build.MODEL;
    public static final String cpuAbi = android.os.Build.CPU_ABI;
    public static final int sdkVersion = android.os.Build.VERSION.SDK_INT;
    public static final String releaseVersion = android.os.Build.VERSION.RELEASE;

    public static String getDeviceName() {
        // Example: manufacturer "Acme" and model "X1" give "Acme_X1".
        return manufacturer + "_" + model;
    }

    public static String getPackageName() {
        Context context = AppContextHolder.getContext();
        // With no context held, it returns the fixed placeholder "unknow-package-name", spelled
        // exactly as here.
        return context == null ? "unknow-package-name" : context.getPackageName();
    }
}
