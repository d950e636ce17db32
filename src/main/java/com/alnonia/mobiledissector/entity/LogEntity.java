package com.alnonia.mobiledissector.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.alnonia.mobiledissector.util.CommonUtil;

/**
 * Log entity that use for recording a log message
 */
public class LogEntity extends JSONObject {
    
    /**
     * Unlike the other entities, this adds no "__type" or date. TrackRecord.toTypedJson then falls
     * back to plain toString.
     */
    public LogEntity() {
        super();
    }
    
    public LogEntity(String json) throws JSONException {
        super(json);
    }
    
    /**
     * Set message into log entity
     * @param msg
     * @throws JSONException
     */
    public void setMessage(String msg) throws JSONException
    {
        // The message limit here is 64, while ErrorEntity allows 256 under the same "em" key.
        this.put("em", CommonUtil.truncate(msg, 64));
    }
    
    /**
     * Set level into log entity
     * @param level
     * @throws JSONException
     */
    public void setLevel(String level) throws JSONException
    {
        this.put("el", CommonUtil.truncate(level, 32));
    }
    
    /**
     * Set type into log entity
     * @param type
     * @throws JSONException
     */
    public void setType(String type) throws JSONException
    {
        this.put("et", CommonUtil.truncate(type, 128));
    }
    
    /**
     * Set stacktrace into log entity
     * @param st
     * @throws JSONException
     */
    public void setStackTrace(String st) throws JSONException
    {
        this.put("st", CommonUtil.truncate(st, 1024));
    }
}
