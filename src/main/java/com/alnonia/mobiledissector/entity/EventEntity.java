package com.alnonia.mobiledissector.entity;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.alnonia.mobiledissector.constants.Constants;
import com.alnonia.mobiledissector.util.CommonUtil;
import com.alnonia.mobiledissector.util.TrackerLog;

/**
 * Event entity used for record an event hit
 */
public class EventEntity extends JSONObject {

    /**
     * Event Entity constructor
     */
    public EventEntity() {
        // Sets the type tag and the creation time "eda". Failures are logged, not thrown.
        try {
            this.put("__type", "event:entity");
            this.put("eda", CommonUtil.formatDate(new Date()));
            // Duration starts at 0 so that "edu" is present even if setDuration is never called.
            this.put("edu", 0);
        } catch (JSONException e) {
            TrackerLog.error(Constants.LOG_TAG, e.getMessage());
        }
    }

    /**
     * Event Entity constructor
     * @param eventInfo information from EventEntity string
     * @throws JSONException
     */
    public EventEntity(String eventInfo) throws JSONException {
        // Parses stored text as is. Nothing is added to it.
        super(eventInfo);
    }
    
    /**
     * Set label into event entity
     * @param label
     * @throws JSONException
     */
    public void setLabel(String label) throws JSONException {
        this.put("la", CommonUtil.truncate(label, 64));
    }
    
    /**
     * Set value into event entity
     * @param value
     * @throws JSONException
     */
    public void setValue(String value) throws JSONException {
        // The value's limit is 8, much shorter than the limit of 64 for label, category and
        // action.
        this.put("va", CommonUtil.truncate(value, 8));
    }
    
    /**
     * Set type into event entity
     * @param type
     * @throws JSONException
     */
    public void setType(int type) throws JSONException {
        this.put("ty", type);
    }
    
    /**
     * Set category into event entity
     * @param category
     * @throws JSONException
     */
    public void setCategory(String category) throws JSONException {
        // The category goes under "car", not "ca".
        this.put("car", CommonUtil.truncate(category, 64));
    }
    
    /**
     * Set action into event entity
     * @param action
     * @throws JSONException
     */
    public void setAction(String action) throws JSONException {
        this.put("ac", CommonUtil.truncate(action, 64));
    }
    
    /**
     * Set duration into event entity
     * @param duration
     * @throws JSONException
     */
    public void setDuration(int duration) throws JSONException {
        this.put("edu", duration);
    }
}
