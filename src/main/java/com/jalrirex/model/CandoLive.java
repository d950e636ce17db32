/*
 * Pairs an icon with a title, both returned by their getters through StringTool.getNoNullString.
 * It is Serializable with no explicit serialVersionUID, so the runtime computes the id from the
 * class shape.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class CandoLive implements Serializable {

    private String icon;
    private String title;

    public String getIcon() {
    	return StringTool.getNoNullString(icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
    	return StringTool.getNoNullString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "CandoLive{" +
                "icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
