/*
 * Serializable holder of a chosen province, city and area as three strings.
 */
package com.dralezo.model;

import java.io.Serializable;

/**
 * 选择的省市区
 */
public class ResultCityModel implements Serializable {

    /**
     * Unlike most beans here, these fields have no default, so an unset one is null rather than
     * empty.
     */
    private String province;
    private String city;
    private String area;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
