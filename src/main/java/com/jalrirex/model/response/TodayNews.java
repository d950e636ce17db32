/*
 * Holds an id, a catid and a title as strings, and each getter passes its field through
 * StringTool.getNoNullString.
 */
package com.jalrirex.model.response;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * 今日要闻
 */

public class TodayNews  implements Serializable{
    /**
     * Package-private, so classes in this package can read the raw values directly and skip the
     * StringTool call in the getters.
     */
    String id;
    String catid;
    String title;

    public String getId() {
        return StringTool.getNoNullString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatid() {
        return StringTool.getNoNullString(catid);
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getTitle() {
        return StringTool.getNoNullString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Uses the fields directly, so its output can differ from what the getters return.
     */
    @Override
    public String toString() {
        return "TodayNews{" +
                "id='" + id + '\'' +
                ", catid='" + catid + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
