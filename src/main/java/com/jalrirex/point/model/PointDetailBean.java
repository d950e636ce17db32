package com.jalrirex.point.model;

import java.io.Serializable;

/**
 * One line of the credit history: what earned or spent the points, when (seconds), how many, and its icon.
 */
public class PointDetailBean implements Serializable {
    private String action_name;
    private long createdat;
    private String number;
    private String icon;

    public String getAction_name() {
        return action_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public long getCreatedat() {
        return createdat;
    }

    public void setCreatedat(long createdat) {
        this.createdat = createdat;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
