/*
 * Application subclass that sets up device-identifier support before anything else runs.
 * attachBaseContext initializes the JLibrary entry, and onCreate then applies the install bug fix
 * and sets up Logger. The OAID result lives in static fields. The appIdsUpdater callback or the
 * static setters write them, and static getters read them, so every caller in the process shares
 * one value.
 */
package com.zenrotor.gamesdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.zenrotor.gamesdk.model.NotProguard;
import com.zenrotor.sdkmaster.utils.InstallOpenBugFix;
import com.zenrotor.sdkmaster.utils.Logger;
import com.zenrotor.sdkmaster.utils.MiitHelper;

public class HuoApplication extends Application {
    private static boolean isSupportOaid = true;
    private static int errorCode;
    private static String oaid;
    /**
     * An instance field, but it writes the static oaid, so the latest callback wins for the whole
     * process.
     */
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String ids) {
            Log.e("++++++ids: ", ids);
            oaid = ids;
        }
    };

    /**
     * Returns the code as text; before any setter runs it is "0".
     */
    public static String getErrorCode() {
        return String.valueOf(errorCode);
    }

    @NotProguard
    public static String getOaid() {
        return oaid;
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid) {
        HuoApplication.isSupportOaid = isSupportOaid;
    }

    public static void setOaid(String oaid) {
        HuoApplication.oaid = oaid;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, which precedes onCreate; an exception is only printed, so
        // startup continues.
        try {
            JLibrary.InitEntry(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        InstallOpenBugFix.bugFix(this);
        Logger.init(this);
    }

    public static void setIsSupportOaid(boolean isSupportOaid, int errorCode) {
        HuoApplication.isSupportOaid = isSupportOaid;
        HuoApplication.errorCode = errorCode;
    }
}
