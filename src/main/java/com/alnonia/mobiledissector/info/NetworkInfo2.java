package com.alnonia.mobiledissector.info;

/**
 * Network information
 */
public class NetworkInfo2 {
    
    /**
     * Device access type
     */
    private String access = null;
    
    /**
     * Device access subtype
     */
    private String accessSubtype = null;
    
    /**
     * Device carrier name
     */
    private String carrier = null;

    /**
     * Get access type
     * @return Access type
     */
    public String getAccess() {
        // Null until setAccess is called. All three strings here start null and are stored without
        // checks.
        return access;
    }

    /**
     * Set access type
     * @param access
     */
    public void setAccess(String access) {
        this.access = access;
    }

    /**
     * Get access subtype
     * @return Access subtype
     */
    public String getAccessSubtype() {
        return accessSubtype;
    }

    /**
     * Set access subtype
     * @param accessSubtype
     */
    public void setAccessSubtype(String accessSubtype) {
        this.accessSubtype = accessSubtype;
    }

    /**
     * Get carrier name
     * @return Carrier name
     */
    public String getCarrier() {
        // This is a separate field from EnvironmentInfo's carrier. Setting one does not change the
        // other.
        return carrier;
    }

    /**
     * Set carrier name
     * @param carrier
     */
    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }
    
}
