/*
 * Lazily creates a single AuthBuffer after loading the native library through GMELibLoader, and
 * the native genAuthBuffer needs that library. If loading fails, getInstance returns null, and
 * because instance stays null, each later call retries the load.
 */
package com.lorriria.av.sig;

import com.lorriria.av.sdk.GMELibLoader;

public class AuthBuffer {
    private static AuthBuffer instance;
    private static boolean libraryLoaded;
    private AuthBuffer() { }

    public static AuthBuffer getInstance() {
        synchronized (AuthBuffer.class) {
            if (instance == null) {
                checkLibraryLoaded();
                if (libraryLoaded) {
                    instance = new AuthBuffer();
                }
            }
            return instance;
        }
    }

    private static void checkLibraryLoaded() {
        int iRet = GMELibLoader.loadLibrary(null);
        // Only a return of 0 counts as loaded; any other value leaves getInstance returning null.
        libraryLoaded = (iRet == 0);
    }

    public native byte[] genAuthBuffer(int appid, String openid, String roomid, String key);
}
