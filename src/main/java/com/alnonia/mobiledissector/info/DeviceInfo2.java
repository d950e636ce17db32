package com.alnonia.mobiledissector.info;

import com.alnonia.mobiledissector.constants.Constants;

/**
 * Device information
 */
public class DeviceInfo2 {
    
    /**
     * Device ID
     */
    private String deviceId = null;
    
    /**
     * Device name
     */
    private String deviceName = null;
    
    /**
     * Device manufacturer
     */
    private String manufacturer = null;
    
    /**
     * Device resolution
     */
    private String resolution = null;
    
    /**
     * Device has accelerometer
     */
    private int hasAccelerometer = Constants.FLAG_DISABLED;
    
    /**
     * Device has gyroscope
     */
    private int hasGyroscope = Constants.FLAG_DISABLED;
    
    /**
     * Device has compass
     */
    private int hasCompass = Constants.FLAG_DISABLED;
    
    /**
     * Device has GPS
     */
    private int hasGps  = Constants.FLAG_DISABLED;
    
    /**
     * Device camera type
     */
    private int cameraType  = Constants.FLAG_DISABLED;
    
    /**
     * Device is root
     */
    private int isRoot = Constants.FLAG_DISABLED;

    /**
     * This is a 1/0 flag like the other sensor getters. It reads Constants.FLAG_DISABLED (0) until
     * it is set.
     */
    public int getHasAccelerometer() {
        return hasAccelerometer;
    }

    /**
     * Any int is stored. Nothing checks that it is 0 or 1, here or in the other flag setters.
     */
    public void setHasAccelerometer(int hasAccelerometer) {
        this.hasAccelerometer = hasAccelerometer;
    }

    /**
     * Get device ID
     * @return Device ID 
     */
    public String getDeviceId() {
        // Null until set. Every String field of this class starts as null.
        return deviceId;
    }

    /**
     * Set device ID
     * @param deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Get device name
     * @return Device name
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Set device name
     * @param deviceName
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Get resolution
     * @return Resolution
     */
    public String getResolution() {
        return resolution;
    }

    /**
     * Set Resolution
     * @param resolution
     */
    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * Get device manufacturer
     * @return Device manufacturer
     */
    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * Set device manufacturer
     * @param manufacturer
     */
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    /**
     * Get if device has gyroscope
     * @return 1 device has gyroscope, or 0 no gyroscope
     */
    public int getHasGyroscope() {
        return hasGyroscope;
    }

    /**
     * Set if has gyroscope
     * @param hasGyroscope
     */
    public void setHasGyroscope(int hasGyroscope) {
        this.hasGyroscope = hasGyroscope;
    }

    /**
     * Get if device has compass
     * @return 1 device has compass, or 0 no compass 
     */
    public int getHasCompass() {
        return hasCompass;
    }

    /**
     * Set if device has compass
     * @param hasCompass
     */
    public void setHasCompass(int hasCompass) {
        this.hasCompass = hasCompass;
    }

    /**
     * Get if device has GPS
     * @return 1 device has GPS, or 0 no GPS
     */
    public int getHasGps() {
        return hasGps;
    }


    /**
     * Set if device has GPS
     * @param hasGps
     */
    public void setHasGps(int hasGps) {
        this.hasGps = hasGps;
    }

    /**
     * Get camera type
     * @return Camera type
     */
    public int getCameraType() {
        // Camera type also defaults to FLAG_DISABLED, so 0 is what an unset value reads as. Other
        // codes pass through unchanged.
        return cameraType;
    }

    /**
     *  Set camera type
     * @param cameraType
     */
    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    /**
     * Get if device is root
     * @return 1 device is root device, or 0 not root
     */
    public int getIsRoot() {
        // Reads 0 until setIsRoot is called. It is copied into LaunchEntity "ro" as given.
        return isRoot;
    }

    /**
     *  Set if is root
     * @param isRoot
     */
    public void setIsRoot(int isRoot) {
        this.isRoot = isRoot;
    }
}
