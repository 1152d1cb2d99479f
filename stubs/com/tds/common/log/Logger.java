// Stand-in for the outside common SDK's tagged logger (com.tds.common.log.Logger), over android.util.Log.
package com.tds.common.log;

import android.util.Log;

public final class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger get(String tag) {
        return new Logger(tag);
    }

    public void i(String message) {
        Log.i(tag, message);
    }
}
