// Stand-in for the native layer's init callback.
package com.game.sdk.so;

public interface NativeInitListener {
    void onSuccess();

    void onFail(int code, String msg);
}
