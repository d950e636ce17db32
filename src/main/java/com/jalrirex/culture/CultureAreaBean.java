/*
 * Serializable holder for one culture area. It carries an id and name, a record count, a
 * geographic location and a list of content entries, with plain accessors and a toString that
 * prints every field.
 */
package com.jalrirex.culture;

import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.GeoBean;

import java.io.Serializable;
import java.util.List;

public class CultureAreaBean implements Serializable{
    private String id;

    private String name;
    /**
     * 条数
     */
    private Integer quantity = 0;
    private GeoBean geo;
    private List<ContentStruct> data;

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

    public List<ContentStruct> getData() {
        return data;
    }

    public void setData(List<ContentStruct> data) {
        this.data = data;
    }

    /**
     * The field starts at 0, so an object never given a count reports 0 rather than null.
     */
    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public GeoBean getGeo() {
        return geo;
    }

    public void setGeo(GeoBean geo) {
        this.geo = geo;
    }

    /**
     * Prints all five fields; the data entries print through their own toString.
     */
    @Override
    public String toString() {
        return "CultureAreaBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", quantity=" + quantity +
                ", geo=" + geo +
                ", data=" + data +
                '}';
    }
}
