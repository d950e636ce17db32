package com.alnonia.mobiledissector.info;

/**
 * Environment information
 */
public class EnvironmentInfo {
    
    /**
     * All strings start null and are stored by the setters as given, null included.
     */
    private String osName = null;
    private String modName = null;
    private String accessType = null;
    private String timezone = null;
    private String language = null;
    private String carrier = null;
    /**
     * Starts at 0, the same value as Constants.FLAG_DISABLED, although it is written as a literal
     * here.
     */
    private int isRoot = 0;
    
    /**
     * Get os name
     * @return OS name
     */
    public String getOsName() {
        return osName;
    }
    
    /**
     * Set os name
     * @param _osName
     */
    public void setOsName(String _osName) {
        this.osName = _osName;
    }
    
    /**
     * Get model name
     * @return Model name
     */
    public String getModName() {
        return modName;
    }

    /**
     * Set model name
     * @param _modName
     */
    public void setModName(String _modName) {
        this.modName = _modName;
    }
    
    /**
     * Get access type
     * @return Access type
     */
    public String getAccessType() {
        return accessType;
    }

    /**
     * Set access type
     * @param _accessType
     */
    public void setAccessType(String _accessType) {
        this.accessType = _accessType;
    }

    /**
     * Get time zone
     * @return Time zone
     */
    public String getTimezone() {
        // When this reaches LaunchEntity.setTimezone, it is passed to truncate with a limit of
        // only 3.
        return timezone;
    }

    /**
     * Set time zone
     * @param _timezone
     */
    public void setTimezone(String _timezone) {
        this.timezone = _timezone;
    }

    /**
     * Get language
     * @return Language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Set language
     * @param _language
     */
    public void setLanguage(String _language) {
        this.language = _language;
    }

    /**
     * Get carrier name
     * @return Carrier name
     */
    public String getCarrier() {
        return carrier;
    }

    /**
     * Set carrier name
     * @param _carrier
     */
    public void setCarrier(String _carrier) {
        this.carrier = _carrier;
    }
    
    /**
     * Get if the application is run on a root device
     * @return  0 on non-root, or 1 on a root device
     */
    public int getIsRoot() {
        // Reads 0 until set. Any int passed to setIsRoot is kept as is.
        return isRoot;
    }

    /**
     * Set if the application is run on a root device
     * @param _isRoot
     */
    public void setIsRoot(int _isRoot) {
        this.isRoot = _isRoot;
    }
}
