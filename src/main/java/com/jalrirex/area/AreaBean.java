/*
 * Holds one region record from areas.json: its id, its parent region's id, a display name and a
 * zipcode. It is Serializable so the picker screens can pass it between activities as an intent
 * extra.
 */
package com.jalrirex.area;

import java.io.Serializable;

/**
 * 地区实体
 */
public class AreaBean implements Serializable {
    private String id;
    /**
     * Matched against another record's id to find children; "0" marks a top-level province.
     */
    private String parent_id;
    private String area_name;
    private String zipcode;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getParent_id() {
        return parent_id;
    }
    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
    public String getArea_name() {
        return area_name;
    }
    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
    public String getZipcode() {
        return zipcode;
    }
    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    @Override
    public String toString() {
        return "AreaBean [id=" + id + ", parent_id=" + parent_id + ", area_name=" + area_name + ", zipcode="
                + zipcode + "]";
    }
}
