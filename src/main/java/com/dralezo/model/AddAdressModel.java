/*
 * Carries the fields of an add-address result as strings: two account ids, a type code, a county
 * id, a detailed field, and Baidu latitude and longitude. There is no logic here; each field has a
 * plain getter and setter, and the class is Serializable so it can be passed whole.
 */
package com.dralezo.model;

import java.io.Serializable;

/**
 * @desc 添加地址返回的实体
 */
public class AddAdressModel extends Object implements Serializable {
    String kanduId;//看度账号
    String userId;//中心账户
    String typecode;
    String countyId;
    String detailed;
    /**
     * Coordinates stay strings, so callers parse them before use, and nothing here rejects a
     * non-numeric value.
     */
    String latitudeBaidu;//纬度
    String longitudeBaidu;//经度

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getDetailed() {
        return detailed;
    }

    public void setDetailed(String detailed) {
        this.detailed = detailed;
    }

    public String getKanduId() {
        return kanduId;
    }

    public void setKanduId(String kanduId) {
        this.kanduId = kanduId;
    }

    public String getLatitudeBaidu() {
        return latitudeBaidu;
    }

    public void setLatitudeBaidu(String latitudeBaidu) {
        this.latitudeBaidu = latitudeBaidu;
    }

    public String getLongitudeBaidu() {
        return longitudeBaidu;
    }

    public void setLongitudeBaidu(String longitudeBaidu) {
        this.longitudeBaidu = longitudeBaidu;
    }

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
