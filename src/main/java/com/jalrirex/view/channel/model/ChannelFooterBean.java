package com.jalrirex.view.channel.model;

import com.jalrirex.model.BaseBean;

/**
 * The "more" row under a channel group with hidden items: the group's column id and name, and its
 * status (1 expanded, 2 collapsed).
 */
public class ChannelFooterBean extends BaseBean {

    private String catId;
    private String catName;
    private int status;

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
