/*
 * Describes one section: text fields for two class codes, a title, an icon, a more_text label and
 * a switch_type/switch_value pair, plus the ContentStruct items it contains. Each String getter
 * returns its field through StringTool.getNoNullString, and getLists returns the stored list,
 * which is null until set. It extends BaseBean and also declares Serializable directly.
 */
package com.jalrirex.model.response;

import com.jalrirex.model.BaseBean;
import com.jalrirex.model.ContentStruct;
import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

public class HomePageGather extends BaseBean implements Serializable{

    /**
     * app_index_class and app_cdtv5_class are separate fields with separate accessors; setting one
     * leaves the other untouched.
     */
    private String app_index_class;
    private String app_cdtv5_class;
    private String title;
    private String icon;
    private String more_text;
    /**
     * switch_type and switch_value are stored independently; nothing here ties a value to a type
     * or checks that both are set.
     */
    private String switch_type;
    private String switch_value;

    private List<ContentStruct> lists;

    public String getApp_index_class() {
        return StringTool.getNoNullString(app_index_class);
    }

    public String getApp_cdtv5_class() {
        return StringTool.getNoNullString(app_cdtv5_class);
    }

    public void setApp_cdtv5_class(String app_cdtv5_class) {
        this.app_cdtv5_class = app_cdtv5_class;
    }

    public void setApp_index_class(String app_index_class) {
        this.app_index_class = app_index_class;
    }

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

    public String getMore_text() {
        return StringTool.getNoNullString(more_text);
    }

    public void setMore_text(String more_text) {
        this.more_text = more_text;
    }

    public String getSwitch_type() {
        return StringTool.getNoNullString(switch_type);
    }

    public void setSwitch_type(String switch_type) {
        this.switch_type = switch_type;
    }

    public String getSwitch_value() {
        return StringTool.getNoNullString(switch_value);
    }

    public void setSwitch_value(String switch_value) {
        this.switch_value = switch_value;
    }

    /**
     * Returns the held reference, so edits to the returned list change this object's contents.
     */
    public List<ContentStruct> getLists() {
        return lists;
    }

    public void setLists(List<ContentStruct> lists) {
        this.lists = lists;
    }

    /**
     * Reads the raw fields, so null text fields print as the text null.
     */
    @Override
    public String toString() {
        return "HomePageGather{" +
                "app_index_class='" + app_index_class + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", more_text='" + more_text + '\'' +
                ", switch_type='" + switch_type + '\'' +
                ", switch_value='" + switch_value + '\'' +
                ", lists=" + lists +
                '}';
    }
}
