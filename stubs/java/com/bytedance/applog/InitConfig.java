// Stand-in for the ByteDance AppLog analytics SDK (com.bytedance.applog): the settings AppLog.init takes.
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    private int uriConfig;
    private boolean imeiEnable;
    private boolean macEnable;
    private boolean iccIdEnabled;
    private boolean serialNumberEnable;
    private boolean gaidEnabled;
    private boolean operatorInfoEnabled;
    private boolean autoTrackEnabled;
    private boolean deferredALinkEnabled;
    private boolean logEnable;
    private boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAid() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setImeiEnable(boolean enable) {
        this.imeiEnable = enable;
    }

    public void setMacEnable(boolean enable) {
        this.macEnable = enable;
    }

    public void setIccIdEnabled(boolean enable) {
        this.iccIdEnabled = enable;
    }

    public void setSerialNumberEnable(boolean enable) {
        this.serialNumberEnable = enable;
    }

    public void setGaidEnabled(boolean enable) {
        this.gaidEnabled = enable;
    }

    public void setOperatorInfoEnabled(boolean enable) {
        this.operatorInfoEnabled = enable;
    }

    public void setAutoTrackEnabled(boolean enable) {
        this.autoTrackEnabled = enable;
    }

    public void enableDeferredALink() {
        this.deferredALinkEnabled = true;
    }

    public void setLogEnable(boolean enable) {
        this.logEnable = enable;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public void setEnablePlay(boolean enable) {
        this.enablePlay = enable;
    }
}
