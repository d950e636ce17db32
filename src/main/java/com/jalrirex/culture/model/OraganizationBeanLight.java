/*
 * Holds one map or list entry, which is either a single organisation or a district grouping
 * others. A grouping keeps nested entries of the same type plus a separate count. Each accessor
 * stores or returns its field unchanged, and nothing in the class keeps its fields consistent with
 * one another.
 */
package com.jalrirex.culture.model;

/** A culture organisation, or a district grouping organisations, as the map and lists show it: position, address, phone, type, district, and the organisations under a district with their count. */
public class OraganizationBeanLight extends com.jalrirex.model.BaseBean {

    private int id;
    private String name;
    private String address;
    /**
     * The area code and circle are opaque strings that this class stores without reading them.
     */
    private String areaCode;
    private String circle;
    private String tel;
    /**
     * Two separate flags. isIsLastLevel and setIsLastLevel use isLastLevel, while isLastLevel()
     * and setLastLevel use lastLevel. Setting one never changes the other.
     */
    private boolean isLastLevel;
    private boolean lastLevel;
    /**
     * The coordinates are doubles that stay 0.0 until set.
     */
    private double latitude;
    private double longitude;
    /**
     * Level and order are plain ints, and this class does no sorting or level checks with them.
     */
    private int level;
    private int order;
    private OraganizationTypeBean type;
    private DistrictBean district;
    /**
     * The nested entries share this type, so groupings can nest. The stored list is returned as
     * is.
     */
    private java.util.List<OraganizationBeanLight> organizations;
    /**
     * The count is stored separately and is not worked out from the organisations list. The two
     * can disagree, as in a count of 12 with 5 entries loaded.
     */
    private int organizationCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCircle() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public boolean isIsLastLevel() {
        return isLastLevel;
    }

    public void setIsLastLevel(boolean isLastLevel) {
        this.isLastLevel = isLastLevel;
    }

    /**
     * This reads the lastLevel field, not the isLastLevel field, despite the name.
     */
    public boolean isLastLevel() {
        return lastLevel;
    }

    public void setLastLevel(boolean lastLevel) {
        this.lastLevel = lastLevel;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public OraganizationTypeBean getType() {
        return type;
    }

    public void setType(OraganizationTypeBean type) {
        this.type = type;
    }

    public DistrictBean getDistrict() {
        return district;
    }

    public void setDistrict(DistrictBean district) {
        this.district = district;
    }

    public java.util.List<OraganizationBeanLight> getOrganizations() {
        return organizations;
    }

    public void setOrganizations(java.util.List<OraganizationBeanLight> organizations) {
        this.organizations = organizations;
    }

    public int getOrganizationCount() {
        return organizationCount;
    }

    public void setOrganizationCount(int organizationCount) {
        this.organizationCount = organizationCount;
    }

}
