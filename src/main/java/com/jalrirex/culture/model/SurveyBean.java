/*
 * Plain holder for survey figures: an id, a quantity, a sampling quantity, a URL, a qualified
 * value kept as an untyped Object and a reach flag, with getters and setters that store and return
 * each field unchanged.
 */
package com.jalrirex.culture.model;

import com.jalrirex.model.BaseBean;

public class SurveyBean extends BaseBean{

    private int id;
    private int quantity;
    private int samplingQuantity;
    private String url;
    private Object qualified;
    private boolean isReach;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getSamplingQuantity() {
        return samplingQuantity;
    }

    public void setSamplingQuantity(int samplingQuantity) {
        this.samplingQuantity = samplingQuantity;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getQualified() {
        return qualified;
    }

    public void setQualified(Object qualified) {
        this.qualified = qualified;
    }

    /**
     * The accessor names keep the field's own is prefix, giving isIsReach and setIsReach.
     */
    public boolean isIsReach() {
        return isReach;
    }

    public void setIsReach(boolean isReach) {
        this.isReach = isReach;
    }
}
