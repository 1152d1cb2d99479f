/*
 * Static helpers for the moment screens: Base64 conversions, dp and px math, resource ids looked
 * up by name, screen size, the CPU hardware name and network classification. The hardware name and
 * the screen size string are cached in static fields after their first computation and never
 * refreshed. The two network methods run the same checks in the same order: no manager or no
 * available active network, then Wi-Fi connected or connecting, then the telephony type, and
 * differ only in what they return.
 */
package com.tapsdk.moment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class MomentUtils {

    /**
     * A null argument is ignored, and an IOException thrown by close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            // Only IOException is caught; a RuntimeException from close still propagates to the
            // caller.
            closeable.close();
        } catch (IOException ignored) {

        }
    }

    /**
     * Uses the URL-safe alphabet and turns the bytes into a String with the platform default
     * charset. Android's Base64.decode throws IllegalArgumentException on malformed input.
     */
    public static String base64Decode(final String input) {
        // Reverses base64UrlEncode: "YWI" decodes back to "ab", since Android's decoder treats
        // trailing '=' padding as optional.
        return new String(Base64.decode(input, Base64.URL_SAFE));
    }

    /**
     * Adding 0.5 before truncating rounds non-negative results to the nearest pixel. Example: 10
     * dp at density 2.625 gives 26.25 + 0.5, which becomes 26.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Negative input rounds toward zero instead: -1 dp at density 2 gives -2 + 0.5 = -1.5,
        // truncated to -1.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Turns standard Base64 into the URL-safe form with no padding and no line breaks. DEFAULT
     * wraps long output, so the newlines are removed too. Example: "ab" gives "YWI=", which
     * becomes "YWI". Empty input returns "" directly, and null throws NullPointerException.
     */
    public static String base64UrlEncode(String s) {
        if (s.length() == 0) {
            return "";
        }

        // s.getBytes() uses the platform default charset, the same one base64Decode uses to
        // rebuild the string.
        return Base64.encodeToString(s.getBytes(), Base64.DEFAULT)
                .replace("+", "-")
                .replace("/", "_")
                .replace("=", "")
                .replace("\n", "");
    }

    /**
     * Null until getHardware first runs; it then holds that call's result, reused on later calls
     * while non-empty.
     */
    private static String cachedHardware;

    /**
     * Looks up a resource by name in the app's own package and returns 0 when none matches. The
     * other get*Id methods work the same way for their resource types.
     */
    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * The first non-empty result is cached for the life of the process. It is taken from the first
     * /proc/cpuinfo line containing "hardware" in any case, using the text between the first and
     * second ':'.
     */
    public static String getHardware() {
        String result = cachedHardware;
        // Only a non-empty cached value is returned here; null forces a read of the file.
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        // try-with-resources closes both readers even when the loop breaks or a read throws.
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {
            // Reads line by line and stops at the first match, so a line such as "model name: x"
            // is passed over.
            for (String line; (line = br.readLine()) != null; ) {
                // Locale.US keeps the lower-casing the same whatever the device language. Example:
                // "Hardware\t: abc 123" splits into "Hardware\t" and " abc 123", and trim gives
                // "abc 123".
                if (line.toLowerCase(Locale.US).contains("hardware")) {
                    // A matching line without ':' throws ArrayIndexOutOfBoundsException. That is
                    // caught below, and the method falls back to Build.HARDWARE.
                    result = line.split(":")[1].trim();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Also covers cpuinfo having no matching line, or the read failing before any match.
        if (TextUtils.isEmpty(result)) {
            result = Build.HARDWARE;
        }

        // The Build.HARDWARE fallback is cached too, so later calls skip the file unless the
        // stored value was empty.
        cachedHardware = result;
        return result;
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    /**
     * Returns 0 when there is no connectivity service or no available active network. Returns 2
     * whenever Wi-Fi is connected or connecting, even if the active network differs. Otherwise the
     * cellular type maps to this method's own codes, and unlisted types give 1.
     */
    @SuppressLint("MissingPermission")
    public static int getNetworkType(Context context) {
        // 0 is this method's code for no network.
        int ret = 0;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; that is reported the same as having no network.
        if (cm == null) {
            return ret;
        }

        NetworkInfo info = cm.getActiveNetworkInfo();
        // An active network that reports itself unavailable is treated the same as none.
        if (info == null || !info.isAvailable()) {
            return ret;
        }

        NetworkInfo.State wifiState = null;
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null Wi-Fi NetworkInfo, as on a device without Wi-Fi, skips the Wi-Fi check entirely.
        if (wifiInfo != null)
            wifiState = wifiInfo.getState();

        if ((wifiState != null) && (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
            return 2;
        }
        // networkType is always assigned, by the try or by the catch, before the switch reads it.
        int networkType;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any exception here, such as a missing permission or a null manager, is treated as type
        // 0. Type 0 falls through to the result 1.
        try {
            networkType = manager.getNetworkType();
        } catch (Exception e) {
            networkType = 0;
        }

        // The case labels are TelephonyManager constants, but the returned numbers are a separate
        // scale that only this method defines.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                // The HSPA variants all share 9, the highest cellular code after LTE's 10.
                return 9;
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return 3;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return 5;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return 7;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return 6;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 10;
            default:
                break;
        }
        // Reached for type 0, GSM, TD_SCDMA, IWLAN, NR and any other type not listed above.
        return 1;
    }

    /**
     * Returns null when no network is available and also when Wi-Fi is connected or connecting.
     * Types 16, 17, 18 and 20 get names here but map to 1 in getNetworkType. Unlisted types,
     * including 0 after a failed lookup, give "UNKNOWN".
     */
    @SuppressLint("MissingPermission")
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same early exits as getNetworkType, but returning null instead of 0.
        if (cm == null) {
            return null;
        }

        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return null;
        }

        NetworkInfo.State wifiState = null;
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null) {
            wifiState = wifiInfo.getState();
        }

        if ((wifiState != null) && (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
            // Wi-Fi therefore gets no name here, while getNetworkType reports it as 2.
            return null;
        }

        int networkType;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Same failure handling as getNetworkType: any exception leaves type 0, which ends at
            // "UNKNOWN".
            networkType = manager.getNetworkType();
        } catch (Exception e) {
            networkType = 0;
        }

        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "GSM";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "CDMA - EvDo rev. 0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "CDMA - EvDo rev. A";
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "CDMA - 1xRTT";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "CDMA - EvDo rev. B";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "HSPA+";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "CDMA - eHRPD";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "iDEN";
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "TD_SCDMA";
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "IWLAN";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "NR";
        }

        return "UNKNOWN";
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fresh metrics are read on every call, so unlike getScreenSizeName this follows rotation,
        // and height and width swap when the device turns.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Empty until getScreenSizeName first runs; the empty string is what marks the value as not
     * yet computed.
     */
    private static String cachedScreenSize = "";

    /**
     * The shorter side is always written first, so rotation does not change the result. Example:
     * 2340x1080 and 1080x2340 both give "1080x2340". The first computed value is cached, so later
     * display changes are not seen.
     */
    public static String getScreenSizeName(Context context) {
        if (!TextUtils.isEmpty(cachedScreenSize)) {
            return cachedScreenSize;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        int min = Math.min(width, height);
        int max = Math.max(width, height);
        // The assignment inside the return both caches and returns the string.
        return cachedScreenSize = min + "x" + max;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Same approach as getScreenHeight, giving the width in the current orientation.
        return outMetrics.widthPixels;
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        // Type "id" finds view ids declared in layouts or in id resources.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * True when an active network exists and reports itself available. It says nothing about
     * whether a connection actually succeeds.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isOk = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if ((info != null) && info.isAvailable()) {
                isOk = true;
            }
        }
        return isOk;
    }

    /**
     * Rounds to the nearest dp for non-negative input. Example: 26 px at density 2.625 gives about
     * 9.90 + 0.5, which becomes 10.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example at density 2: 3 px gives 1.5 + 0.5, which becomes 2, so exact halves round up.
        return (int) (pxValue / scale + 0.5f);
    }
}
