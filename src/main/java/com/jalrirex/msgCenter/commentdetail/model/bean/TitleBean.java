package com.jalrirex.msgCenter.commentdetail.model.bean;

import com.jalrirex.model.BaseBean;

/** A section title in the comment detail list (the comment, its replies). */
public class TitleBean extends BaseBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
