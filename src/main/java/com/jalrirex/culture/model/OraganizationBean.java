/*
 * Holds the full record of one organisation. It adds its index-value tree and survey to the
 * identity, contact, position, type and district fields. Each accessor stores or returns a value
 * unchanged.
 */
package com.jalrirex.culture.model;

/** One culture organisation in full: the light fields plus its index values and survey. */
public class OraganizationBean extends com.jalrirex.model.BaseBean {

    private int id;
    private String name;
    private String address;
    private String tel;
    /**
     * Latitude and longitude are doubles that stay 0.0 until set. A 0.0 can therefore mean the
     * position was simply never set.
     */
    private double latitude;
    private double longitude;
    /**
     * The type and district are held as object references, not ids, so a reader gets their fields
     * directly.
     */
    private OraganizationTypeBean type;
    private DistrictBean district;
    /**
     * The top-level nodes of the index tree. Child nodes hang inside each IndexValueBean.
     */
    private java.util.List<IndexValueBean> indexValues;
    /**
     * Stored and returned as the same reference, with no copy made.
     */
    private SurveyBean survey;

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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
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

    public java.util.List<IndexValueBean> getIndexValues() {
        return indexValues;
    }

    public void setIndexValues(java.util.List<IndexValueBean> indexValues) {
        this.indexValues = indexValues;
    }

    public SurveyBean getSurvey() {
        return survey;
    }

    public void setSurvey(SurveyBean survey) {
        this.survey = survey;
    }

}
