/*
 * Gets the app's private files directory through a shared context holder, and calls two static
 * methods of an external media class found by name at runtime. getMusicUri turns a song path into
 * a playable address, and reportMusicPlay sends a play record. Both look up the class and method
 * again on every call. Both catch and log failures rather than throw them.
 */
package com.lorriria.av.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorriria.av.wrapper.AppContextHolder;

import java.lang.reflect.Method;

public class BgmUtils {


    private static String logTag = "b";
    /**
     * Returns null when the holder has no context yet, so callers must check before building paths
     * on it.
     */
    public static String getFilesDirPath() {
        String path = null;
        Context context = AppContextHolder.getContext();
        if (context != null) {
            path = context.getFilesDir().getAbsolutePath();
        }
        return path;
    }

    /**
     * 使用反射机制解析版权曲库歌曲的具体地址
     */
    public static String getMusicUri(String path) {
        QLog.info(logTag, "parseCopyrightedBGMPath path：" + path);

        if (path == null) {
            return "";
        }

        try{
            Class clazz = Class.forName("com.tencent.txcopyrightedmedia.impl.utils.TXBGMUtils");
            // getDeclaredMethod also finds non-public methods, which setAccessible then lets us
            // call; invoke gets a null receiver because the target is static.
            Method method = clazz.getDeclaredMethod("getMusicURI", String.class);
            method.setAccessible(true);
            return (String) method.invoke(null, path);
        }catch (Exception e){
            e.printStackTrace();
            QLog.error(logTag, "parseCopyrightedBGMPath failed");
            return "";
        }
    }

    /**
     * 使用反射机制上报歌曲播放信息
     */
    public static void reportMusicPlay(String token, String musicId, int duration) {

        if (TextUtils.isEmpty(musicId) || TextUtils.isEmpty(token)){
            return;
        }

        try{
            Class clazz = Class.forName("com.tencent.txcopyrightedmedia.impl.utils.TXBGMUtils");
            Method method = clazz.getDeclaredMethod("uploadMusicPlayInfo", String.class, String.class, long.class);
            method.setAccessible(true);
            // musicId goes before token here, the reverse of this method's parameters; invoke
            // boxes the int duration and widens it to the target's long.
            method.invoke(null, musicId, token, duration);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
