// Stand-in for the one-click login SDK: how the auth page tells of an unchecked terms box.
package com.rich.oauth.c;

public class a_2 {
    public static final String c = "dialog";
}
