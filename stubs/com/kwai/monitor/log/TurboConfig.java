// Stand-in for Kuaishou's conversion SDK: its init settings (it keeps the app id).
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    public String appId;

    public static class TurboConfigBuilder {
        private final TurboConfig config = new TurboConfig();

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        /**
         * The app name, channel, OAID proxy and debug flag are dropped here, unlike the SDK's
         * builder, which keeps them for init.
         */
        public TurboConfigBuilder setAppName(String appName) {
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            return this;
        }

        public TurboConfigBuilder setOAIDProxy(OAIDProxy oaidProxy) {
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean debug) {
            return this;
        }

        public TurboConfig build() {
            return config;
        }
    }
}
