// Stand-in for the one-click login SDK: how the auth page tells of an unchecked terms box.
package com.rich.oauth.c;

public class a_2 {
    public static final String a = "hint";
    public static final String b = "shake";
    public static final String c = "dialog";
}
