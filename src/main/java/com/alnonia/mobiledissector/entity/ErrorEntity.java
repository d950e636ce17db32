package com.alnonia.mobiledissector.entity;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.alnonia.mobiledissector.constants.Constants;
import com.alnonia.mobiledissector.util.CommonUtil;
import com.alnonia.mobiledissector.util.TrackerLog;

/**
 * Error entity that use for recording an error
 */
public class ErrorEntity extends JSONObject {
    /**
     * Error entity constructor
     */
    public ErrorEntity() {
        // Stamps the type tag and the creation time "rda". A JSONException is only logged, which
        // leaves a partly filled object.
        try {
            this.put("__type", "error:entity");
            this.put("rda", CommonUtil.formatDate(new Date()));
        } catch (JSONException e) {
            TrackerLog.error(Constants.LOG_TAG, e.getMessage());
        }
    }
    
    /**
     * Error entity constructor
     * @param errorInfo information from Error entity
     * @throws JSONException  
     */
    public ErrorEntity(String errorInfo) throws JSONException {
        // Parses stored text only. No type tag or date is added, so the text must already carry
        // them.
        super(errorInfo);
    }
    
    /**
     * Set exception type name into error entity
     * @param exceptionId
     * @throws JSONException
     */
    public void setExceptionType(String exceptionId) throws JSONException {
        // Limits differ per field: type 128, stack trace 1024, message 256.
        this.put("en", CommonUtil.truncate(exceptionId, 128));
    }
    
    /**
     * Set stacktrace into error entity
     * @param stackTrace
     * @throws JSONException
     */
    public void setStackTrace(String stackTrace) throws JSONException {
        this.put("st", CommonUtil.truncate(stackTrace, 1024));
    }
    
    /**
     * Set if this exception was caught
     * @param isCaught
     * @throws JSONException
     */
    public void setIsCaught(int isCaught) throws JSONException {
        // Stored as given, with no 0/1 check.
        this.put("ic", isCaught);
    }
    
    /**
     * Set error message into error entity
     * @param message
     * @throws JSONException
     */
    public void setMessage(String message) throws JSONException {
        this.put("em", CommonUtil.truncate(message, 256));
    }
}
