package com.alnonia.mobiledissector.entity;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.alnonia.mobiledissector.constants.Constants;
import com.alnonia.mobiledissector.util.CommonUtil;
import com.alnonia.mobiledissector.util.TrackerLog;

/**
 * Page view entity used for record different page view
 */
public class PageViewEntity extends JSONObject {
    /**
     * Page view entity constructor
     */
    public PageViewEntity() {
        // Stamps the type tag and the creation time "pda". Failures are only logged.
        try{
            this.put("__type", "pv:entity");
            this.put("pda", CommonUtil.formatDate(new Date()));
        } catch (JSONException e) {
            TrackerLog.error(Constants.LOG_TAG, e.getMessage());
        }
    }

    /**
     * Page view entity constructor
     * @param pvInfo information from PageViewEntity string, which includes page title and page duration
     * @throws JSONException
     */
    public PageViewEntity(String pvInfo) throws JSONException {
        super(pvInfo);
    }
    
    /**
     * Throws JSONException if "pt" was never set.
     */
    public String getPageTitle() throws JSONException
    {
        return this.get("pt").toString();
    }
    
    /**
     * Set the title of page 
     * @param title
     * @throws JSONException
     */
    public void setPageTitle(String title) throws JSONException
    {
        this.put("pt", CommonUtil.truncate(title, 64));
    }
    
    /**
     * Returns the duration as text, e.g. 15 becomes "15". Throws JSONException if setPageDuration
     * was never called.
     */
    public String getPageDuration() throws JSONException
    {
        return this.get("pdu").toString();
    }
    
    /**
     * Set page display duration
     * @param pageDuration
     * @throws JSONException
     */
    public void setPageDuration(int pageDuration) throws JSONException
    {
        this.put("pdu", pageDuration);
    }
}
