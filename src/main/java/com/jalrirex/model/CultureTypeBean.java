package com.jalrirex.model;

import java.io.Serializable;

/** A kind of culture place shown in the map's type menu: its id, name and icon. */
public class CultureTypeBean implements Serializable {

    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
