// Stand-in for the outside common SDK's analytics tracker settings (com.tds.common.tracker.TdsTrackerConfig):
// what a tracker is registered with; the analytics stand-in reads none of it, so the builder keeps nothing.
package com.tds.common.tracker;

import android.content.Context;

public final class TdsTrackerConfig {

    private TdsTrackerConfig() {
    }

    public static final class Builder {

        private final TdsTrackerConfig config = new TdsTrackerConfig();

        public Builder withTrackerType(int trackerType) {
            return this;
        }

        public Builder withAccessKeyId(String accessKeyId) {
            return this;
        }

        public Builder withClientId(String clientId) {
            return this;
        }

        public Builder withAccessKeySecret(String accessKeySecret) {
            return this;
        }

        public Builder withEndPoint(String endPoint) {
            return this;
        }

        public Builder withProjectName(String projectName) {
            return this;
        }

        public Builder withLogStore(String logStore) {
            return this;
        }

        public Builder withSdkVersion(int sdkVersion) {
            return this;
        }

        public Builder withSdkVersionName(String sdkVersionName) {
            return this;
        }

        public TdsTrackerConfig build(Context context) {
            return config;
        }
    }
}
