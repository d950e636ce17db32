/*
 * Holds the category id, title and content of one page as strings, each passed through its getter
 * and setter unchanged.
 */
package com.jalrirex.government.model;

/** The page explaining the case serial number, opened from the query screen. */
public class GovAffairNoticeBean extends GovBaseBean {

    private String catid;
    private String title;
    /**
     * The content body is kept as received, with no parsing or escaping here.
     */
    private String content;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
