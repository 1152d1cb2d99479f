/*
 * Reaches an external library class only through reflection, so this code compiles and loads
 * without that library. getCopyrightedMusicUri resolves a cache key to a URI, and reportMusicPlay
 * sends play info. Any reflection failure, such as a missing class, a missing method or an
 * invocation error, is caught and printed, and the URI lookup then returns the empty string.
 * getFilesDirPath returns null while AppContextHolder holds no context.
 */
package com.lorriria.av.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorriria.av.wrapper.AppContextHolder;

import java.lang.reflect.Method;

public class CopyrightedBgmUtils {

    private static String TAG = "b";

    public static String getFilesDirPath() {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            return context.getFilesDir().getAbsolutePath();
        }
        return null;
    }

    public static String getCopyrightedMusicUri(String cacheKey) {
        QLog.info(TAG, "parseCopyrightedBGMPath path：" + cacheKey);
        // A null key returns the empty string without reflection, but an empty key still goes
        // through the lookup.
        if (cacheKey == null) {
            return "";
        }
        String uri = "";

        try {
            Class cls = Class.forName("com.tencent.txcopyrightedmedia.impl.utils.TXBGMUtils");

            // 获取指定的方法
            Method method = cls.getDeclaredMethod("getMusicURI", String.class);
            method.setAccessible(true);

            // 调用静态方法
            uri = (String) method.invoke(null, cacheKey);
        } catch (Exception e) {
            e.printStackTrace();
            QLog.error(TAG, "parseCopyrightedBGMPath failed");
        }
        return uri;
    }

    public static void reportMusicPlay(String cacheKey, String appDir, int duration) {
        // Both strings must be non-empty; otherwise the report is silently skipped.
        if (TextUtils.isEmpty(cacheKey) || TextUtils.isEmpty(appDir)) {
            return;
        }
        try {
            Class<?> clazz = Class.forName("com.tencent.txcopyrightedmedia.impl.utils.TXBGMUtils");
            Method methodDynamic = clazz.getDeclaredMethod("uploadMusicPlayInfo", String.class, String.class, long.class);

            methodDynamic.setAccessible(true);
            // The arguments go in the order appDir then cacheKey, the reverse of this method's
            // parameters. The boxed int duration is unboxed and widened to match the long
            // parameter.
            methodDynamic.invoke(null, appDir, cacheKey, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
