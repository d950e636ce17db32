package com.alnonia.mobiledissector.info;

/**
 * Application information
 */
public class AppInfo {
    
    /**
     * Application version
     */
    private String appVersion = null;
    
    /**
     * Channel name
     */
    private String channel = null;

    /**
     * Get application version
     * @return application version
     */
    public String getAppVersion() {
        // Null until setAppVersion is called. No default version is supplied.
        return appVersion;
    }

    /**
     * Set application version
     * @param appVersion
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Get channel name
     * @return Channel name
     */
    public String getChannel() {
        // Null until setChannel is called. The value is stored as given.
        return channel;
    }

    /**
     * Set channel name
     * @param channel
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }
}
