/*
 * Holds a title, an icon and a list of ContentStruct items; the two String getters go through
 * StringTool.getNoNullString, and getLists returns the stored list, which is null until set.
 */
package com.jalrirex.model.response;

import com.jalrirex.model.ContentStruct;
import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

/**
 * HomePageGatherResponse uses this lowercase class name as it stands, holding one instance in a
 * field of the same name.
 */
public class newsflash implements Serializable {

    private String title;
    private String icon;
    private List<ContentStruct> lists;

    public String getTitle() {
        return StringTool.getNoNullString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return StringTool.getNoNullString(icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<ContentStruct> getLists() {
        return lists;
    }

    public void setLists(List<ContentStruct> lists) {
        this.lists = lists;
    }

    @Override
    public String toString() {
        return "newsflash{" +
                "title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", lists=" + lists +
                '}';
    }
}
