package com.alnonia.mobiledissector.entity;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.alnonia.mobiledissector.constants.Constants;
import com.alnonia.mobiledissector.util.CommonUtil;
import com.alnonia.mobiledissector.util.TrackerLog;

/**
 * Location entity used for recording current location
 */
public class LocationEntity extends JSONObject {
    
    /**
     * Stamps the type tag and the creation time "oda". Failures are logged, not thrown.
     */
    public LocationEntity() {
        super();
        try{
            this.put("__type", "location:entity");
            this.put("oda", CommonUtil.formatDate(new Date()));
        } catch (JSONException e) {
            TrackerLog.error(Constants.LOG_TAG, e.getLocalizedMessage());
        }
    }
    
    /**
     * Set latitude into location entity
     * @param lat
     * @throws JSONException
     */
    public void setLatitude(float lat) throws JSONException
    {
        // The float is widened to double by put. NaN or infinite values make put throw
        // JSONException.
        this.put("lat", lat);
    }
    
    /**
     * Set longitude into location entity
     * @param lng
     * @throws JSONException
     */
    public void setLongitude(float lng) throws JSONException
    {
        this.put("lng", lng);
    }
}
