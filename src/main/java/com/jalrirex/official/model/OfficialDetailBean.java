/*
 * One official account's detail as a serializable bean filled from the server's answer. Every
 * scalar field is a string, including the follower count. applications lists the account's
 * OfficialServiceBean entries. The class only stores values and has no logic, so any parsing or
 * joining of fields happens in the code that reads it.
 */
package com.jalrirex.official.model;

import java.io.Serializable;

/** An official account: its id, name, logo, cover, note and description, follower count, the content position and base url of its lists, its applications and share url. */
public class OfficialDetailBean implements Serializable {

    /**
     * The account id is text, so compare it with equals.
     */
    private String official_id;
    private String name;
    private String logo;
    private String cover;
    private String note;
    private String description;
    /**
     * The follower count is text. Showing it needs no conversion, but changing it does:
     * Integer.parseInt("12") + 1 gives 13. parseInt throws NumberFormatException if the text is
     * not a plain integer, for example if it is empty.
     */
    private String follows;
    private String position_id;
    /**
     * Stored as sent. This bean does not join it with position_id, so callers must build the full
     * request themselves.
     */
    private String content_api_base_url;
    /**
     * The share url, which is separate from content_api_base_url.
     */
    private String url;
    /**
     * Written with java.util.List fully qualified because List is not imported. The getter returns
     * the stored list itself.
     */
    private java.util.List<OfficialServiceBean> applications;

    public String getOfficial_id() {
        return official_id;
    }

    public void setOfficial_id(String official_id) {
        this.official_id = official_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public String getPosition_id() {
        return position_id;
    }

    public void setPosition_id(String position_id) {
        this.position_id = position_id;
    }

    public String getContent_api_base_url() {
        return content_api_base_url;
    }

    public void setContent_api_base_url(String content_api_base_url) {
        this.content_api_base_url = content_api_base_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public java.util.List<OfficialServiceBean> getApplications() {
        return applications;
    }

    public void setApplications(java.util.List<OfficialServiceBean> applications) {
        this.applications = applications;
    }

}
