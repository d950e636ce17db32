package com.alnonia.mobiledissector.entity;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.alnonia.mobiledissector.constants.Constants;
import com.alnonia.mobiledissector.util.CommonUtil;
import com.alnonia.mobiledissector.util.TrackerLog;

/**
 * Launch entity used for record an application launch
 */
public class LaunchEntity extends JSONObject {
    /**
     * Launch Entity constructor
     */
    public LaunchEntity() {
        // A new launch starts with "pl" set to 2, and "jb" and "pr" set to 0. Its creation time
        // goes in "lda". Failures are only logged.
        try {
            this.put("__type", "launch:entity");
            this.put("lda", CommonUtil.formatDate(new Date()));
            this.put("pl", 2);
            this.put("jb", 0);
            this.put("pr", 0);
        } catch(JSONException e) {
            TrackerLog.error(Constants.LOG_TAG, e.getMessage());
        }
    }

    /**
     * Launch Entity constructor
     * @param json information from LaunchEntity string
     * @throws JSONException
     */
    public LaunchEntity(String json) throws JSONException {
        // CommandArray.findLaunchCommand uses this to rebuild a launch from text. No defaults or
        // date are added.
        super(json);
    }
    
    /**
     * Set device id into launch entity
     * @param deviceId
     * @throws JSONException
     */
    public void setDeviceId(String deviceId) throws JSONException {
        this.put("di", CommonUtil.truncate(deviceId, 32));
    }
    
    /**
     * Set device name into launch entity
     * @param deviceName
     * @throws JSONException
     */
    public void setDeviceName(String deviceName) throws JSONException {
        this.put("dn", CommonUtil.truncate(deviceName, 64));
    }
    
    /**
     * Set manufacturer into launch entity
     * @param manufacturer
     * @throws JSONException
     */
    public void setManufacturer(String manufacturer) throws JSONException {
        this.put("mr", CommonUtil.truncate(manufacturer, 64));
    }
    
    /**
     * Set resolution into launch entity
     * @param resolution
     * @throws JSONException
     */
    public void setResolution(String resolution) throws JSONException {
        // Resolution is limited to 10 and access to 16.
        this.put("rn", CommonUtil.truncate(resolution, 10));
    }
    
    /**
     * Set if has gyroscope into launch entity 
     * @param hasGyroscope
     * @throws JSONException
     */
    public void setHasGyroscope(int hasGyroscope) throws JSONException {
        this.put("gy", hasGyroscope);
    }
    
    /**
     * Set if has accelerometer into launch entity
     * @param hasAccelerometer
     * @throws JSONException
     */
    public void setHasAccelerometer(int hasAccelerometer) throws JSONException {
        this.put("ha", hasAccelerometer);
    }
    
    /**
     * Set if has compass into launch entity
     * @param hasCompass
     * @throws JSONException
     */
    public void setHasCompass(int hasCompass) throws JSONException {
        this.put("co", hasCompass);
    }
    
    /**
     * Set if has GPS into launch entity
     * @param hasGps
     * @throws JSONException
     */
    public void setHasGps(int hasGps) throws JSONException {
        this.put("gps", hasGps);
    }
    
    /**
     * Set camera type into launch entity
     * @param cameraType
     * @throws JSONException
     */
    public void setCameraType(int cameraType) throws JSONException {
        this.put("ca", cameraType);
    }
    
    /**
     * Set OS name into launch entity
     * @param osName
     * @throws JSONException
     */
    public void setOsName(String osName) throws JSONException {
        this.put("os", CommonUtil.truncate(osName, 32));
    }
    
    /**
     * Set model name into launch entity
     * @param modName
     * @throws JSONException
     */
    public void setModName(String modName) throws JSONException {
        this.put("md", CommonUtil.truncate(modName, 64));
    }
    
    /**
     * Set access type into launch entity
     * @param access
     * @throws JSONException
     */
    public void setAccess(String access) throws JSONException {
        this.put("ac", CommonUtil.truncate(access, 16));
    }
    
    /**
     * Set if is root into launch entity
     * @param isRoot
     * @throws JSONException
     */
    public void setIsRoot(int isRoot) throws JSONException {
        this.put("ro", isRoot);
    }
    
    /**
     * Set application version into launch entity
     * @param appVersion
     * @throws JSONException
     */
    public void setAppVersion(String appVersion) throws JSONException {
        this.put("av", CommonUtil.truncate(appVersion, 32));
    }
    
    /**
     * Set channel name into launch entity
     * @param channel
     * @throws JSONException
     */
    public void setChannel(String channel) throws JSONException {
        this.put("ch", CommonUtil.truncate(channel, 64));
    }
    
    /**
     * Set carrier name into launch entity
     * @param carrier
     * @throws JSONException
     */
    public void setCarrier(String carrier) throws JSONException {
        this.put("cr", CommonUtil.truncate(carrier, 32));
    }
    
    /**
     * Set language into launch entity
     * @param language
     * @throws JSONException
     */
    public void setLanguage(String language) throws JSONException {
        this.put("l", CommonUtil.truncate(language, 16));
    }
    
    /**
     * Set timezone into launch entity
     * @param timezone
     * @throws JSONException
     */
    public void setTimezone(String timezone) throws JSONException {
        // Timezone is limited to 3, the shortest limit in this entity.
        this.put("tz", CommonUtil.truncate(timezone, 3));
    }
    
    /**
     * Set custom fields into launch entity, filling unused slots with "-"
     * @param array
     * @throws JSONException
     */
    public void setCustomFields(ArrayList<String> array) throws JSONException {
        // With a null list, all five slots "c1" to "c5" get "-".
        if (array == null)
        {
            for (int i=1; i<=Constants.MAX_CUSTOM_FIELDS; i++)
            {
                this.put("c" + i, "-");
            }
        } else {
            int i = 1;
            // Copies at most MAX_CUSTOM_FIELDS entries, and extras are dropped. With 2 entries,
            // "c1" and "c2" hold them and "c3" to "c5" get "-".
            for (i=1; i<=Constants.MAX_CUSTOM_FIELDS && i<=array.size(); i++)
            {
                // List indexes start at 0 and keys at 1, so array.get(0) goes to "c1".
                this.put("c" + i, CommonUtil.truncate(array.get(i-1), 64));
            }
            
            // i carries over from the loop above, so only the slots not yet written are padded.
            for (; i<=Constants.MAX_CUSTOM_FIELDS; i++)
            {
                this.put("c" + i, "-");
            }
        }
    }
    
    /**
     * Set sent time into launch entity
     * @param date
     * @throws JSONException
     */
    public void setSendDate(Date date) throws JSONException {
        // The send time goes in "sda", separate from the creation time "lda" and the date "da".
        this.put("sda", CommonUtil.formatDate(date));
    }
    
    /**
     * Set date into launch entity
     * @param date
     * @throws JSONException
     */
    public void setDate(Date date) throws JSONException {
        this.put("da", CommonUtil.formatDate(date));
    }

    /**
     * Get date from launch entity
     * @return
     * @throws JSONException
     */
    public Date getDate() throws JSONException {
        // Reads "da", not "lda". It throws JSONException when setDate was never called, because
        // the constructor only writes "lda".
        return CommonUtil.parseDate(this.getString("da"));
    }
}
