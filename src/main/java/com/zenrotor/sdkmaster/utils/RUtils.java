/*
 * Each method asks the app's Resources for an identifier of one resource type in the app's own
 * package. The SDK's layouts, ids, drawables and styles must therefore be merged into the host
 * app's resources. The lookup runs on every call, so a caller in a loop may want to keep the
 * result.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;

/** Resource ids looked up by name, 0 when the app has none of that name. */
public class RUtils {

    public static int drawable(Context context, String name) {
        return identifier(context, name, "drawable");
    }

    public static int id(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int layout(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int style(Context context, String name) {
        return identifier(context, name, "style");
    }

    private static int identifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
