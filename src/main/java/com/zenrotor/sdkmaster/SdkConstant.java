package com.zenrotor.sdkmaster;

import java.util.List;

/** Values the SDK shares between its parts at run time. */
public class SdkConstant {
    /** Token of the signed-in user, sent with every request. */
    public static String userToken;
    /** Third-party logins the server offers (startup answer). */
    public static List<String> thirdLoginInfoList;
    /** Last role the game uploaded, as JSON. */
    public static String GAME_ROLE_INFO_JSON;
}
