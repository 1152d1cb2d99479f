// Stand-in for the init config of the analytics SDK behind AppLog (a service that can't be had): keeps
// the values it is given.
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private final String channel;
    private String appName;
    private int uriConfig;
    private boolean enablePlay, abEnable, autoStart, imeiEnable, autoTrackEnabled, logEnable;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() { return aid; }
    public String getChannel() { return channel; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public int getUriConfig() { return uriConfig; }
    public void setUriConfig(int uriConfig) { this.uriConfig = uriConfig; }
    public boolean isEnablePlay() { return enablePlay; }
    public void setEnablePlay(boolean enablePlay) { this.enablePlay = enablePlay; }
    public boolean isAbEnable() { return abEnable; }
    public void setAbEnable(boolean abEnable) { this.abEnable = abEnable; }
    public boolean isAutoStart() { return autoStart; }
    public void setAutoStart(boolean autoStart) { this.autoStart = autoStart; }
    public boolean isImeiEnable() { return imeiEnable; }
    public void setImeiEnable(boolean imeiEnable) { this.imeiEnable = imeiEnable; }
    public boolean isAutoTrackEnabled() { return autoTrackEnabled; }
    public void setAutoTrackEnabled(boolean autoTrackEnabled) { this.autoTrackEnabled = autoTrackEnabled; }
    public boolean isLogEnable() { return logEnable; }
    public void setLogEnable(boolean logEnable) { this.logEnable = logEnable; }
}
