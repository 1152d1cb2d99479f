// Stand-in for the outside common SDK's host override (com.tds.common.net.util.HostReplaceUtil): the setting
// that points the SDK's fixed hosts at this machine.
package com.tds.common.net.util;

public final class HostReplaceUtil {

    /**
     * System property holding "from=to" pairs split by commas, e.g.
     * {@code https://tds-tapsdk.cn.tapapis.com=http://127.0.0.1:8080,log.service-a.example=127.0.0.1:8081}.
     * Read on each call; unset means no replacement.
     */
    public static final String PROPERTY = "tds.host.replace";

    private static final HostReplaceUtil INSTANCE = new HostReplaceUtil();

    public static HostReplaceUtil getInstance() {
        return INSTANCE;
    }

    /** The text with the longest "from" it holds replaced by its "to"; unchanged when none is held. */
    public String getReplacedHost(String host) {
        String setting = System.getProperty(PROPERTY);
        if (setting == null || host == null) {
            return host;
        }
        String from = null;
        String to = null;
        for (String pair : setting.split(",")) {
            int equals = pair.indexOf('=');
            if (equals <= 0) {
                continue;
            }
            String key = pair.substring(0, equals).trim();
            if (host.contains(key) && (from == null || key.length() > from.length())) {
                from = key;
                to = pair.substring(equals + 1).trim();
            }
        }
        return from == null ? host : host.replace(from, to);
    }
}
