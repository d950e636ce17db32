/*
 * Serializable holder for five strings (name, title, status, value and color) and two Integer
 * flags, edit and delete. Each accessor only stores or returns its field, and toString prints all
 * seven fields.
 */
package com.jalrirex.readilyshoot.model;

import java.io.Serializable;

/**
 * 自定义字段
 */
public class AticleStatuBean implements Serializable{

    private String name;
    private String title;
    private String status;
    private String value;
    private String color;
    /**
     * edit and delete start at 0 on construction, but they are boxed, so setEdit(null) or
     * setDelete(null) leaves them null and callers that unbox them must check first.
     */
    private Integer edit = 0;
    private Integer delete = 0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getEdit() {
        return edit;
    }

    public void setEdit(Integer edit) {
        this.edit = edit;
    }

    public Integer getDelete() {
        return delete;
    }

    public void setDelete(Integer delete) {
        this.delete = delete;
    }

    @Override
    public String toString() {
        return "AticleStatuBean{" +
                "name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", status='" + status + '\'' +
                ", value='" + value + '\'' +
                ", color='" + color + '\'' +
                ", edit=" + edit +
                ", delete=" + delete +
                '}';
    }
}
