// Stand-in for the outside common SDK's analytics tracker settings (com.tds.common.tracker.TdsTrackerConfig):
// what a tracker is registered with (its type, keys, end point, log store and SDK version).
package com.tds.common.tracker;

import android.content.Context;

public final class TdsTrackerConfig {

    public final int trackerType;
    public final String accessKeyId;
    public final String clientId;
    public final String accessKeySecret;
    public final String endPoint;
    public final String projectName;
    public final String logStore;
    public final int sdkVersion;
    public final String sdkVersionName;
    public final Context context;

    private TdsTrackerConfig(Builder builder, Context context) {
        this.trackerType = builder.trackerType;
        this.accessKeyId = builder.accessKeyId;
        this.clientId = builder.clientId;
        this.accessKeySecret = builder.accessKeySecret;
        this.endPoint = builder.endPoint;
        this.projectName = builder.projectName;
        this.logStore = builder.logStore;
        this.sdkVersion = builder.sdkVersion;
        this.sdkVersionName = builder.sdkVersionName;
        this.context = context;
    }

    public static final class Builder {

        private int trackerType;
        private String accessKeyId;
        private String clientId;
        private String accessKeySecret;
        private String endPoint;
        private String projectName;
        private String logStore;
        private int sdkVersion;
        private String sdkVersionName;

        public Builder withTrackerType(int trackerType) {
            this.trackerType = trackerType;
            return this;
        }

        public Builder withAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
            return this;
        }

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
            return this;
        }

        public Builder withEndPoint(String endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        public Builder withProjectName(String projectName) {
            this.projectName = projectName;
            return this;
        }

        public Builder withLogStore(String logStore) {
            this.logStore = logStore;
            return this;
        }

        public Builder withSdkVersion(int sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder withSdkVersionName(String sdkVersionName) {
            this.sdkVersionName = sdkVersionName;
            return this;
        }

        public TdsTrackerConfig build(Context context) {
            return new TdsTrackerConfig(this, context);
        }
    }
}
