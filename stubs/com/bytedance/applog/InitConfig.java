// Stand-in for the init config of the analytics SDK behind AppLog (a service that can't be had): keeps
// the values that are read (aid, app name, auto start, log switch) and takes the others.
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private String appName;
    private boolean autoStart, logEnable;

    /**
     * The channel argument is dropped here, unlike the SDK's InitConfig, which keeps it.
     */
    public InitConfig(String aid, String channel) {
        this.aid = aid;
    }

    public String getAid() { return aid; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setUriConfig(int uriConfig) { }
    public void setEnablePlay(boolean enablePlay) { }
    public void setAbEnable(boolean abEnable) { }
    public boolean isAutoStart() { return autoStart; }
    public void setAutoStart(boolean autoStart) { this.autoStart = autoStart; }
    public void setImeiEnable(boolean imeiEnable) { }
    public void setAutoTrackEnabled(boolean autoTrackEnabled) { }
    public boolean isLogEnable() { return logEnable; }
    public void setLogEnable(boolean logEnable) { this.logEnable = logEnable; }
}
