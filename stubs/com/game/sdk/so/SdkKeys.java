// Stand-in for the native layer's key names.
package com.game.sdk.so;

public enum SdkKeys {
    DYXXB, TENCENT_APPID
}
