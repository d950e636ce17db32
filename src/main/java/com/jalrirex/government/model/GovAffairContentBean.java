/*
 * Holds one item of a content list. Each field is a string, stored and returned unchanged through
 * its own getter and setter.
 */
package com.jalrirex.government.model;

/** One item of a category's content list: a guide, document or leader (thumb, title "name job", divide_job). */
public class GovAffairContentBean extends GovBaseBean {

    /**
     * The ids are kept as strings, so they are compared as text, not as numbers.
     */
    private String id;
    private String catid;
    private String title;
    /**
     * The url, switch_type and full_path are separate strings, and nothing here picks between them
     * or checks them.
     */
    private String url;
    private String switch_type;
    private String full_path;
    private String thumb;
    /**
     * For a leader, the divide_job text sits beside the title. It is null for items that do not
     * send it.
     */
    private String divide_job;

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSwitch_type() {
        return switch_type;
    }

    public void setSwitch_type(String switch_type) {
        this.switch_type = switch_type;
    }

    public String getFull_path() {
        return full_path;
    }

    public void setFull_path(String full_path) {
        this.full_path = full_path;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDivide_job() {
        return divide_job;
    }

    public void setDivide_job(String divide_job) {
        this.divide_job = divide_job;
    }

    /**
     * The id accessors come last, but they read and write the id field above like any other
     * accessor.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
