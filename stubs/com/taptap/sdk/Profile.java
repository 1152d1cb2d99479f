// Stand-in for the outside sign-in SDK's user profile (com.taptap.sdk.Profile): the profile that
// TapLoginHelper.login signed in, null when nobody is.
package com.taptap.sdk;

public class Profile {

    private static volatile Profile currentProfile;

    private final String openid;
    private final String unionid;
    private final String name;
    private final String avatar;

    public Profile(String openid, String unionid, String name, String avatar) {
        this.openid = openid;
        this.unionid = unionid;
        this.name = name;
        this.avatar = avatar;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
