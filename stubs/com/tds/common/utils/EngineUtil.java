// Stand-in for the outside common SDK's game engine check (com.tds.common.utils.EngineUtil).
package com.tds.common.utils;

public final class EngineUtil {

    private EngineUtil() {
    }

    /** Whether the Unity player runs this app. */
    public static boolean isUnity() {
        try {
            Class.forName("com.unity3d.player.UnityPlayer");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
