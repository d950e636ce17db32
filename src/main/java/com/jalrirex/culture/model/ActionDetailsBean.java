/*
 * Holds the details of one culture activity as plain fields filled through setters and read back
 * through getters. No getter or setter checks or changes a value. A field that is never set stays
 * null.
 */
package com.jalrirex.culture.model;

/** A culture activity in full: what, who holds it, where, when, its report, pictures, video and survey page. */
public class ActionDetailsBean extends com.jalrirex.model.BaseBean {

    /**
     * The text fields below are kept exactly as received, and this class never parses or trims
     * them.
     */
    private String title;
    private String hold_unit;
    private String address;
    private String nature;
    private String content;
    /**
     * The start and end times are strings. Nothing here parses them or checks that the end comes
     * after the start.
     */
    private String act_begin_time;
    private String act_end_time;
    /**
     * Who reported the activity and when, again as raw text with no format enforced.
     */
    private String report_user;
    private String report_time;
    private String unit_sub;
    private String number;
    /**
     * The keywords are held as one string, and this class does not split it into separate words.
     */
    private String keywords_str;
    /**
     * The survey page address is kept as given, and nothing here checks it is a valid URL.
     */
    private String survey_url;
    /**
     * The setter stores the list reference itself, not a copy, so changes made through that
     * reference show in this bean.
     */
    private java.util.List<com.jalrirex.model.PicStruct> pictureurls;
    /**
     * The video address and thumbnail sit beside the picture list, independent of it. One can be
     * set while the others stay null.
     */
    private String videourl;
    private String thumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHold_unit() {
        return hold_unit;
    }

    public void setHold_unit(String hold_unit) {
        this.hold_unit = hold_unit;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAct_begin_time() {
        return act_begin_time;
    }

    public void setAct_begin_time(String act_begin_time) {
        this.act_begin_time = act_begin_time;
    }

    public String getAct_end_time() {
        return act_end_time;
    }

    public void setAct_end_time(String act_end_time) {
        this.act_end_time = act_end_time;
    }

    public String getReport_user() {
        return report_user;
    }

    public void setReport_user(String report_user) {
        this.report_user = report_user;
    }

    public String getReport_time() {
        return report_time;
    }

    public void setReport_time(String report_time) {
        this.report_time = report_time;
    }

    public String getUnit_sub() {
        return unit_sub;
    }

    public void setUnit_sub(String unit_sub) {
        this.unit_sub = unit_sub;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getKeywords_str() {
        return keywords_str;
    }

    public void setKeywords_str(String keywords_str) {
        this.keywords_str = keywords_str;
    }

    public String getSurvey_url() {
        return survey_url;
    }

    public void setSurvey_url(String survey_url) {
        this.survey_url = survey_url;
    }

    /**
     * Returns the stored list itself, so a caller who edits it changes this bean's pictures.
     */
    public java.util.List<com.jalrirex.model.PicStruct> getPictureurls() {
        return pictureurls;
    }

    public void setPictureurls(java.util.List<com.jalrirex.model.PicStruct> pictureurls) {
        this.pictureurls = pictureurls;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

}
