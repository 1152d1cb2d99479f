// Stand-in for unknown outside code called before the engine starts; it does nothing here.
package com.example.testida;

public class delaytoload {

    public static void startup(boolean enable) {
    }
}
