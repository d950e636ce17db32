package com.alnonia.mobiledissector.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.alnonia.mobiledissector.util.CommonUtil;

/**
 * This entity is used for managing information for each TrackRecord
 */
public class HeaderEntity extends JSONObject {
    
    /**
     * Starts empty. getSessionId and getSessionStatus throw JSONException until "sid" and "ss" are
     * set.
     */
    public HeaderEntity()
    {
        super();
    }
    
    public HeaderEntity(String header) throws JSONException
    {
        super(header);
    }
    
    /**
     * Set session ID 
     * @param sessionId
     * @throws JSONException
     */
    public void setSessionId(String sessionId) throws JSONException
    {
        // Session ID is limited to 32. The app key below is limited to 36.
        this.put("sid", CommonUtil.truncate(sessionId, 32));
    }
    
    /**
     * Get session ID 
     * @throws JSONException
     */
    public String getSessionId() throws JSONException
    {
        return this.getString("sid");
    }
    
    /**
     * Get session status
     * @throws JSONException
     */
    public String getSessionStatus() throws JSONException
    {
        // Reads the same "ss" key that setValuable writes. getString returns the stored int as
        // text, e.g. 1 becomes "1".
        return this.getString("ss");
    }
    
    /**
     * Set sequence number
     * @param sequenceNumber
     * @throws JSONException
     */
    public void setSequenceNumber(int sequenceNumber) throws JSONException
    {
        this.put("sn", sequenceNumber);
    }
    
    /**
     * Set send policy
     * @param sendPolicy
     * @throws JSONException
     */
    public void setSendPolicy(int sendPolicy) throws JSONException
    {
        this.put("sp", sendPolicy);
    }
    
    /**
     * Set Duration
     * @param duration
     * @throws JSONException
     */
    public void setDuration(int duration) throws JSONException
    {
        this.put("dur", duration);
    }
    
    /**
     * Set if is end or not
     * @param isEnd
     * @throws JSONException
     */
    public void setIsEnd(int isEnd) throws JSONException
    {
        this.put("ise", isEnd);
    }
    
    /**
     * Set app key
     * @param appKey
     * @throws JSONException
     */
    public void setAppKey(String appKey) throws JSONException
    {
        this.put("ak", CommonUtil.truncate(appKey, 36));
    }
    
    /**
     * Set if this record is valuable 
     * @throws JSONException
     */
    public void setValuable(int isValuable) throws JSONException
    {
        // Written under "ss", which is the key getSessionStatus reads back.
        this.put("ss", isValuable);
    }
}
