/*
 * Holds one selectable option as six strings and two ints, each exposed through getters and
 * setters. String getters return StringTool.getNoNullString of the field, while the int getters
 * and toString read the fields directly. As a result, toString can show values the getters would
 * not.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class Options implements Serializable {

    /**
     * A numeric progress value that the caller sets. It starts at 0, and nothing in this class
     * computes or bounds it.
     */
    private int _progress;
    private String optionid;
    private String siteid;
    private String subjectid;
    private String option;
    private String image;
    private String listorder;
    /**
     * An int counter that defaults to 0. The class only stores it and never increments it.
     */
    private int count;

    public int get_progress() {
        return _progress;
    }

    public void set_progress(int _progress) {
        this._progress = _progress;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getOptionid() {
        // Each String getter applies StringTool.getNoNullString to its field. The setters store
        // their argument as given.
        return StringTool.getNoNullString(optionid);
    }

    public void setOptionid(String optionid) {
        this.optionid = optionid;
    }

    public String getSiteid() {
        return StringTool.getNoNullString(siteid);
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getSubjectid() {
        return StringTool.getNoNullString(subjectid);
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public String getOption() {
        return StringTool.getNoNullString(option);
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getImage() {
        return StringTool.getNoNullString(image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getListorder() {
        return StringTool.getNoNullString(listorder);
    }

    public void setListorder(String listorder) {
        this.listorder = listorder;
    }

    @Override
    public String toString() {
        // Reads the raw fields, not the getters. Because of Java string concatenation, an unset
        // optionid appears as optionid='null'.
        return "Options{" +
                "_progress=" + _progress +
                ", optionid='" + optionid + '\'' +
                ", siteid='" + siteid + '\'' +
                ", subjectid='" + subjectid + '\'' +
                ", option='" + option + '\'' +
                ", image='" + image + '\'' +
                ", listorder='" + listorder + '\'' +
                ", count=" + count +
                '}';
    }
}
