// Stand-in for the outside common SDK's store helpers (com.tds.common.utils.TapGameUtil): each opens the
// store app's page for a game, or the web page.
package com.tds.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class TapGameUtil {

    public static final String STORE_PACKAGE = "com.taptap";
    public static final String GLOBAL_STORE_PACKAGE = "com.taptap.global";
    public static final String STORE_APP_URL = "https://store-cn.example/app/";
    public static final String GLOBAL_STORE_APP_URL = "https://store-intl.example/app/";

    private TapGameUtil() {
    }

    public static boolean isTapTapInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The game's page in the store app; false when the app can't open it. */
    public static boolean updateGameInTapTap(Context context, String appId) {
        return open(context, STORE_APP_URL + appId, STORE_PACKAGE);
    }

    /** The game's page in the store app, else on the web. */
    public static boolean updateGameAndFailToWebInTapTap(Context context, String appId) {
        return updateGameInTapTap(context, appId) || open(context, STORE_APP_URL + appId, null);
    }

    public static boolean openReviewInTapTap(Activity activity, String appId) {
        return open(activity, STORE_APP_URL + appId + "/review", STORE_PACKAGE);
    }

    public static boolean openWebDownloadUrlOfTapTap(Activity activity, String appId) {
        return open(activity, STORE_APP_URL + appId, null);
    }

    public static boolean openReviewInTapGlobal(Activity activity, String appId) {
        return open(activity, GLOBAL_STORE_APP_URL + appId + "/review", GLOBAL_STORE_PACKAGE);
    }

    public static boolean openWebDownloadUrlOfTapGlobal(Activity activity, String appId) {
        return open(activity, GLOBAL_STORE_APP_URL + appId, null);
    }

    /** A view intent for the URL, in the given app when a package is named; false when nothing takes it. */
    private static boolean open(Context context, String url, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (packageName != null) {
            intent.setPackage(packageName);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
